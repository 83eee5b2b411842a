/*
 * Drives a verification-code TextView from a CountDownTimer. Each tick greys the view out, makes
 * it unclickable and shows the whole seconds left. When the countdown finishes, the view shows the
 * retry text and becomes clickable again only if the phone EditText holds non-blank text. Callers
 * read the public state field to tell a running countdown from an idle one.
 */
package unnamed;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时。倒计时期间按钮不可点并显示剩余秒数；结束后显示“重新获取”，
 * 手机号输入框有内容时按钮恢复可点。
 * state 为 1 表示未在倒计时（初始或已结束），0 表示倒计时中。
 */
public class CodeCountDownTimer extends CountDownTimer {

    public int state = 1;

    private final TextView codeView;
    private final EditText phoneInput;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView codeView, EditText phoneInput) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        state = 0;
        codeView.setClickable(false);
        codeView.setSelected(false);
        codeView.setTextColor(Color.parseColor("#999999"));
        // Integer division drops the fraction, so 59,999 ms left shows as 59 seconds.
        codeView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        state = 1;
        codeView.setText("重新获取");
        // Because the text is trimmed, a phone field holding only spaces counts as empty. A null
        // phone field also leaves the button disabled and grey.
        boolean hasPhone = phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString().trim());
        codeView.setClickable(hasPhone);
        codeView.setSelected(hasPhone);
        codeView.setTextColor(Color.parseColor(hasPhone ? "#1D88F7" : "#999999"));
    }
}
