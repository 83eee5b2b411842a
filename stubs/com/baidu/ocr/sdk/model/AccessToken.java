/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served), written from the calls in the project:
 * model.AccessToken, the token an initAccessToken call hands back.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
