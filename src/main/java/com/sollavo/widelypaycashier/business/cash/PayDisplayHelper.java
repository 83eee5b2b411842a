/*
 * Builds display pieces for the payment screens: an inflated discount row, and fixed labels for
 * the numeric pay-way and order-type codes.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

public class PayDisplayHelper {
    /**
     * Inflates with no parent, so layout_ attributes on the layout's root are not applied. The
     * caller adds the returned row to its container.
     */
    public static View createDiscountView(Context context, String discountName, String discountPrice) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ncashier_layout_posorder_discount, null);
        TextView nameView = itemView.findViewById(R.id.tv_discount_name);
        nameView.setText(discountName);
        TextView priceView = itemView.findViewById(R.id.tv_discount_price);
        priceView.setText("¥" + discountPrice);
        return itemView;
    }

    /**
     * Only codes 1 and 2 get their own labels. Every other value, including 0 or an unknown code,
     * falls through to the third label.
     */
    public static String payWayName(int payWay) {
        String result;
        if (payWay == 1) {
            result = "微信";
        } else if (payWay == 2) {
            result = "支付宝";
        } else {
            result = "银联";
        }
        return result;
    }

    /**
     * Uses the same scheme as payWayName: only 1 and 2 are matched, and anything else gets the
     * last label.
     */
    public static String orderTypeName(int orderType) {
        String result;
        if (orderType == 1) {
            result = "全能POS";
        } else if (orderType == 2) {
            result = "小黑盒";
        } else {
            result = "收款（商家扫码）";
        }
        return result;
    }
}
