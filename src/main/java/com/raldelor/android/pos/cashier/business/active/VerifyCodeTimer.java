/*
 * Runs the get-code button through a countdown. Each tick disables the button and shows the
 * seconds left. When the countdown finishes, the label is restored and the button is enabled only
 * if the phone field holds text.
 */
package com.raldelor.android.pos.cashier.business.active;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中显示“重发(N)”且不可点击，结束后恢复“获取验证码”，
 * 手机号不为空时可再次点击。
 */
public class VerifyCodeTimer extends CountDownTimer {

    private TextView codeView;
    private EditText phoneEdit;

    /**
     * Both views are kept for the timer's whole life, and the two durations are passed straight to
     * CountDownTimer.
     */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView codeView, EditText phoneEdit) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
        this.phoneEdit = phoneEdit;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        codeView.setTextColor(Color.parseColor("#343434"));
        // Integer division floors the seconds, so 4999 ms left shows 重发(4).
        codeView.setText("重发(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        codeView.setText("获取验证码");
        // 与输入监听一致：手机号为空时按钮保持不可点
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            codeView.setClickable(false);
            codeView.setTextColor(Color.parseColor("#343434"));
        } else {
            codeView.setClickable(true);
            codeView.setTextColor(Color.parseColor("#1D88F7"));
        }
    }
}
