/*
 * Shows one order's details and lets the cashier refund it. The launch extras pick the backend:
 * source 2 loads a POS order through PayRepository, and any other value loads a Miaofu order
 * through WinPosRepository. Both loads first fetch the shop's detail data to get the ids. When the
 * data arrives, a detail or a refund fragment is placed in the content frame, and the toolbar
 * gains a refund action only for a same-day order that qualifies. A confirmed refund chooses its
 * request by source; the success handlers (and the Miaofu error handler) post an UpdateBillEvent
 * so a bill list reloads its last 30 days, then close this screen.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.order.OrderDetailFragment;
import com.sollavo.widelypaycashier.business.order.OrderFormatter;
import com.sollavo.widelypaycashier.business.order.RefundOrderFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.winpos.WinPosRepository;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.event.UpdateBillEvent;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;
import unnamed.CommonUtils;

public class OrderDetailActivity extends CashierBaseActivity {

    @BindView(R.id.toolbar)
    MwToolbar toolbar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private String orderId;
    /**
     * Defaults to 2, the POS path, and is overwritten from the launch extra, which uses the same
     * default.
     */
    private int source = 2;

    /**
     * Kept only for POS orders, because refundPosOrder needs its pay money; a refund before this
     * is set is rejected with a toast.
     */
    private PosOrderDetailBean orderDetail;

    /**
     * source picks the backend (2 for POS, see loadOrderFromIntent), and orderId is sent with both
     * the detail and the refund requests.
     */
    public static void start(Context context, int source, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("source", source);
        // 从Application、Service等非Activity的context启动时需要新任务栈（推送通知直接打开订单）
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_order_detail);
        ButterKnife.bind(this);
        initToolbar();
        loadOrderFromIntent();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("流水详情");
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        // Open the home screen first when it is not already running
        if (HomeActivity.isRunning) {
            getBaseActivity().finish();
        } else {
            HomeActivity.start(OrderDetailActivity.this);
            getBaseActivity().finish();
        }
    }

    /**
     * Adds the toolbar's right-hand refund action; the show methods call it only after their
     * same-day check passes.
     */
    private void initRefundButton() {
        toolbar.setRightText("退款");
        toolbar.setOnRightClickListener(this::onRefundClick);
    }

    private void onRefundClick(View view) {

        // The refund runs only after the user confirms the dialog.
        DialogHelper.showSimpleDialog(this, "确认要对此订单进行退款？", this::doRefund);
    }

    private void doRefund() {
        refund();
    }

    private void loadOrderFromIntent() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        source = intent.getIntExtra("source", 2);

        // Only 2 means POS here; 1 and every other value take the Miaofu path.
        if (source == 2) {
            loadPosOrder();
        } else {
            loadMiaofuOrder();
        }
    }

    private void refund() {
        // Here only 1 selects the Miaofu refund; any other value goes to the POS refund, which
        // needs orderDetail to be set.
        if (source == 1) {
            refundMiaofuOrder();
        } else {
            refundPosOrder();
        }
    }

    private void showMiaofuOrder(MiaofuOrderDetailBean orderDetail) {
        // Looks up an existing fragment so that one restored by the fragment manager after
        // recreation is not added a second time; the refund-button check below runs either way.
        BaseFragment f = (BaseFragment) obtainFragmentManager().findFragmentById(R.id.fl_content);

        if (f == null) {
            // Status 1 shows the plain detail view; any other status shows the refund view.
            if (orderDetail.getStatus() == 1) {
                f = OrderDetailFragment.newInstance(orderDetail);
            } else {
                f = RefundOrderFragment.createWithMiaofuOrder(orderDetail);
            }

            FragmentTransaction transaction = obtainFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, f);
            transaction.commit();
        }

        // Compares the date part of the pay time (the text before the first space of "yyyy-MM-dd
        // HH:mm:ss") with today's date string, so only orders paid today offer a refund here;
        // status 3 also suppresses the button.
        if (TextUtils.equals(BillUtils.stripTime(orderDetail.getPayTime()), CommonUtils.formatDateDaysAgo(0))) {

            if (orderDetail.getStatus() != 3) {
                initRefundButton();
            }
        }
    }

    private void showPosOrder(PosOrderDetailBean detailBean) {
        BaseFragment f = (BaseFragment) obtainFragmentManager().findFragmentById(R.id.fl_content);

        if (f == null) {

            // An order status above 3 (4 and up) opens the refund view; 3 and below open the plain
            // detail view.
            if (detailBean.getOrderStatus() > 3) {
                f = RefundOrderFragment.createWithPosOrder(detailBean);
            } else {
                f = OrderDetailFragment.newInstance(detailBean);
            }

            FragmentTransaction transaction = obtainFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, f);
            transaction.commit();
        }

        // Same same-day check on the order time; the button then also needs order type 3 and
        // isRefund() true.
        if (TextUtils.equals(BillUtils.stripTime(detailBean.getOrderTime()), CommonUtils.formatDateDaysAgo(0))) {

            if (detailBean.getOrderType() == 3 && detailBean.isRefund()) {
                initRefundButton();
            }

        }

    }

    /**
     * Fetches the shop detail first because the order request needs its shop id and managed-shop
     * id, passed as strings.
     */
    private void loadPosOrder() {
        ProgressHelper.showProgress(this);

        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<PosOrderDetailBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PosOrderDetailBean>> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance().msyOrderDetail(String.valueOf(shopDetailData.getShopId()),
                                String.valueOf(shopDetailData.getManageShopId()),
                                orderId);
                    }
                })
                .subscribe(response -> onPosOrderLoaded(response), error -> onPosOrderError(error)));
    }

    private void onPosOrderLoaded(BaseResponse<PosOrderDetailBean> response) throws Exception {
        ProgressHelper.dismissProgress(this);
        // Stored for refundPosOrder, which reads its pay money.
        orderDetail = response.data;

        showPosOrder(orderDetail);
    }

    private void onPosOrderError(Throwable error) throws Exception {
        ProgressHelper.dismissProgress(this);
        // Only the progress is dismissed and the screen stays open, so the user can go back.
        ToastUtil.showToast(error.getMessage());
    }

    private void loadMiaofuOrder() {
        ProgressHelper.showProgress(this);

        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<MiaofuOrderDetailBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<MiaofuOrderDetailBean>> apply(ShopDetailData shopDetailData) throws Exception {
                        // Same two-step chain as loadPosOrder, but this repository takes the ids
                        // without converting them to strings.
                        return WinPosRepository.getInstance().miaofuOrderDetail(shopDetailData.getShopId(),
                                shopDetailData.getManageShopId(),
                                orderId);
                    }
                })
                .subscribe(response -> onMiaofuOrderLoaded(response), error -> onMiaofuOrderError(error)));
    }

    private void onMiaofuOrderLoaded(BaseResponse<MiaofuOrderDetailBean> response) throws Exception {
        ProgressHelper.dismissProgress(this);
        // The Miaofu detail is passed straight on and is not stored in orderDetail.
        showMiaofuOrder(response.data);
    }

    private void onMiaofuOrderError(Throwable error) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(error.getMessage());
    }

    private void refundMiaofuOrder() {
        ProgressHelper.showProgress(getBaseActivity());

        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ShopDetailData shopDetailData) throws Exception {
                        // The Miaofu refund also sends the shop name; the response body is not
                        // inspected.
                        return WinPosRepository.getInstance().miaofuOrderRefund(shopDetailData.getShopId(),
                                shopDetailData.getManageShopId(),
                                shopDetailData.getShopName(),
                                orderId);
                    }
                })
                .subscribe(response -> onRefundSuccess(response), error -> onRefundError(error)));
    }

    private void onRefundSuccess(Object response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());

        // The first event argument is the bill page index TradeActivity uses (0 for its first
        // tab), and the 30-day filter makes that list reload its default range.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(0, BillUtils.last30DaysFilter()));

        finish();
    }

    private void onRefundError(Throwable error) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(error.getMessage());

        // A failed Miaofu refund also refreshes the first page and closes the screen after showing
        // the error.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(0, BillUtils.last30DaysFilter()));

        finish();
    }

    private void refundPosOrder() {
        // Guards the pay-money lookup below against a detail that is still loading or that was
        // never stored on the Miaofu path.
        if (orderDetail == null) {
            ToastUtil.showToast("未获取到订单信息");
            return;
        }

        ProgressHelper.showProgress(getBaseActivity());

        // Read once, on the calling thread, before the request starts.
        String cashierName = BaseDataRepository.getInstance().getCashierName();

        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(ShopDetailData shopDetailData) throws Exception {
                        // The refund amount is the order's full pay money, converted by
                        // OrderFormatter.centsToYuan.
                        return PayRepository.getInstance().msyOrderRefund(shopDetailData,
                                orderId,
                                OrderFormatter.centsToYuan(orderDetail.getPayMoney()),
                                cashierName);
                    }
                })
                .subscribe(response -> onPosRefundSuccess(response), error -> onPosRefundError(error)));
    }

    private void onPosRefundSuccess(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());

        // Index 1 targets the second bill page, the POS list in TradeActivity.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(1, BillUtils.last30DaysFilter()));

        finish();
    }

    private void onPosRefundError(Throwable error) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // Unlike the Miaofu path, a failed POS refund leaves the screen open and posts no update.
        ToastUtil.showToast(error.getMessage());
    }
}
