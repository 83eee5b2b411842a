/*
 * A frame that inflates the cash payment pad layout and holds its three amount text views. It also
 * holds a PayPadModel with the amount due, the amount received and the change, all starting at
 * zero. getInput and getPayPadModel return the model's own objects, so code that changes the
 * returned model changes this pad's state.
 */
package com.sollavo.widelypaycashier.business.cash.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class MoneyPayPad extends FrameLayout {

    protected TextView cashAmountView;
    protected TextView actualCashView;
    protected TextView changeAmountView;
    protected Pattern amountPattern;

    protected PayPadModel payPadModel = new PayPadModel();

    private boolean clearOnInput = true;

    public MoneyPayPad(@NonNull Context context) {
        this(context, null);
    }

    public MoneyPayPad(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MoneyPayPad(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.cashier_cash_pay_pad, this);
        // Same amount rule as CalculateFlexView: up to nine whole digits with no leading zero, or
        // a single 0, and at most two decimals.
        amountPattern = Pattern.compile("^(([1-9]{1}\\d{0,8})|([0]{1}))(\\.(\\d){1,2})?$");
        cashAmountView = (TextView) findViewById(R.id.tv_cash_amount);
        actualCashView = (TextView) findViewById(R.id.tv_actual_cash);
        changeAmountView = (TextView) findViewById(R.id.tv_change_amount);
    }

    public BigDecimal getInput() {
        return payPadModel.inputAmount;
    }

    public PayPadModel getPayPadModel() {
        return payPadModel;
    }



    /**
     * A plain holder with public fields. Since BigDecimal values cannot change in place, an update
     * must assign a new value to the field.
     */
    public static class PayPadModel {
        public BigDecimal cashAmount = BigDecimal.ZERO;// 应收金额
        public BigDecimal inputAmount = BigDecimal.ZERO;// 实收金额
        public BigDecimal changeAmount = BigDecimal.ZERO;// 找零金额
    }
}
