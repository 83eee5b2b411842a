/*
 * Wrapper for the payment-code list. getList returns null when the response carries no list field.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import java.io.Serializable;
import java.util.List;

/**
 * qrList 返回的收款码列表。
 */
public class QrListData implements Serializable {

    private List<QrListBean> list;

    public List<QrListBean> getList() {
        return list;
    }
}
