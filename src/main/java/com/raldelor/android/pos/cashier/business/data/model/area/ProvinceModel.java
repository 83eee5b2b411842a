/*
 * Data holder for one province, with an integer id and a name.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.base.net.BaseModel;

/**
 * 省份实体类
 */

public class ProvinceModel extends BaseModel {
    public int id;
    public String name;
}
