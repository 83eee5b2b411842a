/*
 * Shows the summary of an order being settled. Once the view is created, the fragment holds its
 * text fields and a RecyclerView backed by a PayInfoAdapter. A caller then passes an order to
 * showOrderInfo, which fills the dish list and the meal and order numbers. It also sets the total,
 * discount and rounding rows from the order's OrderCache. showOrderInfo uses the adapter and
 * getView, so it only works after onViewCreated has run.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.Analytics;

/**
 * 点菜-结算-支付信息
 */

public class PayInfoFragment extends BaseFragment {
    public static final String TAG = PayInfoFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView and filled by showOrderInfo with the order's original menu list.
     */
    private PayInfoAdapter adapter;
    private TextView tvOrderNum;
    private TextView tvWorkNum;
    private TextView tvPayTotal;//订单总金额
    private TextView tvDiscountType;
    private TextView tvDiscountAccount;
    private TextView tvInteger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_payinfo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initRecyclerView();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvOrderNum = view.findViewById(R.id.tv_order_num);
        tvWorkNum = view.findViewById(R.id.tv_work_num);
        tvPayTotal = view.findViewById(R.id.tv_pay_total);
        tvDiscountType = view.findViewById(R.id.tv_discount_type);
        tvDiscountAccount = view.findViewById(R.id.tv_discount_account);
        tvInteger = view.findViewById(R.id.tv_integer);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PayInfoAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void showOrderInfo(GenTempOrderResponse orderResponse) {
        // Logs the whole order response, as text from its toString, under event code 60300.
        Analytics.trackEvent("订单数据：" + orderResponse.toString(),  "60300");
        OrderCache orderCache = orderResponse.temOrder;
        adapter.setData(orderCache.originMenuList);
        tvWorkNum.setText(getString(R.string.cashier_work_num_) + orderCache.mealNumber);
        // INVISIBLE keeps the space of the order number, which is shown only when checkTempOrder
        // is false, that is, when the order is not temporary.
        tvOrderNum.setVisibility(View.INVISIBLE);
        if (!orderCache.checkTempOrder()) {
            tvOrderNum.setVisibility(View.VISIBLE);
            tvOrderNum.setText(getString(R.string.cashier_orders_num_) + orderCache.orderID);
        }
        // A temporary order with no meal number has nothing for the row to show, so the whole row
        // is removed.
        if (orderCache.checkTempOrder() && TextUtils.isEmpty(orderCache.mealNumber)) {
            getView().findViewById(R.id.rl_order_num).setVisibility(View.GONE);
        }
        // The total shown is the original price after gifts, before discounts and rounding.
        tvPayTotal.setText("¥" + orderCache.priceTotalOriginAfterGift.toString());

        //未打整单折扣,首个菜品也没有打折扣,就隐藏掉,否则显示
        if (orderCache.selectOrderDiscountCut == null
                && orderCache.originMenuList
                .get(0).menuBiz.selectDiscount == null) {
            // The check reads the first dish, so originMenuList must not be empty when this runs.
            getView().findViewById(R.id.rl_discount_type).setVisibility(View.GONE);
            getView().findViewById(R.id.rl_discount_account).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.rl_discount_type).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.rl_discount_account).setVisibility(View.VISIBLE);
        }
        tvDiscountType.setText(orderResponse.discountName);
        // When the discount-cut amount is zero, the row falls back to the order's total discount.
        // For example, a cut of 0 with a total discount of 5.00 shows ¥5.00, while a cut of 3
        // shows ¥3.
        BigDecimal bigDecimal = orderCache.optDiscountCutAmt();

        // compareTo is used rather than equals because BigDecimal equals also compares scale: 0.00
        // would not equal ZERO, but it compares as zero.
        if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
            tvDiscountAccount.setText("¥" + orderCache.totalDiscountAmount.toString());
        } else {
            tvDiscountAccount.setText("¥" + bigDecimal.toString());
        }

        // The rounding amount is shown as a bare number, with no currency sign.
        tvInteger.setText(orderCache.totalRound.toString());
    }
}
