/*
 * Receives the password text as typed in the dialog.
 */
package com.raldelor.android.pos.business.pay.view.component;

/**
 * 会员密码输入后的回调。
 */
public interface PasswordCallback {
    void onPassword(String password);
}
