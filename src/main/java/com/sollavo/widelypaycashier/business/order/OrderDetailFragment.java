/*
 * Displays one order's details from either of two bean types supplied through the two factories.
 * onViewCreated first binds the views, then fills them from whichever bean is set, checking the
 * pos bean first. Pos amounts are passed through OrderFormatter.centsToYuan, while the other
 * bean's BigDecimal amounts are printed as they are. Optional rows and discount lines appear only
 * when their data is present.
 */
package com.sollavo.widelypaycashier.business.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.cash.PayDisplayHelper;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;

import java.math.BigDecimal;

import unnamed.CommonUtils;

public class OrderDetailFragment extends BaseFragment {

    private MiaofuOrderDetailBean miaofuOrderDetail;
    private PosOrderDetailBean posOrderDetail;
    private TextView priceView;
    private TextView statusView;
    private TextView orderNumView;
    private TextView orderTypeView;
    private TextView receiptTimeView;
    private TextView receiptTypeView;
    private TextView receivedView;
    private TextView paycodeView;
    private TextView cashierView;
    private LinearLayout discountContainer;

    public static OrderDetailFragment newInstance(MiaofuOrderDetailBean miaofuOrderDetail) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.miaofuOrderDetail = miaofuOrderDetail;
        return fragment;
    }

    public static OrderDetailFragment newInstance(PosOrderDetailBean posOrderDetail) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.posOrderDetail = posOrderDetail;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views have to be bound first, because both bind methods write straight into these
        // fields.
        bindViews(view);
        bindData();
    }

    private void bindData() {
        // If both beans were set, the pos bean wins; with neither, the layout keeps its defaults.
        if (posOrderDetail != null) {
            bindPosData();
        } else if (miaofuOrderDetail != null) {
            bindMiaofuData();
        }
    }

    private void bindViews(View view) {
        priceView = view.findViewById(R.id.tv_price);
        statusView = view.findViewById(R.id.tv_status);
        orderNumView = view.findViewById(R.id.tv_order_num);
        orderTypeView = view.findViewById(R.id.tv_order_type);
        paycodeView = view.findViewById(R.id.tv_paycode);
        cashierView = view.findViewById(R.id.tv_cashier);
        receiptTimeView = view.findViewById(R.id.tv_receipt_time);
        receiptTypeView = view.findViewById(R.id.tv_receipt_type);
        receivedView = view.findViewById(R.id.tv_Received);
        discountContainer = view.findViewById(R.id.ll_discount_price);
    }

    private void bindMiaofuData() {

        // BigDecimal.toString keeps the bean's scale, e.g. 12.5 shows as "12.5" and 12.50 as
        // "12.50".
        priceView.setText("¥" + miaofuOrderDetail.getSellerAmount().toString());
        orderNumView.setText(miaofuOrderDetail.getPosOrderId());

        orderTypeView.setText(OrderFormatter.payTypeName(miaofuOrderDetail.getBizType()));
        statusView.setText(OrderFormatter.payStatusName(miaofuOrderDetail.getStatus()));

        receiptTimeView.setText(miaofuOrderDetail.getPayTime());
        receiptTypeView.setText(OrderFormatter.payWayName(miaofuOrderDetail.getPayType()));
        receivedView.setText("¥" + miaofuOrderDetail.getBuyerAmount().toString());
        // The total row is looked up on rootView here rather than in bindViews; this branch shows
        // the seller amount as both price and total.
        TextView totalView = rootView.findViewById(R.id.tv_order_total_price);
        totalView.setText("¥" + miaofuOrderDetail.getSellerAmount().toString());

        // The platform discount line is added only for a strictly positive amount; zero or a
        // negative value adds nothing.
        if (miaofuOrderDetail.getPlatformDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
            discountContainer.addView(
                    PayDisplayHelper.createDiscountView(getBaseActivity(), "支付平台优惠",
                            miaofuOrderDetail.getPlatformDiscountAmount().toString()));
        }
        // The paycode row is made visible and filled with the table number only when one is
        // present.
        if (!TextUtils.isEmpty(miaofuOrderDetail.getTableNo())) {
            rootView.findViewById(R.id.rl_paycode).setVisibility(View.VISIBLE);
            paycodeView.setText(miaofuOrderDetail.getTableNo());
        }
    }

    private void bindPosData() {

        // Pos amounts go through centsToYuan before the ¥ prefix, unlike the other branch.
        priceView.setText("¥" + OrderFormatter.centsToYuan(posOrderDetail.getShopReceipt()));
        orderNumView.setText(posOrderDetail.getOrderNo());
        orderTypeView.setText(OrderFormatter.orderTypeName(posOrderDetail.getOrderType()));
        // The status text comes straight from the bean's refund status rather than from a
        // formatter.
        statusView.setText(posOrderDetail.getReFundStatus());
        receiptTimeView.setText(posOrderDetail.getPayTime());
        receiptTypeView.setText(OrderFormatter.payWayName(posOrderDetail.getPayWay()));
        receivedView.setText("¥" + OrderFormatter.centsToYuan(posOrderDetail.getPayMoney()));
        TextView totalView = rootView.findViewById(R.id.tv_order_total_price);
        totalView.setText("¥" + OrderFormatter.centsToYuan(posOrderDetail.getTotal()));

        // The cashier row appears only for a non-empty operator id, which is shown through
        // maskPhone.
        if (!TextUtils.isEmpty(posOrderDetail.getOperateId())) {
            rootView.findViewById(R.id.rl_cashier).setVisibility(View.VISIBLE);
            cashierView.setText(CommonUtils.maskPhone(posOrderDetail.getOperateId()));
        }

        addDiscounts(posOrderDetail);
    }

    /**
     * Each of the three discounts adds its own labelled line only when it is above zero, and
     * addView appends them in the order merchant, platform, then system discount.
     */
    private void addDiscounts(PosOrderDetailBean orderDetail) {
        if (orderDetail.getMerchantDiscount().compareTo(BigDecimal.ZERO) > 0) {
            discountContainer.addView(
                    PayDisplayHelper.createDiscountView(getBaseActivity(),
                            "支付平台商家优惠",
                            OrderFormatter.centsToYuan(orderDetail.getMerchantDiscount())));
        }

        if (orderDetail.getPlatDiscount().compareTo(BigDecimal.ZERO) > 0) {
            discountContainer.addView(
                    PayDisplayHelper.createDiscountView(getBaseActivity(),
                            "支付平台优惠",
                            OrderFormatter.centsToYuan(orderDetail.getPlatDiscount())));
        }

        if (orderDetail.getMwDiscount().compareTo(BigDecimal.ZERO) > 0) {
            discountContainer.addView(
                    PayDisplayHelper.createDiscountView(getBaseActivity(),
                            "示例系统优惠金额",
                            OrderFormatter.centsToYuan(orderDetail.getMwDiscount())));
        }
    }
}
