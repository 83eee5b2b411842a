/*
 * Plain data with no behaviour: every field starts as an empty string or zero, so an unset field
 * is never null.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * 退菜的一行：菜品行的序号（uniq）、菜品与单位、退菜数量、原因及退菜人。
 */
public class VoidMenuItemModel extends BaseModel {
    public String fsseq = "";
    public int fiItemCd = 0;
    public int fiOrderUintCd = 0;
    public BigDecimal fdbackqty = BigDecimal.ZERO;
    public String fsbackreason = "";
    public String fsbackuserid = "";
    public String fsbackusername = "";
}
