/*
 * Holds one page of scan payments; result starts empty, never null.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页扫码收款，与总页数（页码从 1 起）。
 */
public class ScanPaymentModelList {
    public List<ScanPaymentModel> result = new ArrayList<>();
    public int totalPageNo;
}
