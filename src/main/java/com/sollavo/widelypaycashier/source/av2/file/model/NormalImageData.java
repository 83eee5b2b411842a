/*
 * Response holder for an uploaded image address. The field is set only by deserialization.
 */
package com.sollavo.widelypaycashier.source.av2.file.model;

import java.io.Serializable;

/**
 * uploadNormalImage 返回的图片地址。
 */
public class NormalImageData implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
