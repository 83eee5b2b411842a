/*
 * Runs a scan-to-pay screen for one order. A code typed into an EditText, or pushed into it by a
 * scanner device, is debounced and then checked for its leading digit, its length and its channel.
 * The code is then paid either through an injected ScanHandler or through a socket request, whose
 * result is routed by status. setPayParams must be called before the view is built, because
 * bindViews shows amount and the log lines read orderId and billNo. The paying flag blocks new
 * scans while a socket request is in flight, and thirdOrderId keeps the last known third-party
 * order id so the retry button can resend it. Outcomes reach payCallback as code 0 for success, 1
 * for failure and 2 for pending.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.AnimationUtil;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.Analytics;
import unnamed.FeatureSwitch;
import unnamed.IntParser;
import unnamed.LogHelper;
import unnamed.MoneyFormatter;
import unnamed.NetCallback;
import unnamed.ScanDeviceManager;
import unnamed.ScanManager;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * Implements ScanListener so that codes pushed by the scanner device arrive in onScanResult.
 */
public class NetPayFragment extends OverHomeFragment implements ScanManager.ScanListener {
    private TextView waitText;
    private TextView payTypeText;
    private TextView researchText;
    private ImageView cancelButton;
    private EditText barCodeEdit;
    private ImageView waitImage;
    private RelativeLayout operateLayout;
    private String orderId;
    private String billNo;
    private BigDecimal amount = BigDecimal.ZERO;
    private boolean needConfirm = false;//是否需要确认付款
    private PayCallback payCallback;
    private String payCode;
    /**
     * Maps channel codes to whether the shop allows them. checkPayType reads key 18002 for pay
     * type 1 and key 18001 for pay type 2, and a missing key counts as not allowed.
     */
    private ArrayMap<String, Boolean> channelSupport = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // orderId and billNo hold values here only if setPayParams ran before the fragment was
        // created; otherwise null is logged.
        LogHelper.log("1311", "启动网络支付窗口 orderid=" + orderId + ",billno=" + billNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_pay_layout, container, false);
        bindViews(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }//拦截点击事件
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the code field each time the screen resumes, so typed or scanned
        // characters land in it and trigger scanWatcher.
        barCodeEdit.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            barCodeEdit.requestFocus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.performClick();
        // Registration comes after bindViews, because onScanResult writes into barCodeEdit.
        registerScanner();
    }

    private void registerScanner() {
        // Registration depends on FeatureSwitch. dismissSelf() checks the same switch before unregistering,
        // so the two stay paired.
        if (FeatureSwitch.isEnabled()) {
            ScanDeviceManager.getInstance().register(this);
        }
    }

    private void bindViews(View view) {
        TextView priceText = (TextView) view.findViewById(R.id.tv_amount);
        // amount is read only once, here, so changing it through setPayParams after the view
        // exists does not update the price text.
        priceText.setText(CurrencyUtil.getSymbol() + MoneyFormatter.format(amount));
        barCodeEdit = (EditText) view.findViewById(R.id.et_bar_code);
        waitImage = (ImageView) view.findViewById(R.id.iv_waitting);
        waitText = (TextView) view.findViewById(R.id.tv_waitting);
        payTypeText = (TextView) view.findViewById(R.id.tv_pay_Type);
        researchText = (TextView) view.findViewById(R.id.tv_pay_research);
        cancelButton = (ImageView) view.findViewById(R.id.tv_pay_cancel);
        operateLayout = (RelativeLayout) view.findViewById(R.id.rl_mobile_operate);
        operateLayout.setVisibility(View.VISIBLE);
        researchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.track("网络支付->点击重试按钮 orderid=" + orderId + ",billno=" + billNo, "9008");
                retryPay();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.track("网络支付->点击关闭按钮 orderid=" + orderId + ",billno=" + billNo, "9009");
                dismissSelf();
            }
        });
        barCodeEdit.requestFocus();
        barCodeEdit.addTextChangedListener(scanWatcher);
        showWaitingScan();
    }

    private TextWatcher scanWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change cancels the pending run and schedules a new one 200 ms later, so a burst
            // of characters from one scan triggers a single check on the full code. Changes are
            // ignored while a socket payment is in flight.
            if (!paying) {
                barCodeEdit.removeCallbacks(scanRunnable);
                barCodeEdit.postDelayed(scanRunnable, 200);
            }
        }
    };

    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            LogHelper.log("1311", "网络支付 扫码为" + barCodeEdit.getText().toString().trim() + " orderid=" + orderId + ",billno=" + billNo);

            // When ClickGuard rejects the run, the code is left in the field and only the scanner
            // registration is renewed.
            if (!ClickGuard.allow(barCodeEdit)) {
                registerScanner();
                return;
            }

            //1.检查此条码是否能处理
            String txt = barCodeEdit.getText().toString().trim();
            if (txt.length() <= 0 || TextUtils.isEmpty(txt)) {
                return;
            }

            // The first character decides the channel, and a non-digit parses to -1, which fails
            // checkPayType. For example, 134567890123456789 gives payType 1.
            int payType = IntParser.parse(txt.substring(0, 1), -1);
            if (!checkPayType(payType)) {
                restartScan();
                return;
            }

            // Only codes of 18 to 24 characters pass. The 18-character example above passes, while
            // a 17-character one shows a toast and the field is cleared.
            if (txt.length() < 18 || txt.length() > 24) {//扫码位数是否正确

                ToastUtil.show("扫码出错,请重新扫码(位数)！");
                restartScan();
                return;
            }
            //2.可支付则开始支付
            final String code = txt;
            barCodeEdit.setTag("");
            // An injected ScanHandler takes over the payment and reports back through onPaySuccess
            // or onPayFailed with a null response. This path does not set paying, so it does not
            // block further scans.
            if (null != scanHandler) {
                scanHandler.handleScan(payType, code, new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse response) {
                        onPaySuccess(code, null);
                    }

                    @Override
                    public boolean onFail(NetResponse response) {
                        onPayFailed(code, null);
                        return false;
                    }
                });
            } else {
                pay(code);
            }
            // The field is cleared right after dispatch so the next scan starts empty, and the
            // operate controls stay hidden until a result shows them again.
            resetScanInput();
            operateLayout.setVisibility(View.INVISIBLE);
            barCodeEdit.requestFocus();
        }
    };

    /**
     * 重置扫码的输入条件
     */
    private void resetScanInput() {
        // Detaching the watcher around setText keeps the clear from scheduling scanRunnable.
        barCodeEdit.removeTextChangedListener(scanWatcher);
        barCodeEdit.setText("");
        barCodeEdit.addTextChangedListener(scanWatcher);
    }

    /**
     * 重新启动扫码
     */
    private void restartScan() {
        resetScanInput();
        barCodeEdit.requestFocus();
        // Renews the scanner registration after a rejected code, but only when FeatureSwitch is
        // enabled.
        registerScanner();
    }

    /**
     * Returns true only when the type is 1 or 2, agrees with payCode when one is set, and its
     * channel is switched on in channelSupport; each rejection shows its own toast. For example,
     * payCode 18001 with payType 1 fails at step 2 even if 18002 is enabled.
     */
    private boolean checkPayType(int payType) {
        //1.检查支付类型正确（微信 支付宝）
        if (payType != 1 && payType != 2) {
            ToastUtil.show("扫码失败，请扫描{微信或支付宝}付款码");
            return false;
        }
        //2.检查支付方式与付款码一致
        if (!TextUtils.isEmpty(payCode)) {
            if (TextUtils.equals(payCode, "18001") && payType != 2) {
                ToastUtil.show("扫码失败，请扫描[支付宝]付款码");
                return false;
            } else if (TextUtils.equals(payCode, "18002") && payType != 1) {
                ToastUtil.show("扫码失败，请扫描[微信]付款码");
                return false;
            }
        }

        //3.检查屏蔽字段
        if (channelSupport == null) {
            // A null map is replaced by an empty one, which makes both channels unsupported in the
            // checks below.
            channelSupport = new ArrayMap<>();
        }
        Boolean support = channelSupport.get("18002");
        if (payType == 1 && (support == null || !support)) {
            ToastUtil.show("本店暂不支持微信支付");
            return false;
        }
        support = channelSupport.get("18001");
        if (payType == 2 && (support == null || !support)) {
            ToastUtil.show("本店暂不支持支付宝支付");
            return false;
        }
        return true;
    }

    private void showWaitingScan() {
        waitImage.setBackgroundResource(R.drawable.waitting_scan);
        waitText.setText("等待扫码...");
        // The cast requires waitting_scan to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) waitImage.getBackground();
        animationDrawable.start();
        payTypeText.setVisibility(View.GONE);
    }


    /**
     * True from pay or retryPay until payListener handles the reply, and scanWatcher skips
     * scheduling while it is set.
     */
    private boolean paying = false;

    private void showSending() {
        waitImage.setBackgroundResource(R.drawable.waitting_pay1);
        AnimationUtil.start(waitImage, getContext());

        waitText.setText("正在发送扣款指令...");
        waitText.setVisibility(View.VISIBLE);
        payTypeText.setVisibility(View.INVISIBLE);
    }

    /**
     * 调用支付
     */
    private void pay(String code) {
        paying = true;
        showSending();
        // needConfirm is passed through unchanged; it is false when the six-argument setPayParams
        // was used.
        SocketClient.create(ThirdPayRequest.class, payListener).pay(orderId, code, amount, needConfirm);
    }


    private String thirdOrderId = "";
    private int retryCount = 0;

    private void retryPay() {
        paying = true;

        operateLayout.setVisibility(View.INVISIBLE);
        payTypeText.setText("正在重试");
        showSending();
        // Resends using the thirdOrderId saved by the last failed or pending result, which stays
        // empty if no result has arrived.
        SocketClient.create(ThirdPayRequest.class, payListener).retryPay(orderId, thirdOrderId);


    }


    //支付结果回调
    SocketDataCallback<PayResultResponse> payListener = new SocketDataCallback<PayResultResponse>() {

        @Override
        public void onResponse(SocketResponse<PayResultResponse> response) {
            if (response.success()) {
                switch (response.data.thirdPayStatus) {
                    case 0:
                        onPaySuccess(response.data.thirdPayOrderID, response);
                        break;
                    case 1:
                        onPayFailed(response.data.thirdPayOrderID, response);
                        break;
                    case 2:
                        onPayPending(false, response.data.thirdPayOrderID, response);
                        break;
                }
            } else {
                // An unsuccessful response that carries data is treated as pending, so retry is
                // offered. With no data, it is also pending, using the last known thirdOrderId.
                if (response.data != null) {
                    onPayPending(false, response.data.thirdPayOrderID, response);
                } else {
                    onPayPending(false, thirdOrderId, response);
                }
            }

            // Cleared after the handlers run, so the state they show is in place before new scans
            // are accepted.
            paying = false;
        }
    };

    //支付成功
    public void onPaySuccess(String thirdOrderId, SocketResponse<PayResultResponse> response) {
        waitImage.setBackgroundResource(R.drawable.pay_succeed);
        waitImage.clearAnimation();
        waitText.setVisibility(View.INVISIBLE);
        payTypeText.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.INVISIBLE);
        payTypeText.setText("支付成功");

        // The callback runs before dismissSelf, so the owner receives the result while this
        // fragment is still shown.
        if (payCallback != null) {
            payCallback.onPayResult(0, "支付成功", thirdOrderId, response);
        }
        dismissSelf();
        researchText.setVisibility(View.GONE);
    }

    //支付失败
    public void onPayFailed(String thirdOrderId, SocketResponse<PayResultResponse> response) {
        // Saved so that a later retryPay sends this order id.
        this.thirdOrderId = thirdOrderId;

        // Screen updates depend on isAdded(), but payCallback is notified either way. The retry text is
        // hidden on failure; only the pending state shows it.
        if (isAdded()) {
            if (response != null) {
                // On the ScanHandler path the response is null, so no dialog appears.
                ConfirmDialog.show(this, response.message, getString(R.string.i_see));
            }

            waitImage.setBackgroundColor(ColorUtil.getColor(requireContext(), R.color.white));
            waitImage.clearAnimation();
            operateLayout.setVisibility(View.VISIBLE);
            waitText.setVisibility(View.INVISIBLE);
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText("支付失败");
            researchText.setVisibility(View.GONE);
        }
        if (payCallback != null) {
            payCallback.onPayResult(1, "支付失败", thirdOrderId, response);
        }
    }

    //支付中,不确定状态
    public void onPayPending(boolean confirmed, String thirdOrderId, SocketResponse<PayResultResponse> response) {
        this.thirdOrderId = thirdOrderId;

        if (isAdded()) {
            if (response != null) {
                // The dialog appears only when there is a message. The retry text is shown
                // only while the fragment is added.
                if (!TextUtils.isEmpty(response.message)) {
                    ConfirmDialog.show(this, response.message, getString(R.string.i_see));
                }
            }
            researchText.setVisibility(View.VISIBLE);
            waitImage.setBackgroundColor(ColorUtil.getColor(requireContext(), R.color.white));
            waitImage.clearAnimation();
            operateLayout.setVisibility(View.VISIBLE);
            waitText.setVisibility(View.INVISIBLE);
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText("请重试");
        }
        if (payCallback != null) {
            payCallback.onPayResult(2, "支付中", thirdOrderId, response);
        }
    }

    /**
     * Defaults needConfirm to false.
     */
    public void setPayParams(String payCode, final ArrayMap<String, Boolean> channelSupport, String orderId, String billNo, BigDecimal amount,
                             PayCallback payCallback) {
        setPayParams(payCode, channelSupport, orderId, billNo, amount, false, payCallback);
    }

    /**
     * Must run before the view is created, because bindViews reads amount when it sets the price
     * text.
     */
    public void setPayParams(String payCode, final ArrayMap<String, Boolean> channelSupport, String orderId, String billNo, BigDecimal amount, boolean needConfirm,
                             PayCallback payCallback) {
        this.payCallback = payCallback;
        this.orderId = orderId;
        this.billNo = billNo;
        this.amount = amount;
        this.payCode = payCode;
        this.channelSupport = channelSupport;
        this.needConfirm = needConfirm;
    }

    @Override
    public void onScanResult(String str) {
        // Writing the scanned string into the field fires scanWatcher, so device scans go through
        // the same debounce and checks as typed input.
        barCodeEdit.setText(str);
    }


    @Override
    public void dismissSelf() {
        super.dismissSelf();
        if (FeatureSwitch.isEnabled()) {
            ScanDeviceManager.getInstance().unregister();
        }
    }


    /**
     * When null, scans are paid through the socket request in pay.
     */
    private ScanHandler scanHandler = null;

    public void setScanHandler(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
    }

}
