/*
 * Tab bar with four bill type tabs, numbered 1 to 4 in layout order and inflated into this frame.
 * A tab click restyles the tabs so only the chosen one is highlighted, then reports its number to
 * the listener set with setCallBack. resetSelection restyles to tab 1 without notifying anyone.
 * All three constructors inflate the same layout and wire the clicks, so the view works whether it
 * is built in code or from XML.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * 账单类型筛选视图
 */
public class BillTypeView extends FrameLayout {

    public void setCallBack(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onClickType(int type);
    }

    /**
     * Optional: selectType checks for null, so clicks before setCallBack only change the styling.
     */
    private OnTypeClickListener listener;

    public BillTypeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BillTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BillTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private TextView tvAll;
    private TextView tvWeixin;
    private TextView tvAlipay;
    private TextView tvBillTime;


    private View lineAll;
    private View lineWeixin;
    private View lineAlipay;
    private View lineBillTime;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ncashier_view_bill_type, this);

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);
        tvBillTime = (TextView) findViewById(R.id.tv_billtime);

        // Each tab has an underline view, and it is recolored together with that tab's text.
        lineAll = findViewById(R.id.view_1);
        lineWeixin = findViewById(R.id.view_2);
        lineAlipay = findViewById(R.id.view_3);
        lineBillTime = findViewById(R.id.view_4);

        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.ll_all).setOnClickListener(v -> {
            onAllClick(v);
        });
        findViewById(R.id.ll_weixin).setOnClickListener(v -> {
            onWeixinClick(v);
        });
        findViewById(R.id.ll_alipay).setOnClickListener(v -> {
            onAlipayClick(v);
        });
        findViewById(R.id.ll_billtime).setOnClickListener(v -> {
            onBillTimeClick(v);
        });

    }

    private void onAllClick(View v) {
        selectType(1);
    }

    private void onWeixinClick(View v) {
        selectType(2);
    }

    private void onAlipayClick(View v) {
        selectType(3);
    }

    private void onBillTimeClick(View v) {
        selectType(4);
    }

    /**
     * The listener receives the same numbers used for styling: 1 for the all tab, 2 and 3 for the
     * next two tabs, and 4 for the bill time tab.
     */
    private void selectType(int type){
        updateTypeStyle(type);
        if (listener != null){
            listener.onClickType(type);
        }
    }

    /**
     * Changes the look only. The listener is not called, so the caller must reset its own state.
     */
    public void resetSelection() {
        updateTypeStyle(1);
    }

    /**
     * Sets every tab back to grey text and a white underline, and gives the bill time tab the _b
     * arrow. It then highlights the tab for type; a type outside 1 to 4 leaves every tab
     * unhighlighted.
     */
    private void updateTypeStyle(int type) {
        tvAll.setTextColor(Color.parseColor("#999999"));
        tvWeixin.setTextColor(Color.parseColor("#999999"));
        tvAlipay.setTextColor(Color.parseColor("#999999"));
        tvBillTime.setTextColor(Color.parseColor("#999999"));

        lineAll.setBackgroundColor(Color.WHITE);
        lineWeixin.setBackgroundColor(Color.WHITE);
        lineAlipay.setBackgroundColor(Color.WHITE);
        lineBillTime.setBackgroundColor(Color.WHITE);

        Drawable drawable = getResources().getDrawable(R.drawable.ncashier_billfilter_arrows_b);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first; with empty bounds the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvBillTime.setCompoundDrawables(null, null, drawable, null);

        switch (type){
            case 1:
                tvAll.setTextColor(Color.parseColor("#007AFF"));
                lineAll.setBackgroundColor(Color.parseColor("#0C85FE"));
                break;
            case 2:
                tvWeixin.setTextColor(Color.parseColor("#007AFF"));
                lineWeixin.setBackgroundColor(Color.parseColor("#0C85FE"));
                break;
            case 3:
                tvAlipay.setTextColor(Color.parseColor("#007AFF"));
                lineAlipay.setBackgroundColor(Color.parseColor("#0C85FE"));
                break;
            case 4:
                tvBillTime.setTextColor(Color.parseColor("#007AFF"));
                lineBillTime.setBackgroundColor(Color.parseColor("#0C85FE"));

                // Tab 4 also swaps its arrow for the _t drawable, so the arrow changes whenever
                // the bill time tab is chosen or left.
                drawable = getResources().getDrawable(R.drawable.ncashier_billfilter_arrows_t);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvBillTime.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }





}
