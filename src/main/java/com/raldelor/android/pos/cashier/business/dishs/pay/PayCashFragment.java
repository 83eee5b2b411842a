/*
 * Takes a cash payment for one order. The order and a purePay flag arrive as fragment arguments,
 * and the order's realPrice becomes the payable amount on the MoneyPayPad. The number pad forwards
 * each ordinary key to that money pad. Its cash key checks the tendered amount, then sends a
 * CashierPayRequest over the socket client. The reply updates the shared current order ID and
 * order token. On success with data, it opens the pay success screen; on failure, it toasts the
 * server message.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.cashier.connect.bean.socket.CashierPayResultResponse;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.cash.view.CashNumberPad;
import com.raldelor.android.pos.cashier.business.cash.view.MoneyPayPad;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.CashierPayRequest;
import unnamed.CashierService;
import unnamed.SocketCallback;
import unnamed.SocketClient;

public class PayCashFragment extends BaseFragment {
    public static final String TAG = PayCashFragment.class.getSimpleName();
    protected CashNumberPad cashNumberPad;
    protected MoneyPayPad moneyPayPad;
    /**
     * A value of 1 makes the request go out with no order ID; any other value sends the temporary
     * order's ID.
     */
    private int purePay;
    private GenTempOrderResponse orderResponse;

    /**
     * The argument keys written here must match the ones onViewCreated reads back.
     */
    public static PayCashFragment newInstance(int purePay, GenTempOrderResponse orderResponse) {
        Bundle args = new Bundle();
        args.putSerializable(GenTempOrderResponse.class.getSimpleName(), orderResponse);
        args.putInt("Key_PurePay", purePay);
        PayCashFragment fragment = new PayCashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_cash_pay, container, false);
        // Views are found here, before the arguments are read in onViewCreated, so moneyPayPad
        // already exists when setupPayPad runs.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, purePay keeps 0, orderResponse stays null and the pay pad is given no
        // payable amount.
        if (getArguments() != null) {
            purePay = getArguments().getInt("Key_PurePay");
            orderResponse = (GenTempOrderResponse) getArguments().getSerializable(GenTempOrderResponse.class.getSimpleName());
            setupPayPad();
        }
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_cash_pay));
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void initViews(View view) {
        initToolbar(view);
        cashNumberPad = view.findViewById(R.id.cash_number_pad);
        cashNumberPad.inflateLayout(R.layout.cashier_num_pad_cash_pay);
        // The cash key submits the payment, and every other key is passed to moneyPayPad as input.
        // The lambda reads moneyPayPad only on a click, so assigning it after this listener is set
        // still works.
        cashNumberPad.setOnNumberClickListener((resID, inputNumber) -> {
            if (resID == R.id.btn_cash) {
                // Stops the submit and toasts that the amount received may not be less than the
                // amount due.
                if (!moneyPayPad.isEnoughCash()) {
                    ToastUtil.show("实收金额不能小于应收金额");
                    return;
                }
                Analytics.trackEvent("进行现金收银：应付=" + orderResponse.realPrice + " 实付=" + moneyPayPad.getInput(),
                        null, "", "60300", "");


                // With purePay 1, this calls send(null, realPrice, input, 1); otherwise the
                // temporary order's orderID is sent.
                String orderId = purePay == 1 ? null : orderResponse.temOrder.orderID;
                Progress progress = ProgressDialogs.show(this, "支付中");
                SocketClient.request(CashierPayRequest.class,
                        new SocketCallback<SocketResponse<CashierPayResultResponse>>() {
                            @Override
                            public void handleResponse(SocketResponse<CashierPayResultResponse> socketResponse) {
                                // The dialog is dismissed only in handleResponse, before any check
                                // of the reply, so a null reply also closes it.
                                progress.dismiss();
                                // A null reply is only printed, and the user sees nothing beyond
                                // the closed dialog.
                                if (socketResponse == null) {
                                    System.out.println("返回的Socket为空");
                                } else {
                                    //无论结果如何，都把orderid更新
                                    if (socketResponse.data != null) {
                                        // The new ID is written only when a current order exists
                                        // to receive it.
                                        if (!TextUtils.isEmpty(socketResponse.data.orderIDNeedUpdate)
                                                && CashierService.getInstance().getCurrentOrder() != null) {
                                            CashierService.getInstance().getCurrentOrder().orderID = socketResponse.data.orderIDNeedUpdate;
                                        }
                                        if (!TextUtils.isEmpty(socketResponse.data.orderTokenNew)) {
                                            AppContext.getInstance().setOrderToken(socketResponse.data.orderTokenNew);
                                        }
                                    }

                                    // A success without data leaves the user on this screen with
                                    // no message.
                                    if (socketResponse.success()) {
                                        if (socketResponse.data != null) {
                                            PaySuccessFragment.start(getActivity(), socketResponse.data.info);
                                        }
                                    } else {
                                        ToastUtil.show(socketResponse.message);
                                    }
                                }
                            }

                            @Override
                            public void handleRawResponse(SocketResponse response) {
                            }
                        }).send(orderId, orderResponse.realPrice, moneyPayPad.getInput(), purePay);
            } else {
                moneyPayPad.onKeyInput(inputNumber);
            }
        });
        moneyPayPad = view.findViewById(R.id.pad_money_pay);
    }

    private void setupPayPad(){
        // The same realPrice goes out as the payable amount in the request, so the pad and the
        // server work from one figure.
        moneyPayPad.setPayable(orderResponse.realPrice);
    }
}
