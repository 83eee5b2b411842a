/*
 * Response holder for one image address. It is filled only by deserialization, as there is no
 * setter or constructor.
 */
package com.sollavo.widelypaycashier.source.av2.file.model;

import java.io.Serializable;

/**
 * uploadEncryptImage 返回的加密图片地址（身份证、签名等）。
 */
public class EncryptImageData implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
