/*
 * Drives the checkout screen for a temporary order as the view half of a presenter contract: the
 * presenter pushes the order in through showOrderInfo, and every button handler reads the order
 * back from it, so setPresenter must run before the user can tap anything. The toolbar's right
 * action opens the discount dialog, whose choice goes back through presenter.applyDiscount. The
 * hold, cash and other-payment buttons either delegate to the presenter or show a payment
 * fragment. Scan payment is a round trip: camera permission, then the scanner activity, then
 * onActivityResult, then ScanPayHelper, and finally a success fragment or a toast.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.cashier.connect.bean.socket.model.CashierPayResultInfo;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.cashier.business.dishs.DishMenuActivity;
import com.raldelor.android.pos.cashier.business.dishs.discount.DiscountSetFragment;
import com.raldelor.android.pos.cashier.business.dishs.zxing.decode.NCaptureActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.permission.PermissionHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.Logger;
import unnamed.PermissionCallback;

/**
 * 类描述：去支付界面
 */
public class PreparePayFragment extends BaseFragment
        implements View.OnClickListener, PreparePayContract.PayView {

    /**
     * 日志TAG
     */
    public static final String TAG = PreparePayFragment.class.getSimpleName();
    /**
     * Set in showOrderInfo to "¥" followed by the order's realPrice text.
     */
    private TextView priceView;//待支付金额
    /**
     * Looked up by tag in the child fragment manager rather than created here, so it must already
     * be attached under that tag once the layout is inflated.
     */
    private PayInfoFragment payInfoFragment;
    /**
     * Injected through setPresenter; every click handler calls presenter.getOrder(), so this must
     * be non-null before the view becomes interactive.
     */
    private PreparePayContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cashier_fragment_pay, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setPresenter(PreparePayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrderInfo(GenTempOrderResponse order) {
        // The amount label and the embedded info fragment are both refreshed from the same order
        // object, keeping the two in step.
        priceView.setText("¥" + order.realPrice.toString());
        payInfoFragment.showOrderInfo(order);
    }

    @Override
    public void showLoading() {
        // Showing and dismissing both use the host activity, so a loading dialog opened here is
        // closed by hideLoading on the same activity.
        ProgressDialogs.show(getHostActivity());
    }

    @Override
    public void hideLoading() {
        ProgressDialogs.dismiss(getHostActivity());
    }

    @Override
    public void backToDishMenu() {
        //通知关闭下单界面
        DrivenBus.post("DishMenuPresenter/finishActivity");
        getHostActivity().finish();
        Intent intent = new Intent(getContext(), DishMenuActivity.class);
        startActivity(intent);
    }


    /**
     * 初始化标题栏
     */
    private void initToolbar(View v) {
        MwToolbar toolbar = (MwToolbar) v.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_pay));
        toolbar.setRightText(getString(R.string.cashier_discount_set));
        // The right action opens discount selection, and the left (back) action finishes the whole
        // host activity instead of popping this fragment.
        toolbar.setOnRightClickListener(v1 -> onDiscountClick());
        toolbar.setOnLeftClickListener(v1 -> getActivity().finish());
    }

    private void initViews(View v) {
        initToolbar(v);
        priceView = (TextView) v.findViewById(R.id.tv_price);
        // The view's click listeners route through onClick below, which switches on the view id.
        payInfoFragment = (PayInfoFragment) getChildFragmentManager().findFragmentByTag(getString(R.string.cashier_payinfofragment_tag));
        v.findViewById(R.id.tv_wait_pay).setOnClickListener(this);
        v.findViewById(R.id.tv_pay_other).setOnClickListener(this);
        v.findViewById(R.id.tv_pay_cash).setOnClickListener(this);
        v.findViewById(R.id.tv_pay_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wait_pay) {//暂不结账
            // Holding the order is left entirely to the presenter; the fragment only logs the tap.
            Analytics.track("点击暂不结账", presenter.getOrder().temOrder.orderID, "", "60300", "");
            presenter.holdOrder();
        } else if (id == R.id.tv_pay_other) {//其它支付
            onPayOtherClick();
        } else if (id == R.id.tv_pay_cash) {//现金支付
            onPayCashClick();
        } else if (id == R.id.tv_pay_scan) {
            Analytics.track("点击扫码", presenter.getOrder().temOrder.orderID, "", "60300", "");
            // The scanner is opened only when the permission callback reports status 0; any other
            // status leaves the screen unchanged.
            PermissionHelper.request(getHostActivity(), new PermissionCallback() {
                @Override
                public void onPermissionResult(int status) {
                    if (status == 0) {
                        Intent scanIntent = new Intent(getHostContext(), NCaptureActivity.class);
                        // The scanner receives scan type 2, the table name and the amount text;
                        // request code 1003 is the one onActivityResult matches to start payment.
                        scanIntent.putExtra("scan_type", 2);
                        scanIntent.putExtra("pay_table", presenter.getTable().fsmtablename);
                        scanIntent.putExtra("pay_amount", presenter.getOrder().realPrice.toString());
                        startActivityForResult(scanIntent, 1003);
                    }
                }
            }, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled scan does nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1003:
                    //二维码扫描返回
                    if (data != null) {
                        String code = data.getStringExtra("qr_code");
                        // A missing or empty qr_code extra is logged, and no payment is attempted.
                        if (TextUtils.isEmpty(code)) {
                            Logger.log("扫描的二维码为空或未扫码返回支付明细");
                            return;
                        }
                        Analytics.track(TAG + "扫码返回：" + code, "60300");
                        // The scanned code is handed to ScanPayHelper together with this fragment;
                        // status 0 in the callback opens PaySuccessFragment with the result info,
                        // and any other status shows statusMsg as a toast.
                        ScanPayHelper.pay(this, code, new ScanPayCallback() {
                            @Override
                            public void onScanPayResult(int status, String statusMsg, String businessID, CashierPayResultInfo resultInfo) {
                                if (0 == status) {
                                    //支付成功
                                    PaySuccessFragment.start(getActivity(), resultInfo);
                                } else {//支付失败
                                    ToastUtil.show(statusMsg);
                                }
                            }
                        });
                    }
                // Request codes other than 1003 are ignored.
                default:
                    break;
            }
        }
    }

    /*******************************************************************************
     * 点击事件
     *******************************************************************************/
    private void onDiscountClick() {
        Analytics.track("点击优惠", presenter.getOrder().temOrder.orderID, "", "60300", "");
        // The discount dialog gets the base amount priceTotalOriginAfterGift minus totalRound (for
        // example 100.00 − 0.50 = 99.50) and the currently selected discount.
        DiscountSetFragment fragment = DiscountSetFragment.newInstance(presenter.getOrder().temOrder.priceTotalOriginAfterGift.subtract(presenter.getOrder().temOrder.totalRound), presenter.getSelectedDiscount());
        fragment.setListener(discount -> {
            // The chosen discount is applied through the presenter, which then pushes refreshed
            // order data back to the view.
            presenter.applyDiscount(discount);
            Analytics.track("选中的优惠：" + discount.toString(), "60300");
        });
        FragmentNavigator.show(getFragmentManager(), fragment, DiscountSetFragment.TAG);
    }


    private void onPayCashClick() {
        Analytics.track("点击现金收银", presenter.getOrder().temOrder.orderID, "", "60300", "");
        // An existing PayCashFragment under its tag is reused; otherwise a new one is built with a
        // first argument of 0 and the current order.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(PayCashFragment.TAG);
        if (fragment == null) {
            fragment = PayCashFragment.newInstance(0, presenter.getOrder());
        }
        FragmentNavigator.show(getFragmentManager(), fragment, PayCashFragment.TAG);
    }


    private void onPayOtherClick() {
        Analytics.track("点击其它支付", presenter.getOrder().temOrder.orderID, "", "60300", "");
        // This follows the same reuse-or-create pattern as cash payment, keyed by
        // PayOtherFragment.TAG.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(PayOtherFragment.TAG);
        if (fragment == null) {
            fragment = PayOtherFragment.newInstance(presenter.getOrder());
        }
        FragmentNavigator.show(getFragmentManager(), fragment, PayOtherFragment.TAG);
    }
}
