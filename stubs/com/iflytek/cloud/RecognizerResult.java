/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served), written from the calls in the project:
 * RecognizerResult, one result in the SDK's JSON form.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
