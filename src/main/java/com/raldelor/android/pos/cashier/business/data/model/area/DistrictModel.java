/*
 * Data holder for one district, with an integer id and a name.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.base.net.BaseModel;

/**
 * 区域实体类
 */

public class DistrictModel extends BaseModel {
    public int id;
    public String name;
}
