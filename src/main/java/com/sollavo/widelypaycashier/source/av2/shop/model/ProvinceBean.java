/*
 * Area given as an int id and a name. It is filled only by deserialization and has no setters.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import java.io.Serializable;

/**
 * 省份；districtList 返回的区县也用这个类型。
 */
public class ProvinceBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
