/*
 * Cash-payment pad where keypad keys edit the received-amount text directly. After each key press
 * the text is parsed back into the model, change is recomputed as received minus payable, and the
 * payable and change labels are redrawn. setPayable and onKeyInput both recompute change, so they
 * can be called in either order. The received text is changed only by applyKeyToView, and
 * updateDisplay writes only the payable and change labels.
 */
package com.raldelor.android.pos.cashier.business.cash.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.MoneyFormatter;

public class MoneyPayPad extends FrameLayout {
    protected Pattern amountPattern;

    protected TextView cashAmountView;//应收
    protected TextView actualCashView;//实收
    protected TextView changeAmountView;//找零

    protected PayPadModel payPadModel = new PayPadModel();

    /**
     * 支付界面上一些用于之间传递数据的model
     */
    public static class PayPadModel {
        public BigDecimal payable = BigDecimal.ZERO;//应收
        public BigDecimal received = BigDecimal.ZERO;//实收
        public BigDecimal change = BigDecimal.ZERO;//找零 实收-应收
    }

    public MoneyPayPad(Context context) {
        this(context, null);
    }

    public MoneyPayPad(Context context, AttributeSet attrs) {
        // Passes defStyle -1 to the three-argument constructor, which inflates the layout.
        this(context, attrs, -1);
    }


    /**
     * 控件部件初始化
     */
    public MoneyPayPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.cashier_cash_pay_pad, this);

        // Matches 0, or a nonzero digit followed by up to eight more digits, then an optional
        // point with one or two decimals, e.g. "123.45" but not "0123".
        amountPattern = Pattern.compile("^(([1-9]{1}\\d{0,8})|([0]{1}))(\\.(\\d){1,2})?$");
        cashAmountView = (TextView) findViewById(R.id.tv_cash_amount);
        actualCashView = (TextView) findViewById(R.id.tv_actual_cash);
        changeAmountView = (TextView) findViewById(R.id.tv_change_amount);
    }

    /**
     * 点击键盘
     */
    public void onKeyInput(String key) {
        // The double-zero key is fed as two single zeros so each one passes the length and decimal
        // limits on its own; on "12.3" only the first zero lands, giving "12.30".
        if ("00".equals(key)) {
            applyKeyToView("0", actualCashView);//实收后面加一个0
            applyKeyToView("0", actualCashView);//实收后面再加一个0
        } else {
            applyKeyToView(key, actualCashView);//实收后面加点或其他键
        }
        // Reparses the whole displayed text after every key, so "12." yields 12; the value goes
        // through MoneyFormatter.round with two places before change is derived from it.
        payPadModel.received = MoneyFormatter.round(new BigDecimal(actualCashView.getText().toString().trim()), 2);
        payPadModel.change = payPadModel.received.subtract(payPadModel.payable);
        updateDisplay();
    }


    public BigDecimal getInput() {
        return payPadModel.received;
    }

    /**
     * 获取现金输入面板的数据模型
     */
    public PayPadModel getPayPadModel() {
        return payPadModel;
    }

    /**
     * 判断是否现金支付完成
     *
     * @return true支付完成
     */
    public boolean isEnoughCash() {
        Logger.log("实收：" + payPadModel.received + "应收：" + payPadModel.payable);
        // compareTo ignores scale, so 10.0 received against 10.00 payable counts as enough.
        return (payPadModel.received.compareTo(payPadModel.payable)) >= 0;
    }

    /**
     * 处理应收
     */
    public void setPayable(BigDecimal payable) {
        payPadModel.payable = payable;
        // Change is rebuilt from the current received value, so a new payable keeps the change
        // label in step without any new key input.
        payPadModel.change = payPadModel.received.subtract(payPadModel.payable);
        updateDisplay();
    }

    private void updateDisplay() {
        cashAmountView.setText(String.format("¥%s", formatMoney(payPadModel.payable)));//应收金额
        changeAmountView.setText(String.format("¥%s", formatMoney(payPadModel.change)));//找零金额
    }

    public static String formatMoney(BigDecimal money) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Goes through double and always prints two decimals, e.g. 12.5 gives "12.50" and a change
        // of -3.5 gives "-3.50".
        String pretty = format.format(money.doubleValue());
        return pretty;
    }


    /**
     * 根据按键更新金额输入框
     */
    private void applyKeyToView(String key, TextView amountView) {
        String original = amountView.getText().toString().trim();

        if ("C".equals(key)) {//C清零
            amountView.setText("0");
        } else if ("D".equals(key)) {//D删除一位
            // Deleting from a single character falls back to "0", so the text never becomes empty
            // and stays parseable.
            if (original.length() > 1) {
                amountView.setText(original.substring(0, original.length() - 1));
            } else {
                amountView.setText("0");
            }
        } else if (TextUtils.isEmpty(original)) {
            // A point typed into empty text becomes "0." so the value still parses.
            if (TextUtils.equals(".", key)) {
                amountView.setText("0.");
            } else {
                amountView.setText(key);
            }
        } else {
            if (original.contains(".")) {
                // Once a point is present, input is capped at twelve characters and a second point
                // is dropped.
                if (original.length() >= 12) {
                    amountView.append("");
                } else if (TextUtils.equals(".", key)) {
                    amountView.append("");
                } else {
                    int index = original.indexOf(".");
                    // Length minus the point index above 2 means two decimals already exist:
                    // "12.34" gives 5 - 2 = 3, so the digit is ignored, while "12.3" gives 2 and
                    // accepts it.
                    if (original.length() - index > 2) {
                        amountView.append("");
                    } else {
                        amountView.append(key);
                    }
                }
            } else {
                // Without a point, nine integer digits is the cap, and only the point may still be
                // added.
                if (original.length() >= 9) {
                    if (TextUtils.equals(".", key)) {
                        amountView.append(key);//追加小数点
                    } else {
                        amountView.append("");
                    }
                } else {
                    // A lone "0" is replaced by the next digit, so "0" then "5" reads "5", but "0"
                    // then "." reads "0.".
                    if (TextUtils.equals("0", original)) {
                        if (TextUtils.equals(".", key)) {
                            amountView.append(key);
                        } else {
                            amountView.setText(key);
                        }
                    } else {
                        amountView.append(key);
                    }
                }
            }
        }
    }
}
