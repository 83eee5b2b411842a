/*
 * A dialog for typing one number, either a count or amount up to a maximum or an 11-digit phone
 * number, on a CountKeyboard. The caller configures it through setters, and most of them must run
 * before onCreateView, which reads the default value, title and float flag to build the view. Each
 * key press comes back through onKeyPressed, which edits the text in countText. On Enter it checks
 * the text and hands the original default and the new value to PersonCountCallback, then
 * dismisses.
 */
package com.raldelor.android.pos.business.personcount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;

public class CountKeyboardFragment extends BaseDialogFragment implements CountKeyboard.KeyboardListener {
    /**
     * 最大可输入金额
     */
    private BigDecimal maxAmount = new BigDecimal(999);
    /**
     * 默认金额显示
     */
    private BigDecimal defaultAmount = BigDecimal.ZERO;
    /**
     * 输入框为空的提示
     */
    private String emptyHint = "请输入数值";

    private CountKeyboard keyboard;

    private LinearLayout rootLayout;
    private LinearLayout moreLayout;
    private TextView countText;

    private String title;

    /**
     * Gets (defaultAmount, entered value) on Enter; while it is null, Enter neither reports the
     * value nor closes the dialog, because confirmAmount dismisses only after calling it.
     */
    private PersonCountCallback callback;

    /**
     * 第一次键盘输入的时候需要清空数据
     */
    private boolean clearOnFirstInput = true;
    /**
     * 是否支持浮点数输入
     */
    private boolean supportFloat = false;

    /**
     * 默认输入模式
     */
    private int inputMode = 0;

    public static final String TAG = CountKeyboardFragment.class.getName();

    /**
     * 默认金额
     *
     * @param amount
     */
    public void setDefaultAmount(BigDecimal amount) {
        this.defaultAmount = amount;
    }

    /**
     * 默认人数
     *
     * @param count int
     */
    public void setDefaultCount(int count) {
        this.defaultAmount = new BigDecimal(count);
    }

    /**
     * 最大可输入限制
     *
     * @param count
     */
    public void setMaxAmount(int count) {
        // The limit is capped at 999999, so setMaxAmount(5000000) stores 999999; a negative count
        // is stored as given and later replaced by 999 in getMaxAmount.
        if (count > 999999) {
            count = 999999;
        }

        this.maxAmount = new BigDecimal(count);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 为空时的提示语
     *
     * @param emptyHint
     */
    public void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
    }

    public void setCallback(PersonCountCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否允许0输入，默认不
     */
    private boolean allowZero = false;

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    /**
     * 是否支持浮点数输入，默认不
     */
    public void setSupportFloat(boolean supportFloat) {
        this.supportFloat = supportFloat;
    }

    /**
     * 设置输入模式
     * 0：数字；1：电话号码
     *
     * @param inputMode
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.count_fragment_layout, container, false);

        rootLayout = (LinearLayout) view.findViewById(R.id.person_count_root_lyt);

        moreLayout = (LinearLayout) view.findViewById(R.id.person_count_more_lyt);
        moreLayout.setOnClickListener(null);

        countText = (TextView) view.findViewById(R.id.person_count_edt);

        // With float input off the default is truncated for display: a default of 2.5 shows as
        // "2", and a default of 3 shows as "3" in both modes.
        countText.setText(supportFloat ? defaultAmount + "" : defaultAmount.intValue() + "");

        keyboard = (CountKeyboard) view.findViewById(R.id.person_count_kb);

        //设置浮点数支持
        keyboard.setSupportFloat(supportFloat);
        //设置键盘监听
        keyboard.setKeyBoardClickListener(this);

        //设置标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onCancel() {
        dismissAllowingStateLoss();
    }

    /**
     * 返回人数至界面
     */
    private void confirmAmount(BigDecimal amount) {
        if (callback != null) {
            // The default is passed alongside the new value, so the callback can compare the old
            // and the new value.
            callback.onAmountConfirmed(defaultAmount, amount);
            onCancel();
        }
    }

    @Override
    public void onKeyPressed(String keyCode) {

        if ("Enter".equals(keyCode)) {
            if (ClickGuard.canClick()) {
                // ClickGuard throttles Enter so that a double tap cannot report the value twice.
                String inputValue = countText.getText().toString();
                if (TextUtils.isEmpty(inputValue)) {
                    ToastUtil.show(emptyHint);
                } else {
                    if (inputMode == 1) { //手机号码类型
                        Logger.debug("phone-->",inputValue);
                        // Strips the dashes added while typing, so "138-1234-5678" becomes
                        // "13812345678" before the pattern check.
                        inputValue=inputValue.replace("-","");
                        Logger.debug("phone-->",inputValue);
                        if (isValidPhone(inputValue)) {
                            // The phone digits are reported as a BigDecimal, the same type the
                            // numeric mode uses.
                            confirmAmount(new BigDecimal(inputValue));
                        } else {
                            ToastUtil.show(emptyHint);
                        }
                    } else {
                        //自动加0
                        if (inputValue.endsWith(".")) {
                            // A trailing dot is completed so BigDecimal can parse it: "12."
                            // becomes "12.0".
                            inputValue += 0;
                        }
                        BigDecimal amount = new BigDecimal(inputValue);
                        // compareTo ignores scale, so "0", "0.0" and "0." all count as zero and
                        // are rejected unless allowZero is set.
                        if (amount.compareTo(BigDecimal.ZERO) == 0 && !allowZero) {
                            ToastUtil.show(emptyHint);
                        } else {
                            confirmAmount(amount);
                        }
                    }
                }
            }
        } else if ("C".equals(keyCode)) {
            //clear
            countText.setText("");
        } else if ("Cancel".equals(keyCode)) {
            //关闭键盘
            onCancel();
        } else {
            //直接输入数据处理
            if (clearOnFirstInput) {
                // The first typed key replaces the default shown on open. Only this line clears
                // the flag, and "C" and Enter leave it alone, so every later key appends.
                clearOnFirstInput = false;
                //清空数据
                countText.setText("");
            }

            String inputValue = countText.getText().toString().trim();

            // A second "." is ignored: the key is processed unless the text already holds a dot
            // and the key is a dot.
            if (!inputValue.contains(".") || !TextUtils.equals(keyCode, ".")) {
                if (inputMode == 1) { //手机号码类型
                    Logger.debug("phone",inputValue);
                    //自动输入-
                    if (inputValue.length() == 3 || inputValue.length() == 8) {
                        // Inserts dashes in a 3-4-4 grouping: "138" plus "1" becomes "138-1", and
                        // "138-1234" plus "5" becomes "138-1234-5".
                        inputValue += "-" + keyCode;
                    } else {
                        inputValue += keyCode;
                    }
                    countText.setText(inputValue);

                } else {

                    inputValue += keyCode;

                    // A key that would push the value past the maximum is dropped, and the text
                    // keeps its previous value.
                    if (isValidAmount(inputValue)) {
                        countText.setText(inputValue);
                    } else {

                        // The message gives the digit count of the maximum: with the default 999
                        // it reports 3 digits, and with 999999 it reports 6.
                        ToastUtil.show(String.format("最多可输入%s位数", String.valueOf(getMaxAmount().intValue()).length()));
                    }

                }

            }
        }

    }

    /**
     * 判断输入的金额是否合法
     *
     * @param amount
     * @return
     */
    public boolean isValidAmount(String amount) {
        //自动加0
        if (amount.endsWith(".")) {
            // "5." is checked as "5.0", so a trailing dot never fails on its own.
            amount += 0;
        }

        BigDecimal bigDecimal = new BigDecimal(amount);

        return bigDecimal.compareTo(getMaxAmount()) <= 0;
    }

    private BigDecimal getMaxAmount() {
        // A negative limit falls back to 999; zero is kept as the limit, so only 0 itself would
        // pass isValidAmount.
        return maxAmount.compareTo(BigDecimal.ZERO) < 0 ? new BigDecimal(999) : maxAmount;
    }

    /**
     * 是否合法的手机号码
     *
     * @param phoneNumber String
     * @return boolean
     */
    public static boolean isValidPhone(String phoneNumber) {
        // 验证手机号
        String telRegex = "^[1][3,4,5,7,8][0-9]{9}$";
        // The pattern needs exactly 11 digits starting with 1, and matches() tests the whole
        // string, so leftover dashes or spaces make it fail.
        Pattern pattern = Pattern.compile(telRegex);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }
}
