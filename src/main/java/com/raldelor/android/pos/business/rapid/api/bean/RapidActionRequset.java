/*
 * Request for the "putwl" endpoint, sent encrypted and signed and with a token. Its fields default
 * to state 2, action "call" and empty strings for the id, both data fields and the error text.
 */
package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiEndpoint;

@ApiEndpoint(hostType = 153, path = "putwl", response = RapidActionResponse.class, contentType = "application/json", method = 1, timeout = 30, encrypt = true, charset = "utf-8", needSign = true, needToken = true)
public class RapidActionRequset extends BasePosRequest {
    public String fsid = "";
    public int fistate = 2;
    public String fsaction = "call";
    public String fstdata = "";
    public String fsrdata = "";
    public String fserror = "";
}
