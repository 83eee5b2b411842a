/*
 * Response bean whose data list holds PayOpenStatus entries, and that list starts empty rather
 * than null.
 */
package com.raldelor.android.pos.cashier.business.pay.entity;

import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;

import java.util.ArrayList;

public class PayOpenStatusResponse extends BaseCashierPosResponse {
    public ArrayList<PayOpenStatus> data = new ArrayList<>();
}
