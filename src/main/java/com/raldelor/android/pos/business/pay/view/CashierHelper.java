/*
 * Lays out the order's pay types as buttons in a three-column grid and reports a tapped pay type
 * to the select callback. init must supply the fragment, grid and callback before start builds the
 * buttons. updateMemberAmount then writes a balance on the member-card button.
 */
package com.raldelor.android.pos.business.pay.view;

import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypes;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银界面的支付方式按钮：订单可用的每种支付方式一个按钮，按下即选中该支付方式；
 * 会员卡按钮上显示查到的储值余额。
 */
public class CashierHelper {
    /**
     * Copied from the constructor argument; a null argument leaves it empty.
     */
    private final List<PayOriginModel> payTypes = new ArrayList<>();
    private PayDinnerFragment fragment;
    private GridLayout gridLayout;
    private SelectCallback<PayOriginModel> callback;
    private TextView memberCardButton;

    public CashierHelper(List<PayOriginModel> payTypes) {
        if (payTypes != null) {
            this.payTypes.addAll(payTypes);
        }
    }

    public void init(PayDinnerFragment fragment, GridLayout gridLayout, SelectCallback<PayOriginModel> callback, ThirdPayHelper thirdPayHelper) {
        this.fragment = fragment;
        this.gridLayout = gridLayout;
        this.callback = callback;
    }

    public void start() {
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(3);
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        for (final PayOriginModel payType : payTypes) {
            // Pay types whose dataIsEffectiveDate is false get no button.
            if (!payType.dataIsEffectiveDate()) {
                continue;
            }
            TextView button = (TextView) inflater.inflate(R.layout.pay_type_button_item, gridLayout, false);
            button.setText(payType.payName);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(payType);
                }
            });
            // If several pay types are member cards, the button of the last one is kept.
            if (PayTypes.isMemberCard(payType)) {
                memberCardButton = button;
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(button.getLayoutParams());
            // Weight 1 on an undefined column lets the three columns share the grid width equally.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridLayout.addView(button, params);
        }
    }

    public void updateMemberAmount(BigDecimal amount) {
        if (memberCardButton != null && amount != null) {
            // Keeps only the first line of the current text and puts the balance on a second line.
            // Repeated calls therefore replace the balance: a button showing the name and an old
            // balance ends up with the name and the new balance.
            memberCardButton.setText(memberCardButton.getText().toString().split("\n")[0]
                    + "\n" + CurrencyUtil.getSymbol() + amount.toPlainString());
        }
    }

    public void updateMemberTicket(GetPayMemberTicketResponse response) {
    }
}
