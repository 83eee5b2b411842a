/*
 * Shows the result of one completed payment. After ButterKnife binds the views, onViewCreated sets
 * up the toolbar and starts one request chain: shop details first, then the order detail for the
 * order number held in the arguments. A response fills the text views and appends one row per
 * positive discount, while a failure only shows a toast. Both outcomes close the progress
 * indicator opened before the request. The two buttons either close the whole activity, or dismiss
 * this fragment and post an event.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.order.OrderFormatter;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.event.PaySuccessEvent;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Function;
import unnamed.CommonUtils;

/**
 * Success screen for one payment. It fetches the order's details from the server by the
 * payment's order number and fills the bound views.
 */
public class PaySuccessFragment extends CashierBaseFragment {
    public static final String TAG = "PaySuccessFragment";
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_total_price)
    TextView tvOrderTotalPrice;
    @BindView(R.id.tv_order_receivable)
    TextView tvOrderReceivable;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_order_pay_type)
    TextView tvOrderPayType;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.tv_order_cashier)
    TextView tvOrderCashier;
    @BindView(R.id.rl_order_cashier)
    RelativeLayout rlOrderCashier;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are null outside
     * that span.
     */
    Unbinder unbinder;
    private MicroPayData payData;

    /**
     * The payment data is stored directly on the new instance, and its order number is also kept
     * in the arguments Bundle. loadOrderDetail reads that order number.
     */
    public static PaySuccessFragment newInstance(MicroPayData data) {
        PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
        paySuccessFragment.payData = data;
        Bundle args = new Bundle();
        args.putString("orderNo", data.getOrderNo());
        paySuccessFragment.setArguments(args);
        return paySuccessFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_pay_success, container, false);
        // Creates PaySuccessFragment_ViewBinding, which fills every @BindView field and wires the
        // two click targets. It throws if any id is missing from the layout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setTitle("收款成功");
        toolbar.setOnLeftClickListener(this::onBackClicked);
        // Runs on every view creation, so recreating the view issues the request again.
        loadOrderDetail();
    }

    private void onBackClicked(View v) {
        getActivity().finish();
    }

    /**
     * The order detail call needs the shop id and the managed-shop id, so it is chained after the
     * shop detail lookup with flatMap. A failure at either step goes to onOrderDetailError.
     */
    private void loadOrderDetail() {
        ProgressHelper.showProgress(this);
        // The order number comes from the arguments set in newInstance, which the framework keeps
        // when the fragment is recreated.
        final String orderNo = getArguments().getString("orderNo");
        Disposable disposable = BaseDataRepository.getInstance()
                .getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<PosOrderDetailBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PosOrderDetailBean>> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance()
                                .msyOrderDetail(shopDetailData.getShopId() + "", shopDetailData.getManageShopId() + "", orderNo);
                    }
                }).subscribe(this::onOrderDetailLoaded,
                        this::onOrderDetailError);


        addDisposable(disposable);
    }

    /**
     * Closes the progress opened in loadOrderDetail, then renders response.data.
     */
    private void onOrderDetailLoaded(BaseResponse<PosOrderDetailBean> response) throws Exception {
        ProgressHelper.dismissProgress(this);
        PosOrderDetailBean data = response.data;
        showOrderDetail(data);
    }

    /**
     * Handles an error from either chained request: it closes the progress and shows the
     * throwable's message as a toast.
     */
    private void onOrderDetailError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(throwable.getMessage());
    }


    /**
     * Amounts go through OrderFormatter.centsToYuan. The headline and the paid-in line both use
     * getShopReceipt, so they show the same figure.
     */
    private void showOrderDetail(PosOrderDetailBean detailBean) {
        tvDescribe.setText(String.format("%s收款成功，已收到%s元",
                PayDisplayHelper.payWayName(detailBean.getPayWay()), OrderFormatter.centsToYuan(detailBean.getShopReceipt())));
        tvOrderNum.setText("订单号：" + detailBean.getOrderNo());
        tvOrderTotalPrice.setText(OrderFormatter.centsToYuan(detailBean.getTotal()));
        tvOrderReceivable.setText("实收：" + OrderFormatter.centsToYuan(detailBean.getShopReceipt()));
        tvTime.setText(detailBean.getPayTime());
        tvOrderType.setText(PayDisplayHelper.orderTypeName(detailBean.getOrderType()));
        tvOrderPayType.setText(PayDisplayHelper.payWayName(detailBean.getPayWay()));
        // The cashier row is made visible only when an operator id exists, and the id is masked
        // with CommonUtils.maskPhone. Otherwise the row keeps whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(detailBean.getOperateId())) {
            rlOrderCashier.setVisibility(View.VISIBLE);
            tvOrderCashier.setText(CommonUtils.maskPhone(detailBean.getOperateId()));
        }
        showDiscounts(detailBean);
    }

    /**
     * Rows are appended to llDiscount in this fixed order, and the container is not cleared first.
     */
    private void showDiscounts(PosOrderDetailBean detailBean) {
        addDiscountRow(detailBean.getMemberDiscount(), "积分对应优惠金额");
        addDiscountRow(detailBean.getMerchantDiscount(), "支付平台商家优惠");
        addDiscountRow(detailBean.getMwDiscount(), "悦享系统优惠金额");
        addDiscountRow(detailBean.getPlatDiscount(), "支付平台优惠");
        addDiscountRow(detailBean.getShopDiscount(), "悦享商家优惠金额");
    }

    /**
     * Adds a row only for an amount above zero; null, zero and negative amounts are skipped. For
     * example, 0 adds nothing, while 150 adds a row showing centsToYuan's text for 150.
     */
    private void addDiscountRow(BigDecimal amount, String discountName) {
        if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
            llDiscount.addView(PayDisplayHelper.createDiscountView(obtainContext(), discountName, OrderFormatter.centsToYuan(amount)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners. A second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Both ids arrive here through the debounced listeners set up in
     * PaySuccessFragment_ViewBinding.
     */
    @OnClick({R.id.tv_back, R.id.tv_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Ends the hosting activity, not just this fragment.
                getBaseActivity().finish();
                break;
            case R.id.tv_again:
                // Dismisses this fragment first, then posts PaySuccessEvent on the default
                // EventBus to its subscribers.
                dismissSelf();
                EventBus.getDefault().post(new PaySuccessEvent());
                break;
        }
    }
}
