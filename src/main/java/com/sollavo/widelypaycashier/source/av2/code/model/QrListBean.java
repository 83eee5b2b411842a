/*
 * One payment code from the list response. getCodeName derives a display name from the JSON held
 * in property.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 一个收款码。property 是 qrEdit 时写入的 JSON 字符串 {table_id, table_no}，table_no 即添加时填写的名称。
 */
public class QrListBean implements Serializable {

    private String code;
    private String property;

    public String getCode() {
        return code;
    }

    /**
     * 名称取 property 里的 table_no；没有名称时按列表位置叫"收款码N"（N 从 1 起）。
     */
    public String getCodeName(int position) {
        if (!TextUtils.isEmpty(property)) {
            try {
                // A malformed property is caught below, so the parse error is only logged and the
                // positional name is used.
                QrUrlRequest.Property p = new Gson().fromJson(property, QrUrlRequest.Property.class);
                if (p != null && !TextUtils.isEmpty(p.table_no)) {
                    return p.table_no;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Position is zero-based. For example, position 0 gives "收款码1".
        return "收款码" + (position + 1);
    }
}
