/*
 * Request body with a shop id and property held as strings, plus a nested serializable Property
 * type with table id and table number fields.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

public class QrUrlRequest extends BaseRequest {


    public String shopid;
    public String property;

    public static class Property implements Serializable {
        public String table_id;
        public String table_no;
    }

}
