/*
 * Shows the detail of one refund order built from one of two bean types. A factory stores the bean
 * in a field, then onViewCreated finds the TextViews and fills them, so bindViews must run before
 * bindData. A POS detail is used when present, otherwise the miaofu detail; with neither, the
 * views keep their layout text. Optional rows for table number, cashier and refund operator are
 * made visible only when their value is non-empty, and nothing here hides them again.
 */
package com.sollavo.widelypaycashier.business.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;

import unnamed.CommonUtils;

public class RefundOrderFragment extends BaseFragment {
    private MiaofuOrderDetailBean miaofuOrderDetail;
    private PosOrderDetailBean posOrderDetail;
    private TextView tvPrice;
    private TextView tvStatus;
    private TextView tvOrderNum;
    private TextView tvOrderType;
    private TextView tvPayCode;
    private TextView tvRefundTime;
    private TextView tvRefundType;

    public static RefundOrderFragment createWithMiaofuOrder(MiaofuOrderDetailBean order) {
        RefundOrderFragment fragment = new RefundOrderFragment();
        fragment.miaofuOrderDetail = order;
        return fragment;
    }

    public static RefundOrderFragment createWithPosOrder(PosOrderDetailBean order) {
        RefundOrderFragment fragment = new RefundOrderFragment();
        fragment.posOrderDetail = order;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_refund_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Runs after bindViews, since both bind methods write to the fields that bindViews sets.
        bindData();
    }

    private void bindData() {
        if (posOrderDetail != null) {
            bindPosOrder(posOrderDetail);
        } else if (miaofuOrderDetail != null) {
            bindMiaofuOrder(miaofuOrderDetail);
        }
    }

    private void bindViews(View view) {
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
        tvPayCode = (TextView) view.findViewById(R.id.tv_paycode);
        tvRefundTime = (TextView) view.findViewById(R.id.tv_refund_time);
        tvRefundType = (TextView) view.findViewById(R.id.tv_refund_type);
    }


    /**
     * The seller amount is shown as stored, without the division by 100 used for POS orders.
     * Status and scene type go through the OrderFormatter code mappers, and the time shown is the
     * pay time.
     */
    private void bindMiaofuOrder(MiaofuOrderDetailBean order) {
        tvPrice.setText("¥" + order.getSellerAmount().toString());
        tvOrderNum.setText(order.getPosOrderId());
        tvOrderType.setText(OrderFormatter.payTypeName(order.getBizType()));
        tvStatus.setText(OrderFormatter.payStatusName(order.getStatus()));
        tvRefundTime.setText(order.getPayTime());
        tvRefundType.setText(OrderFormatter.payWayName(order.getPayType()));

        // The table number row appears only for a non-empty value; otherwise its text view is left
        // unfilled.
        if (!TextUtils.isEmpty(order.getTableNo())) {
            rootView.findViewById(R.id.rl_paycode).setVisibility(View.VISIBLE);
            tvPayCode.setText(order.getTableNo());
        }

        // The operator is passed through CommonUtils.maskPhone before it is displayed.
        if (!TextUtils.isEmpty(order.getOperator())) {
            rootView.findViewById(R.id.rl_cashier).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_cashier)).setText(CommonUtils.maskPhone(order.getOperator()));
        }
    }

    private void bindPosOrder(PosOrderDetailBean order) {
        // The amount is payMoney divided by 100, so 1250 shows as ¥12.5. The status text comes
        // straight from the bean rather than from a code mapper.
        tvPrice.setText("¥" + OrderFormatter.centsToYuan(order.getPayMoney()));
        tvOrderNum.setText(order.getOrderNo());
        tvOrderType.setText(OrderFormatter.orderTypeName(order.getOrderType()));
        tvStatus.setText(order.getReFundStatus());
        // Falls back to the pay time while the refund time is empty.
        tvRefundTime.setText(TextUtils.isEmpty(order.getRefundTime()) ? order.getPayTime() : order.getRefundTime());
        tvRefundType.setText(OrderFormatter.payWayName(order.getPayWay()));

        // The cashier and refund operator rows are filled independently; each is shown only when
        // its id is non-empty and is masked the same way.
        if (!TextUtils.isEmpty(order.getOperateId())) {
            rootView.findViewById(R.id.rl_cashier).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_cashier)).setText(CommonUtils.maskPhone(order.getOperateId()));
        }

        if (!TextUtils.isEmpty(order.getRefundOperateId())) {
            rootView.findViewById(R.id.rl_operate).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_operate)).setText(CommonUtils.maskPhone(order.getRefundOperateId()));
        }
    }


}
