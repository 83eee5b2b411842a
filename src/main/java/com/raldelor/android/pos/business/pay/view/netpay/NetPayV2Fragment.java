/*
 * Shows a pay-by-code screen and hands the payment work to a PayPresenter. Text typed into
 * codeEdit is debounced by a Handler, then the full code and the amount go to the presenter. The
 * presenter's listener callbacks switch the view between its waiting, sending and result states.
 * setPresenter and setPayInfo must be called before the view is created, since showAmount reads
 * amount and any scan calls into payPresenter. The code watcher is attached while waiting or
 * showing a result and detached while sending, so input typed during a request does not start
 * another payment.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.util.AnimationUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.Logger;

public class NetPayV2Fragment extends BaseFragment {

    private ImageView closeImage;
    private EditText codeEdit;
    private TextView priceLabel;
    private ImageView statusImage;
    private TextView statusNameLabel;
    private TextView resultLabel;
    private TextView retryLabel;

    private BigDecimal amount = BigDecimal.ZERO;//待支付金额
    private int payStatus;//支付状态
    private String barCode;
    private PayPresenter payPresenter;

    public NetPayV2Fragment() {
    }

    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showSending();
            barCode = codeEdit.getText().toString().trim();
            startPay(barCode, amount);
            // showSending has already detached the watcher, so this clear queues no new message
            // unless a presenter callback re-attached it during startPay.
            codeEdit.setText("");
        }
    };

    /**
     * Success and failure both lead to showResult with the presenter's text, and onFinish closes
     * the screen.
     */
    private void startPay(String barCode, BigDecimal amount) {
        payPresenter.pay(barCode, amount, new PayPresenter.PayStateListener() {
            @Override
            public void onSuccess(String result) {
                showResult(result);
            }

            @Override
            public void onFailure(String result) {
                showResult(result);
            }

            @Override
            public void onFinish() {
                dismissPay();
            }
        });
    }

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Dropping the pending message first restarts the 300 ms wait on every change, so one
            // burst of characters yields one payment.
            delayHandler.removeMessages(0);
            Logger.log("----" + s.toString().trim());
            delayHandler.sendEmptyMessageDelayed(0, 300);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void removeCodeWatcher() {
        codeEdit.removeTextChangedListener(codeWatcher);
    }

    private void addCodeWatcher() {
        // Focus is requested so the next input lands in codeEdit.
        codeEdit.requestFocus();
        codeEdit.addTextChangedListener(codeWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_pay_layout_v2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.performClick();
        bindViews(view);
        showAmount();
    }

    private void bindViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.mNetPayCloseImg);
        codeEdit = (EditText) view.findViewById(R.id.mNetPayCodeEdt);
        priceLabel = (TextView) view.findViewById(R.id.mNetPayPriceLabel);
        statusImage = (ImageView) view.findViewById(R.id.mNetPayStatusImg);
        statusNameLabel = (TextView) view.findViewById(R.id.mNetPayStatusNameLabel);
        resultLabel = (TextView) view.findViewById(R.id.mNetPayResultLabel);
        retryLabel = (TextView) view.findViewById(R.id.mNetPayRetryLabel);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPay();
            }
        });

        retryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSending();
                // A requestId of 0 starts a fresh payment with the last barCode; otherwise the
                // presenter retries its earlier request.
                if (payPresenter.requestId == 0) {
                    startPay(barCode, amount);
                } else {
                    payPresenter.retry(new PayPresenter.PayStateListener() {
                        @Override
                        public void onSuccess(String result) {
                            showResult(result);
                        }

                        @Override
                        public void onFailure(String result) {
                            showResult(result);
                        }

                        @Override
                        public void onFinish() {
                            dismissPay();
                        }
                    });
                }
            }
        });
    }

    private void showAmount() {
        // toPlainString avoids exponent notation; for example, a value of 1E+2 shows as 100.
        priceLabel.setText(amount.toPlainString());
        showWaiting();
    }

    /**
     * 等待扫码
     */
    public void showWaiting() {
        addCodeWatcher();
        statusImage.setBackgroundResource(R.drawable.waitting_scan);
        final AnimationDrawable animationDrawable = (AnimationDrawable) statusImage.getBackground();
        animationDrawable.start();
        statusNameLabel.setVisibility(View.VISIBLE);
        statusNameLabel.setText("等待扫码...");
        resultLabel.setVisibility(View.GONE);
        retryLabel.setVisibility(View.INVISIBLE);
    }


    /**
     * 正在发送扣款指令
     */
    public void showSending() {
        removeCodeWatcher();
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setBackgroundResource(R.drawable.waitting_pay1);
        AnimationUtil.start(statusImage, getContext());
        statusNameLabel.setVisibility(View.VISIBLE);
        statusNameLabel.setText("正在发送扣款指令...");
        resultLabel.setVisibility(View.INVISIBLE);
        retryLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * 支付结果
     */
    public void showResult(String resultStr) {
        // The watcher is re-attached so a new scan can start another payment from the result
        // screen.
        addCodeWatcher();
        statusNameLabel.setVisibility(View.GONE);
        statusImage.setVisibility(View.INVISIBLE);
        // Resource id 0 clears any foreground image.
        statusImage.setImageResource(0);
        statusImage.clearAnimation();
        resultLabel.setVisibility(View.VISIBLE);
        resultLabel.setText(resultStr);
        retryLabel.setVisibility(View.VISIBLE);

    }


    /**
     * 退出当前页面
     */
    public void dismissPay() {
        dismissSelf();
    }

    /**
     * amount must be set before onViewCreated, which reads it in showAmount.
     */
    public void setPayInfo(BigDecimal amount, int payStatus) {
        this.amount = amount;
        this.payStatus = payStatus;
    }

    public void setPresenter(PayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void o_() {
        super.o_();
        // Removes any queued debounce message, so handleMessage cannot update the views or start a
        // payment after this point.
        delayHandler.removeMessages(0);
    }
}
