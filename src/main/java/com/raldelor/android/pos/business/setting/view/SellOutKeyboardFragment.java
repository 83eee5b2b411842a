/*
 * Runs a keypad dialog for entering either a number up to a maximum or a phone number, and hands
 * the result to a SellOutListener. The CountKeyboard reports each key through onKeyPressed, which
 * edits the text in countView. "Enter" validates that text and passes it to submitValue, which
 * reports it with a mode code taken from the radio group and then closes the dialog. The setters
 * must be called before the view is created, because onCreateView reads count, supportFloat and
 * title only once.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelor.android.pos.business.personcount.CountKeyboard;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.SellOutListener;

public class SellOutKeyboardFragment extends BaseDialogFragment implements CountKeyboard.KeyboardListener {
    public static final String TAG = SellOutKeyboardFragment.class.getName();

    private LinearLayout rootLayout;
    private LinearLayout moreLayout;

    private TextView countView;

    private CountKeyboard keyboard;

    //最大值
    private BigDecimal maxValue = new BigDecimal(999);
    //人数
    private BigDecimal count = BigDecimal.ZERO;
    //标题
    private String title;
    private String invalidTip = "请输入数值";
    private boolean allowZero = false;
    /**
     * Stays true until the first ordinary key press, which clears the preset count so that typing
     * replaces it instead of appending to it; nothing sets it back to true.
     */
    private boolean freshInput = true;
    private boolean supportFloat = false;
    /**
     * A value of 1 switches to phone entry, with dash grouping and a pattern check; any other
     * value treats the input as a number bounded by getMaxValue().
     */
    private int inputMode = 0;

    private SellOutListener listener;

    private RadioGroup modelGroup;

    public void setCount(int count) {
        this.count = new BigDecimal(count);
    }

    public void setMaxValue(int maxValue) {
        // Caps the limit at six digits, so setMaxValue(2000000) stores 999999. Negative values are
        // kept here and replaced later by getMaxValue().
        if (maxValue > 999999) {
            maxValue = 999999;
        }
        this.maxValue = new BigDecimal(maxValue);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInvalidTip(String invalidTip) {
        this.invalidTip = invalidTip;
    }

    public void setListener(SellOutListener listener) {
        this.listener = listener;
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dlg = inflater.inflate(R.layout.sell_out_keyboard_layout, container, false);

        rootLayout = (LinearLayout) dlg.findViewById(R.id.person_count_root_lyt);
        modelGroup= (RadioGroup) dlg.findViewById(R.id.rg_sellout_model);

        moreLayout = (LinearLayout) dlg.findViewById(R.id.person_count_more_lyt);

        moreLayout.setOnClickListener(null);
        countView = (TextView) dlg.findViewById(R.id.person_count_edt);
        // Unless floats are supported, the count is shown truncated to an int, so a count of 5
        // shows as "5".
        countView.setText(supportFloat ? count + "" : (count.intValue() + ""));

        keyboard = (CountKeyboard) dlg.findViewById(R.id.person_count_kb);
        keyboard.setSupportFloat(supportFloat);

        keyboard.setKeyBoardClickListener(this);

        TextView titleView = (TextView) dlg.findViewById(R.id.tv_title);
        titleView.setText(title);
        return dlg;
    }

    @Override
    public void onViewCreated(View dlg, Bundle savedInstanceState) {
        super.onViewCreated(dlg, savedInstanceState);
    }

    @Override
    public void dismiss() {
        // Calls dismissAllowingStateLoss(). Cancel and a successful submit both go through here.
        dismissAllowingStateLoss();
    }

    private void submitValue(BigDecimal realCount) {
        if (listener != null) {
            // Code 3 is sent when the "long" radio button is checked and 2 otherwise. The preset
            // count is passed along with the entered value.
            if(R.id.sellout_model_long==modelGroup.getCheckedRadioButtonId()){
                listener.onConfirm(count, realCount,3);
            }else{
                listener.onConfirm(count, realCount,2);
            }

            // The dialog closes only when a listener is set; without one, Enter leaves it open.
            dismiss();
        }
    }

    @Override
    public void onKeyPressed(String key) {
        if ("Enter".equals(key)) {
            // ClickGuard throttles repeated Enter presses so that one value is not submitted
            // twice.
            if (!ClickGuard.canClick()) {
                return;
            }
            String value = countView.getText().toString();
            if (TextUtils.isEmpty(value)) {
                ToastUtil.show(invalidTip);
            } else {
                if (inputMode == 1) {
                    Logger.log("phone-->", value);
                    // Removes the dashes inserted while typing, so "138-1234-5678" becomes the
                    // 11-character "13812345678" before the pattern check.
                    value = value.replace("-", "");
                    Logger.log("phone-->", value);

                    if (isPhoneNumber(value)) {
                        submitValue(new BigDecimal(value));
                    } else {
                        ToastUtil.show(invalidTip);
                    }
                } else {
                    // Empty text has already been rejected, so only non-blank text reaches this
                    // parse.
                    BigDecimal realCount = new BigDecimal(value);
                    // Zero is rejected unless setAllowZero(true) was called.
                    if (realCount.compareTo(BigDecimal.ZERO) == 0 && !allowZero) {
                        ToastUtil.show(invalidTip);
                    } else {
                        submitValue(realCount);
                    }
                }


            }
        } else if ("C".equals(key)) {
            countView.setText("");
        } else if ("Cancel".equals(key)) {
            this.dismiss();
        } else {
            if (freshInput) {
                freshInput = false;
                countView.setText("");
            }
            String tempCount = countView.getText().toString().trim();

            // The text is trimmed before the check, so a second decimal point is dropped whichever
            // position it would take.
            if (tempCount.contains(".") && TextUtils.equals(key, ".")) {
                //已有小数点时忽略再次输入的小数点
            } else {
                if (inputMode == 1) {
                    Logger.log("phone", tempCount);
                    // Inserts a dash before the 4th and the 8th digit. Typing 13812345678 builds
                    // "138-1", then "138-1234-5", and ends as "138-1234-5678".
                    if (tempCount.length() == 3 || tempCount.length() == 8) {
                        tempCount += "-" + key;
                    } else {
                        tempCount += key;
                    }
                    countView.setText(tempCount);
                } else {
                    tempCount += key;
                    //如果值在最大值允许范围内
                    if (isWithinLimit(tempCount)) {
                        countView.setText(tempCount);
                    } else {
                        ToastUtil.show(String.format("最多可输入%s位数", String.valueOf(getMaxValue().intValue()).length()));
                    }
                }


            }
        }
    }

    /**
     * 校验输入值是否在限制范围内
     */
    public boolean isWithinLimit(String value) {

        //如果以小数点结尾，则补0后再比较
        if (value.endsWith(".")) {
            // A trailing point is padded so that BigDecimal can parse it: "12." is compared as
            // "12.0".
            value = value + "0";
        }

        BigDecimal inputValue = new BigDecimal(value);

        return inputValue.compareTo(getMaxValue()) <= 0;
    }

    private BigDecimal getMaxValue() {
        // Falls back to 999 when a negative limit was set.
        if (maxValue.compareTo(BigDecimal.ZERO) < 0) {
            return new BigDecimal(999);
        } else {
            return maxValue;
        }

    }
    /**
     * 验证手机号合法性
     */

    public static boolean isPhoneNumber(String moblie) {
        // The whole string must match: a leading 1, one character from the bracketed set, then
        // nine digits, which is 11 characters in total.
        Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(moblie);
        return m.matches();
    }


}
