/*
 * Builds the feedback page address by appending h5/feedback to the server base URL.
 */
package com.raldelor.android.pos.cashier.business.set;

import unnamed.ServerUrl;

/**
 * 意见反馈网页的地址，在云端（ServerUrl 的设置）上。
 */
public class FeedbackUrl {

    public static String get() {
        return ServerUrl.baseUrl() + "h5/feedback";
    }
}
