/*
 * Receives one status code when the cashier screen closes.
 */
package com.raldelor.android.pos.business.pay.view.component;

/**
 * 收银界面关闭时告诉打开它的页面结果：0 已结账，1 未结账就离开。
 */
public interface PayStatusCallback {
    void onStatusChanged(int status);
}
