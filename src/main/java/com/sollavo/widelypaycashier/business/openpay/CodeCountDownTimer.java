package com.sollavo.widelypaycashier.business.openpay;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

    public interface CountdownFinishListener{
        void finish();
    }
    protected TextView textView;
    private CountdownFinishListener finishListener;

    /**
     * @param millisInFuture The number of millis in the future from
     *                       <p>
     *                       the call to {@link #start()} until the countdown is done and
     *                       {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          <p>
     *                          {@link #onTick(long)} callbacks.
     */
    public CodeCountDownTimer(long millisInFuture, long countDownInterval,TextView tv,CountdownFinishListener fl) {
        super(millisInFuture, countDownInterval);
        this.textView=tv;
        this.finishListener = fl;
    }

    @Override
    public void onFinish() {
        // The label and enabled state are restored before the listener runs, so the listener may
        // change them again.
        textView.setText("验证");
        textView.setEnabled(true);
        if(finishListener!=null){
            finishListener.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished){
        textView.setEnabled(false);
        // Integer division rounds down, e.g. 59,999 ms shows "59秒". The view stays disabled for
        // the whole countdown.
        textView.setText(millisUntilFinished / 1000 + "秒");
    }
}
