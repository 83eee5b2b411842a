/*
 * Amount entry screen for scan-to-pay. Keypad keys feed a calculator view, whose results
 * showAmount checks against an upper cap. Confirm checks the amount and the pay permission, then
 * opens the scanner. A scanned code returned under request code 1003 starts a micro pay through
 * the presenter, and showPaySuccess either opens a success fragment or shows the failure message.
 * A PaySuccessEvent received through EventBus resets the display. The presenter must be set
 * through onValue before onResume.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.cash.view.CalculateFlexView;
import com.sollavo.widelypaycashier.business.cash.view.CashNumberPad;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;
import com.sollavo.widelypaycashier.business.zxing.ScanModle;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.event.PaySuccessEvent;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

import unnamed.WcLog;

public class CashFragment extends BaseFragment implements PaySuccessContract.View2 {
    public static final String TAG = CashFragment.class.getSimpleName();
    protected CashNumberPad numberPad;
    protected CalculateFlexView flexView;
    protected TextView resultText;
    protected View confirmButton;

    private PaySuccessContract.Presenter presenter;
    private double amount;
    /**
     * Starts true and is set by showAmount on every calculator result; confirm refuses to pay
     * while it is false.
     */
    private boolean amountValid = true;

    public static CashFragment newInstance() {
        return new CashFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_cash, container, false);
        // This registration pairs with the unregister in onDestroy, not in onDestroyView.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setTitle("收款");
        toolbar.setOnLeftClickListener(v -> onBackClicked(v));

        //初始化 键盘
        numberPad = (CashNumberPad) view.findViewById(R.id.cash_number_pad);
        // confirmButton is looked up inside the inflated pad layout, so inflateLayout must run
        // before that lookup.
        numberPad.inflateLayout(R.layout.cashier_simple_number_pad);
        confirmButton = numberPad.findViewById(R.id.btn_cash);
        flexView = (CalculateFlexView) view.findViewById(R.id.cash_flex_cal);
        numberPad.setOnNumberClickListener((index, key) -> onNumberClicked(index, key));
        resultText = (TextView) view.findViewById(R.id.tv_cash_result);
        bindListeners();
    }

    private void onBackClicked(View v) {
        getActivity().finish();
    }

    private void onNumberClicked(int id, String number) {
        flexView.inputKey(number);
    }

    private void bindListeners() {
        flexView.setOnCalculateResult(result -> showAmount(result));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void showAmount(double result) {
        amount = result;
        // Example: 10000000 minus 9999999.99 is 0.01, above 0, so it is marked invalid; 12.5
        // passes and shows as "¥12.50". amount is stored either way.
        if (result - 9999999.99 > 0) {
            resultText.setText("金额过大");
            amountValid = false;
        } else {
            amountValid = true;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            resultText.setText(String.format("¥%s", decimalFormat.format(result)));
        }

    }

    private void onConfirmClick(View v) {
        //先校验金额
        WcLog.debug(TAG + " 点击收款，收款金额：" + amount);
        // amount starts at 0, so confirming before any input stops here.
        if (amount <= 0) {
            ToastUtil.showToast("请输入正确金额");
            return;
        }

        if (!amountValid) {
            ToastUtil.showToast("金额过大");
            return;
        }

        PayStatusData data = presenter.getPayStatus();
        // A null status is treated like an enabled one and goes to the scanner; any other status
        // stops here, and only a boss is sent on to the settings screen.
        if (data == null || data.getEpay() == PayStatusData.STATUS_SUCCESS) {
            launchScan();
        } else {
            ToastUtil.showToast("请先开通收款权限!");
            if (BaseDataRepository.getInstance().isBoss()) {
                SetTemplateActivity.start(getBaseActivity(), 3);
            }
        }
    }

    private void launchScan() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The scanner receives the amount as a two-decimal string, e.g. 12.5 becomes "12.50".
        WcScanActivity.launch(this, new ScanModle.Builder()
                .setAmount(decimalFormat.format(amount))
                .setTitle("扫码收款").setHintText("将支付宝/微信付款二维码放入框内，即可自动扫码收款")
                .build());
    }


    @Override
    public void onResume() {
        super.onResume();
        // presenter is assigned only in onValue, so onValue must have run before the first resume.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    //处理二维码扫描返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Only request code 1003 with a non-empty qr_code extra starts a payment. The
                // amount goes through String.valueOf, so 12.5 is sent as "12.5", not in the
                // two-decimal form given to the scanner.
                case 1003:
                    if (null != data) {
                        String code = data.getStringExtra("qr_code");
                        if (!TextUtils.isEmpty(code)) {
                            WcLog.debug("扫描的code：" + code);
                            presenter.startMicroPay(String.valueOf(amount), code);
                        } else {
                            WcLog.debug("扫描的二维码为空");
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        ProgressHelper.showProgress(this);
    }

    @Override
    public void hideLoading() {
        ProgressHelper.dismissProgress(this);
    }


    @Override
    public void showPaySuccess(MicroPayData microPayData) {
        WcLog.debug("支付结果：" + new Gson().toJson(microPayData));
        //支付成功
        if (microPayData.isPaySuccess()) {
            FragmentHelper.addFragmentToFragment(this, PaySuccessFragment.newInstance(microPayData));
        }

        //支付失败
        if (microPayData.isPayFailed()) {
            ToastUtil.showToast(microPayData.getPayFailMsg());
        }
    }

    @Override
    public void onValue(PaySuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void onMessageEvent(PaySuccessEvent event) {
        // Resets the display text and feeds the C key to the calculator as the keypad would;
        // amount itself changes only when the calculator reports a result through showAmount.
        resultText.setText("¥0.00");
        flexView.inputKey("C");
    }
}
