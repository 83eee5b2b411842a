/*
 * Plain printer configuration record whose public fields hold its identity, connection details,
 * command type and option flags, with a toString that prints every field, including the category
 * id list, for logging.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;

public class PrinterItem extends BaseBean {

    /**
     * Defaults to -1 rather than 0, so an item whose id was never assigned can be told apart from
     * one with id 0.
     */
    public int id = -1;
    public int	type;
    public String name;
    /*
    command type
    ESC,TSC,CPCL	String
    */
    public String fsCommandType = "ESC";
    public String fsStr1;
    public int size;
    public String ip;
    public String brand;
    public boolean isUseHost;
    public boolean isUseMake;
    public boolean isUseTag;

    /**
     * Starts as an empty list rather than null, so toString prints "[]" and callers can add ids
     * without a null check.
     */
    public ArrayList<String> menuClsIds = new ArrayList<String>();


    @Override
    public String toString() {
        return "PrinterItem{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", fsCommandType='" + fsCommandType + '\'' +
                ", fsStr1='" + fsStr1 + '\'' +
                ", size=" + size +
                ", ip='" + ip + '\'' +
                ", brand='" + brand + '\'' +
                ", isUseHost=" + isUseHost +
                ", isUseMake=" + isUseMake +
                ", isUseTag=" + isUseTag +
                ", menuClsIds=" + menuClsIds +
                '}';
    }
}
