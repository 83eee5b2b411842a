/*
 * Serializable request body with a shop id, a QR string, a property string and a mobile number;
 * type starts at 3 unless the caller sets it.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

public class CodeRequest extends BaseRequest implements Serializable {

    public int shopId;
    public int type = 3;
    public String mwQr;
    public String property;
    public String mobile;
}
