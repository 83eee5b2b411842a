/*
 * Data holder for one city: numeric id, name and the shouzimu field.
 */
package com.raldelor.android.pos.cashier.business.data.model.area;

import com.raldelor.android.base.net.BaseModel;

/**
 * 城市实体类
 */

public class CityModel extends BaseModel {
    public int cityId;
    public String cityName;
    public String shouzimu;
}
