/*
 * Shows the result of a completed payment. The static start method packs a CashierPayResultInfo
 * into arguments and opens this screen inside a CashierFragmentActivity. It then finishes the
 * calling activity and posts a bus event to close the dish menu. initView reads the info back,
 * maps the pay type to a label and fills the amount, note, order, discount and rounding fields,
 * filling in defaults for empty values. The isJustPay flag picks the continue button's label and
 * target. The two buttons lead either to the main menu or to a new sale, and each finishes this
 * screen.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.socket.model.CashierPayResultInfo;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.cash.CashActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.cashier.business.dishs.DishMenuActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;

public class PaySuccessFragment extends BaseCashierFragment implements View.OnClickListener {

    private TextView continueButton;
    /**
     * Stays null when no info is passed; in that case every result field keeps its layout default.
     */
    private CashierPayResultInfo payResultInfo = null;

    /**
     * A null context does nothing. Otherwise the context must be an Activity, because it is cast
     * and finished right after the new screen starts.
     */
    public static void start(Context context, CashierPayResultInfo info) {
        if (context != null) {
            Bundle args = new Bundle();
            args.putSerializable("Key_PayResultInfo", info);

            context.startActivity(CashierFragmentActivity.createIntent(context, ClazzInfo.getPaySuccess(), args));
            ((Activity) context).finish();

            // The event name is a plain string that a subscriber must match exactly for the dish
            // menu to close.
            DrivenBus.post("DishMenuPresenter/finishActivity");
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_pay_success_pos, container, false);
    }

    @Override
    public void initView(View view) {
        MwToolbar toolbar = view.findViewById(R.id.paySuccess_toolbar);
        toolbar.setTitle(getString(R.string.cashier_pay_success));
        view.findViewById(R.id.paySuccess_goHome).setOnClickListener(this);
        continueButton = view.findViewById(R.id.paySuccess_goOrder);
        continueButton.setOnClickListener(this);
        if (getArguments() != null) {
            payResultInfo = (CashierPayResultInfo) getArguments().get("Key_PayResultInfo");
        }
        if (payResultInfo != null) {
            String rmb = getString(R.string.cashier_pay_rmb);

            String payTypeStr;
            // Maps the pay type to the label shown. "其他类型" (other type) shows nothing, and "人民币"
            // (renminbi) shows "现金" (cash). Any type containing "支付宝" (Alipay), such as "支付宝扫码",
            // shows "支付宝". Any other type is shown as it is. payType must not be null.
            if (payResultInfo.payType.equals("其他类型")) {
                payTypeStr = "";
            } else if (payResultInfo.payType.equals("人民币")) {
                payTypeStr = "现金";
            } else if (payResultInfo.payType.contains("支付宝")) {
                payTypeStr = "支付宝";
            } else {
                payTypeStr = payResultInfo.payType;
            }
            // The title format takes the pay type label first and then the amount due.
            String payType = String.format(getResources().getString(R.string.cashier_pay_success_title), payTypeStr, payResultInfo.amtNeedPay);
            ((TextView) view.findViewById(R.id.paySuccess_payMoney)).setText(payType);

            TextView note = view.findViewById(R.id.paySuccess_hint);
            // With no note, the hint line is hidden rather than shown with an empty value.
            if (TextUtils.isEmpty(payResultInfo.note)) {
                note.setVisibility(View.GONE);
            } else {
                note.setText(String.format(getResources().getString(R.string.cashier_pay_success_note), payResultInfo.note));
            }
            // The meal number is filled only inside this branch, so an empty order ID leaves it
            // unset as well as hiding the order block.
            if (TextUtils.isEmpty(payResultInfo.orderID)) {
                view.findViewById(R.id.paySuccess_orderinfo).setVisibility(View.GONE);
            } else {
                String str = getResources().getString(R.string.cashier_orders_num_) + payResultInfo.orderID;
                ((TextView) view.findViewById(R.id.paySuccess_orderId)).setText(str);
                str = String.format(getResources().getString(R.string.cashier_pay_success_mealNo), payResultInfo.mealno);
                ((TextView) view.findViewById(R.id.paySuccess_mealNo)).setText(str);
            }

            // Empty fields are given defaults that are written back into payResultInfo: the total
            // falls back to the amount due, the coupon name to a "nothing" string, and the coupon
            // amount and rounding to "0".
            if (TextUtils.isEmpty((payResultInfo.amountTotal))) {
                payResultInfo.amountTotal = payResultInfo.amtNeedPay;
            }
            ((TextView) view.findViewById(R.id.paySuccess_pay_total)).setText(rmb + payResultInfo.amountTotal);
            if (TextUtils.isEmpty(payResultInfo.couponName)) {
                payResultInfo.couponName = getString(R.string.cashier_pay_nothing);
            }
            ((TextView) view.findViewById(R.id.paySuccess_discount_type)).setText(payResultInfo.couponName);
            if (TextUtils.isEmpty(payResultInfo.couponAmount)) {
                payResultInfo.couponAmount = "0";
            }
            ((TextView) view.findViewById(R.id.paySuccess_discount_account)).setText(rmb + payResultInfo.couponAmount);
            if (TextUtils.isEmpty(payResultInfo.round)) {
                payResultInfo.round = "0";
            }
            ((TextView) view.findViewById(R.id.paySuccess_getinteger)).setText(rmb + payResultInfo.round);
            String needPay = String.format(getResources().getString(R.string.cashier_pay_success_needPay), payResultInfo.amtNeedPay);
            ((TextView) view.findViewById(R.id.paySuccess_needPay)).setText(needPay);

            // A value of 1 labels the button "继续收款" (continue collecting) and hides the meal
            // number. Any other value labels it "继续开单" (continue ordering).
            if(payResultInfo.isJustPay == 1) {
                continueButton.setText("继续收款");
            } else {
                continueButton.setText("继续开单");
            }

            if (payResultInfo.isJustPay == 1) {
                view.findViewById(R.id.paySuccess_mealNo).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paySuccess_goHome) {//回到首页
            Analytics.trackEvent("点击返回主菜单", "60300");
            startActivity(new Intent(getActivity(), CashierMainActivity.class));
            getActivity().finish();
        } else if (v.getId() == R.id.paySuccess_goOrder) {//继续开单
            Analytics.trackEvent("继续开单", "60300");
            // The target matches the label chosen in initView: with isJustPay 1 a new cash sale
            // starts, otherwise a new dish order. This branch reads payResultInfo, which is null
            // when no info was passed.
            if (payResultInfo.isJustPay == 1) {
                startActivity(new Intent(getContext(), CashActivity.class));
            } else {
                startActivity(new Intent(getActivity(), DishMenuActivity.class));
            }

            getActivity().finish();
        }
    }
}
