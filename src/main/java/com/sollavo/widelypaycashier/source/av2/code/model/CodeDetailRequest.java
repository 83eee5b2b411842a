/*
 * Serializable request body carrying a shop id and a QR code string on top of what BaseRequest
 * provides.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

public class CodeDetailRequest extends BaseRequest implements Serializable {

    public int shopId;
    public String mwQrCode;

}
