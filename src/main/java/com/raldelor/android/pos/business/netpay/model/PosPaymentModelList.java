/*
 * Wraps one page of POS payments; content starts empty rather than null.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页本机（POS）收款。
 */
public class PosPaymentModelList {
    public List<PosPaymentModel> content = new ArrayList<>();
}
