/*
 * Request for the "getwl" endpoint that carries one commitID and overrides encrypt, so the
 * outgoing string is a signature built from three ConfigKeys entries and that id.
 */
package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;
import unnamed.ConfigKeys;
import unnamed.CryptoUtil;

@ApiEndpoint(hostType = 153, path = "getwl", response = RapidGetResponse.class, contentType = "application/json", method = 1, timeout = 30, encrypt = true, charset = "utf-8", needSign = true, needToken = true)
public class RapidGetRequest extends BasePosRequest {
    public String commitID = "";

    /**
     * If signing throws, the exception is only printed and the argument string is returned
     * unchanged.
     */
    @Override
    public String encrypt(String string) {
        try {
            string = CryptoUtil.sign(ConfigKeys.get(104), ConfigKeys.get(102), ConfigKeys.get(101), commitID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }
}
