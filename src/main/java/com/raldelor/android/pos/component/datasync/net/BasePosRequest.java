package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseBean;

import unnamed.ServerUrl;

/**
 * Base of the POS cloud's request beans: the bean's public fields are the JSON body posted to
 * {@link #optBaseUrl()} + its {@code @ApiEndpoint} path (PosCloud). A bean may change the body on
 * the way out ({@link #encrypt}) and the reply on the way in ({@link #decrypt}).
 */
public class BasePosRequest extends BaseBean implements Cloneable {

    public String optBaseUrl() {
        return ServerUrl.baseUrl();
    }

    public String encrypt(String plainText) {
        return plainText;
    }

    /** The reply's text, given the HTTP status it came with. */
    public String decrypt(String data, int statusCode) {
        return data;
    }

    @Override
    public BasePosRequest clone() throws CloneNotSupportedException {
        return (BasePosRequest) super.clone();
    }
}
