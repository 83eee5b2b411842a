/*
 * Connection test request sent as UTF-8 JSON to endpoint sendPall with a 20-second timeout. It
 * takes its base URL from BaseConnectRequest.
 */
package com.raldelor.android.pos.connect.business.check;

import com.raldelor.android.pos.component.datasync.net.UploadDataResponse;

import unnamed.ApiEndpoint;

@ApiEndpoint(
        id = 153,
        name = "sendPall",
        charset = "utf-8",
        encryptType = 1,
        response = UploadDataResponse.class,
        contentType = "application/json",
        timeout = 20
)
public class ConnectTestXmppRequest extends BaseConnectRequest {

    public String ID = "31000";
    public String Body = "";

    /**
     * Both encrypt and decrypt return their input unchanged, so the body goes out and is read back
     * as is.
     */
    @Override
    public String encrypt(String plainText) {
        return plainText;
    }

    @Override
    public String decrypt(String plainText, int statusCode) {
        return plainText;
    }
}
