/*
 * Holds the single url string of a code-detail response, read through getUrl.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import java.io.Serializable;

/**
 * qrDetail 返回的收款码内容，url 画成二维码。
 */
public class QrUrlData implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
