/*
 * Shows the quick-cash keypad screen. Pad keys feed CalculateFlexView, and its running total is
 * shown and range-checked here. The cash button opens a pay-type dialog. Type 1 opens
 * PayCashFragment over this screen. Type 2 asks for the camera permission and starts the code
 * scanner for a result. The scanned code and the total are then passed to ScanPayHelper, which
 * opens the success screen or shows the error message.
 */
package com.raldelor.android.pos.cashier.business.cash.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.cashier.connect.bean.socket.model.CashierPayResultInfo;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.dishs.pay.PayCashFragment;
import com.raldelor.android.pos.cashier.business.dishs.pay.PaySuccessFragment;
import com.raldelor.android.pos.cashier.business.dishs.pay.ScanPayCallback;
import com.raldelor.android.pos.cashier.business.dishs.pay.ScanPayHelper;
import com.raldelor.android.pos.cashier.business.dishs.zxing.decode.NCaptureActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.permission.PermissionHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import unnamed.Analytics;
import unnamed.MoneyFormatter;
import unnamed.Logger;
import unnamed.PermissionCallback;

public class CashFragment extends BaseFragment {
    public static final String TAG = CashFragment.class.getSimpleName();

    protected CashNumberPad numberPad;
    protected CalculateFlexView calcView;
    protected TextView resultText;
    protected View cashButton;

    /**
     * The latest total from the calculator. amountValid is false while that total is above the
     * allowed limit.
     */
    private double totalAmount;
    private boolean amountValid = true;


    public static CashFragment newInstance() {
        Bundle args = new Bundle();
        CashFragment fragment = new CashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_cash_pos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_cash));
        // The back arrow finishes the whole host activity, not just this fragment.
        toolbar.setOnLeftClickListener(v -> getActivity().finish());

        numberPad = view.findViewById(R.id.cash_number_pad);
        numberPad.inflateLayout(R.layout.cashier_simple_number_pad);
        // A view keeps only one click listener. The listener set on this button later replaces the
        // one the pad gave it, so its "OK" value never reaches the calculator.
        cashButton = numberPad.findViewById(R.id.btn_cash);
        calcView = view.findViewById(R.id.cash_flex_cal);
        numberPad.setOnNumberClickListener((buttonId, buttonValue) -> {
            calcView.onKeyInput(buttonValue);
        });
        resultText = view.findViewById(R.id.tv_cash_result);
        calcView.setOnCalculateResult(result -> {
            totalAmount = result;
            // The limit is 999,999,999.99, so a total of 1,000,000,000 shows the "amount too
            // large" text. The total is still stored, but both pay paths refuse it.
            if (result - 9.9999999999E08 > 0) {
                resultText.setText("金额过大");
                amountValid = false;
            } else {
                amountValid = true;
                // For example, 15.0 is shown as "¥15.00".
                resultText.setText(String.format("¥%s", new DecimalFormat("0.00").format(result)));
            }
        });

        cashButton.setOnClickListener(v -> {
            Analytics.onEvent(TAG + "点击收款", "60300");
            CashPayTypeFragment cashPayTypeFragment = CashPayTypeFragment.newInstance();
            cashPayTypeFragment.setOnPayTypeListener(payType -> {
                // 1 and 2 are the values CashPayTypeFragment sends for its cash and scan buttons.
                switch (payType) {
                    case 1:
                        if (!amountValid) {
                            ToastUtil.show("金额过大");
                        } else {
                            launchCashPayment();
                        }
                        break;
                    case 2:
                        if (!amountValid) {
                            ToastUtil.show("金额过大");
                        } else {
                            //运行时权限处理
                            PermissionHelper.requestPermission(requireActivity(), new PermissionCallback() {
                                @Override
                                public void onResult(int allow) {
                                    // The scanner opens only when the callback reports 0. Any
                                    // other value does nothing.
                                    if (allow == 0) {
                                        Analytics.onEvent(TAG +"选折扫码："+totalAmount,"60300");
                                        Intent intent = new Intent(requireContext(), NCaptureActivity.class);
                                        intent.putExtra("scan_type", 2);
                                        // The amount goes as the double's string form, so 12.5 is
                                        // sent as "12.5" and 15 as "15.0".
                                        intent.putExtra("pay_amount", "" + totalAmount);
                                        // The request code 1003 is handled in onActivityResult.
                                        startActivityForResult(intent, 1003);
                                    }
                                }
                            }, Manifest.permission.CAMERA);
                        }
                        break;
                }
            });
            cashPayTypeFragment.show(getChildFragmentManager(), CashPayTypeFragment.TAG);
        });
    }



    private void launchCashPayment() {
        Analytics.onEvent(TAG + "选折现金收款：" + totalAmount, "60300");
        // Reuses a PayCashFragment already registered under its tag instead of building a second
        // one.
        Fragment cashFragment = getFragmentManager().findFragmentByTag(PayCashFragment.TAG);
        if (cashFragment == null) {
            GenTempOrderResponse genTempOrderResponse = new GenTempOrderResponse();
            // new BigDecimal(double) takes the double's exact binary value. The two-digit string
            // comes from MoneyFormatter.
            genTempOrderResponse.realPrice = MoneyFormatter.format(new BigDecimal(totalAmount), 2);
            cashFragment = PayCashFragment.newInstance(1, genTempOrderResponse);
        }

        // The pay screen is added over the content and this fragment is hidden. The back stack
        // entry makes Back remove the pay screen and show this one again.
        getFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, cashFragment, PayCashFragment.TAG)
                .hide(CashFragment.this)
                .addToBackStack(PayCashFragment.TAG)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored without any message.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1003://扫码支付
                    if (data != null) {
                        String authCode = data.getStringExtra("qr_code");
                        // A result without a code is only logged, and no payment is attempted.
                        if (TextUtils.isEmpty(authCode)) {
                            Logger.log("扫描的二维码为空或未扫码返回支付明细");
                            return;
                        }
                        Analytics.onEvent(TAG + "扫码返回："+authCode, "60300");
                        // The amount uses the same string form that was passed to the scanner.
                        ScanPayHelper.pay(this, "" + totalAmount, authCode, new ScanPayCallback() {
                            @Override
                            public void onResult(int resultCode, String resultInfo, String method, CashierPayResultInfo rwi) {
                                //支付成功，页面跳转
                                if (resultCode == 0 ) {
                                    // Result code 0 opens the success screen with the payment
                                    // details. Any other code shows resultInfo as a toast.
                                    PaySuccessFragment.start(getActivity(), rwi);
                                } else {
                                    ToastUtil.show(resultInfo);
                                }
                            }
                        });
                    }
                    break;
            }


        }
    }
}
