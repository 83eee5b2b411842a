package com.sollavo.widelypaycashier.source.av2.shop.model;

import java.io.Serializable;

/**
 * A city as a numeric id and a name. It is filled only by deserialization, as it has no setters.
 */
public class CityBean implements Serializable {

    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
