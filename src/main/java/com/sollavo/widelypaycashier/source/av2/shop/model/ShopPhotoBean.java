/*
 * A shop photo with an id, a type code, an image address and a wave string. Its natural order is
 * by id.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 店铺照片：type 13 为门头图，14 为内饰（环境）图。
 * 排序按 id 从小到大，即先上传的在前。
 */
public class ShopPhotoBean implements Serializable, Comparable<ShopPhotoBean> {

    private int id;
    private int type;
    private String headImg;
    private String wave;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getWave() {
        return wave;
    }

    @Override
    public int compareTo(@NonNull ShopPhotoBean o) {
        // Integer.compare avoids the overflow that subtracting ids could cause. Equal ids compare
        // as 0, so Collections.sort, which is stable, keeps their existing order.
        return Integer.compare(id, o.id);
    }
}
