/*
 * Maps a short summary of a fast-food order, keyed by order_id, with its creation time, a 0/1 flag
 * for whether payment info exists, its source name and its meal number, all defaulting to empty
 * strings or zero.
 */
package com.raldelor.android.pos.db.business.fastfood;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DBColumn;

public class FastFoodSimpInfo extends DBModel {
    /*
     *  订单号
     * */
    @DBColumn(name = "order_id", primaryKey = true)
    public String order_id = "";
    /*
     *  订单时间
     * */
    @DBColumn(name = "create_time")
    public String create_time = "";
    /*
     *  是否有支付信息 0:没有 1：有
     * */
    @DBColumn(name = "hasPayInfo")
    public int hasPayInfo = 0;
    /*
     *  fsBillSourceName 订单来源
     * */
    @DBColumn(name = "fsBillSourceName")
    public String fsBillSourceName = "";
    /*
     *  mealNumber 取餐号
     * */
    @DBColumn(name = "mealNumber")
    public String mealNumber = "";
}
