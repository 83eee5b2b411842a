/*
 * A pre-payment screen for an open order: the cashier types an amount on a NumberKeyboard and taps
 * a payment type, and PrePayPresenter then carries out the payment. The presenter reports back
 * through the PrePayView methods: showPayData refills both lists and clears the amount, and
 * startNetPay hands online payments to NetPayHelper. Results of an online payment arrive in
 * netPayCallback. It reloads data or keeps a third-party order id on the refresh button, whose
 * click queries that payment's status over a socket and feeds the answer back into the same
 * callback. Tapping cancel on a paid record deletes it through the presenter, either at once or
 * after authorization and a confirmation dialog.
 */
package com.raldelor.android.pos.business.prepay;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.business.pay.view.PayTypeColors;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayHelper;
import com.raldelor.android.pos.business.pay.view.netpay.PayCallback;
import com.raldelor.android.pos.business.prepay.contract.PrePayPresenter;
import com.raldelor.android.pos.business.prepay.contract.PrePayView;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypeChecker;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.KeyboardItemProvider;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.NumberKeyboard;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AuthManager;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.MoneyFormatter;
import unnamed.PayTypeIcons;
import unnamed.PosSession;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;
import unnamed.Logger;

public class PrePayDialogFragment extends OverHomeFragment implements PrePayView {

    public static final String TAG = PrePayDialogFragment.class.getSimpleName();

    /**
     * Must be set before the view is created, because initAdapters and getHostActivity dereference
     * it.
     */
    public ScreenHost host;
    private Progress progressDialog;
    /**
     * Filled only through setPresenter; newInstance keeps no reference to the presenter it
     * constructs.
     */
    private PrePayPresenter presenter;

    private ImageView cancelImage;
    private TextView amountText;
    private NumberKeyboard numberKeyboard;
    private RecyclerView payMethodRecycler;
    private RecyclerView payedRecycler;
    private Button openCashBoxButton;
    private Button saveButton;

    private PosSession orderInfo;
    /**
     * setPayTypes and setSelectedPays keep the caller's list by reference, so the clear and addAll
     * in showPayData also change that caller's list.
     */
    private List<PayOriginModel> payTypes = new ArrayList<PayOriginModel>();
    private List<PayModel> selectedPays = new ArrayList<PayModel>();

    private BaseRecyclerAdapter<PayOriginModel> payTypeAdapter;
    private BaseRecyclerAdapter<PayModel> selectedPayAdapter;

    private TextView refreshButton;
    /**
     * The amount as typed; it is parsed to BigDecimal only when a payment type is tapped.
     */
    private String inputAmount = "";

    public static PrePayDialogFragment newInstance() {
        PrePayDialogFragment fragment = new PrePayDialogFragment();
        // The constructed presenter is not stored here; the fragment's presenter field depends on
        // it being set through setPresenter.
        new PrePayPresenterImpl(fragment);
        return fragment;
    }

    public PrePayDialogFragment setHost(ScreenHost host) {
        this.host = host;
        return this;
    }

    public PrePayDialogFragment setOrderInfo(PosSession orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public PrePayDialogFragment setPayTypes(List<PayOriginModel> payTypes) {
        this.payTypes = payTypes;
        return this;
    }

    public PrePayDialogFragment setSelectedPays(List<PayModel> selectedPays) {
        this.selectedPays = selectedPays;
        return this;
    }

    @Override
    public void setPresenter(PrePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseActivity getHostActivity() {
        return host.getBaseActivity();
    }

    @Override
    public void showLoading(String msg) {
        // One progress dialog is reused: later calls only change its message until dismissLoading
        // releases it.
        if (progressDialog == null) {
            progressDialog = ProgressDialogs.showInHost(getHostActivity(), msg);
        } else {
            progressDialog.updateMessage(msg);
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismissSelf();
            // Clearing the field makes the next showLoading create a fresh dialog instead of
            // updating a dismissed one.
            progressDialog = null;
        }
    }

    @Override
    public void showPayData(List<PayOriginModel> allPayType, List<PayModel> readySelectedPays) {

        payTypes.clear();
        payTypes.addAll(allPayType);
        // The adapters are given the same list objects again and notified, because their contents
        // were replaced in place.
        payTypeAdapter.setData(payTypes);
        payTypeAdapter.notifyDataSetChanged();

        selectedPays.clear();
        selectedPays.addAll(readySelectedPays);
        selectedPayAdapter.setData(selectedPays);
        selectedPayAdapter.notifyDataSetChanged();

        // After any refresh the typed amount is reset, so a finished payment cannot be repeated by
        // tapping another payment type.
        inputAmount = "";
        amountText.setText(inputAmount);

    }

    @Override
    public void startNetPay(String tableId, String seq, PayOriginModel tmpPayType, BigDecimal tmpPayAmount) {
        PayModel payModel = new PayModel(AppContext.getInstance().currentUser.fsUserId, AppContext.getInstance().currentUser.fsUserName);
        payModel.data = tmpPayType;
        payModel.payAmount = tmpPayAmount;
        payModel.writePrePay();
        ArrayMap<String, Boolean> fsCanUse = new ArrayMap<>();

        // The map marks only those two payment type ids that are present in the loaded list, so
        // NetPayHelper gets no entry for an id that is absent.
        if (findPayType("18002") != null) {
            fsCanUse.put("18002", true);
        }
        if (findPayType("18001") != null) {
            fsCanUse.put("18001", true);
        }
        String payTypeID = null;
        if (payModel != null && payModel.data != null) {
            payTypeID = payModel.data.payTypeID;
        }

        // netPayCallback receives the outcome, so the online payment's result flows back into this
        // screen.
        NetPayHelper.startPay(host, payTypeID, fsCanUse, tableId, seq, tmpPayAmount, true, netPayCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_pre_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before initAdapters, which attaches adapters to the recyclers found
        // here.
        initViews(view);
        initAdapters();
    }

    private void initViews(View view) {
        cancelImage = (ImageView) view.findViewById(R.id.iv_prepay_cancel);
        cancelImage.setOnClickListener(buttonClickListener);
        amountText = (TextView) view.findViewById(R.id.tv_prepay_amount);
        numberKeyboard = (NumberKeyboard) view.findViewById(R.id.board_prepay_key_input);
        numberKeyboard.setItemLayoutId(R.layout.view_cross_pay_key_item);
        numberKeyboard.setKeys(KeyboardItemProvider.getAmountKeys(), item -> {

            switch (item.type) {
                case 1: {
                    // A lone "0" is replaced, not extended: with "0" shown, a type 1 key with
                    // value "5" gives "5" rather than "05".
                    if (TextUtils.equals(inputAmount, "0")) {
                        inputAmount = "";
                    }
                    // A key that EmptyCheckUtil.isValidAmount rejects is dropped without any
                    // message, and the previous amount stays.
                    if (EmptyCheckUtil.isValidAmount(inputAmount + item.value)) {
                        inputAmount = inputAmount + item.value;
                    }
                    break;
                }
                case 4:
                    inputAmount = "";
                    break;
                case 5:
                    // Unlike type 1, this case never replaces a leading "0", so the value is
                    // appended to "0".
                    if (EmptyCheckUtil.isValidAmount(inputAmount + item.value)) {
                        inputAmount = inputAmount + item.value;
                    }
                    break;
            }

            // The display is redrawn after every key, including keys that were rejected, so it
            // always matches inputAmount.
            amountText.setText(inputAmount);

        });
        // Refresh draws the keys given to setKeys just above.
        numberKeyboard.refresh();
        payMethodRecycler = (RecyclerView) view.findViewById(R.id.rv_prepay_pay_method);
        payedRecycler = (RecyclerView) view.findViewById(R.id.rv_prepay_payed);
        openCashBoxButton = (Button) view.findViewById(R.id.btn_prepay_open_cash_box);
        openCashBoxButton.setOnClickListener(buttonClickListener);
        saveButton = (Button) view.findViewById(R.id.btn_prepay_save);
        saveButton.setOnClickListener(buttonClickListener);

        refreshButton = (TextView) view.findViewById(R.id.tv_refresh_paymodel);
        refreshButton.setOnClickListener(buttonClickListener);
    }

    private void initAdapters() {

        payTypeAdapter = new BaseRecyclerAdapter<PayOriginModel>(host.getHostContext(), R.layout.prepay_type_item) {
            @Override
            public boolean onItemClick(View view, PayOriginModel data, int position) {
                // An empty amount is refused with a message; a non-empty one is parsed, and a
                // parse failure is only logged, so the tap does nothing.
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(inputAmount)) {
                        ToastUtil.show("请输入支付金额");
                    } else {
                        try {
                            BigDecimal tmpPayAmount = new BigDecimal(inputAmount);
                            Analytics.record("预付金 -> 选择支付方式[" + data.payName + "], 金额: " + tmpPayAmount.toPlainString(), "17001");
                            // The presenter gets the order, the tapped payment type and the parsed
                            // amount; what it does next comes back through the PrePayView
                            // callbacks.
                            presenter.startPay(orderInfo, data, tmpPayAmount);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
                return false;
            }

            @Override
            public void bindData(ItemViewHolder holder, PayOriginModel data, int position) {
                if (data != null) {
                    TextView payTypeText = (TextView) holder.findView(R.id.pay_type_str);
                    ImageView payTypeImg = (ImageView) holder.findView(R.id.pay_type_bg);
                    payTypeText.setText(data.payName);
                    payTypeText.setTextColor(PayTypeColors.getTextColor(data.color));
                    int icon = PayTypeIcons.getIconRes(data);
                    // Both branches set visibility because rows are recycled; a row that once
                    // showed an icon would keep it for a payment type without one.
                    if (icon > 0) {
                        payTypeImg.setImageResource(icon);
                        payTypeImg.setVisibility(View.VISIBLE);
                    } else {
                        payTypeImg.setVisibility(View.GONE);
                    }
                    ColorUtil.setBackgroundColor(holder.getItemView(), PayTypeColors.getBackgroundColor(data.color));
                }
            }
        };

        //设置布局样式
        payMethodRecycler.setLayoutManager(new GridLayoutManager(host.getHostContext(), 2));
        payMethodRecycler.setAdapter(payTypeAdapter);
        //配置数据
        payTypeAdapter.setData(payTypes);
        //绑定数据
        payTypeAdapter.notifyDataSetChanged();

        selectedPayAdapter = new BaseRecyclerAdapter<PayModel>(host.getHostContext(), R.layout.item_prepay_selected) {

            @Override
            public boolean onItemClick(View view, PayModel data, int position) {
                return false;
            }

            @Override
            public void bindData(ItemViewHolder holder, PayModel payRecord, int position) {
                // Records without payment type data are left unbound.
                if (payRecord != null && payRecord.data != null) {
                    holder.setText(R.id.select_pay_amount, CurrencyUtil.getSymbol() + MoneyFormatter.format(payRecord.payAmount));
                    if (PayTypeChecker.showsNote(payRecord.data)) {
                        String tmpPrefix = payRecord.data.payName + " " + payRecord.showNote;

                        holder.setText(R.id.select_pay_type, tmpPrefix);
                    } else {
                        holder.setText(R.id.select_pay_type, payRecord.data.payName);
                    }

                    // The cancel container is shown on every bound row; the checks below only
                    // choose which cancel icon inside it is visible.
                    holder.findView(R.id.select_pay_cancel_container).setVisibility(View.VISIBLE);
                    if (PayTypeChecker.showsCancelContainerOnly(payRecord)) {
                        holder.findView(R.id.select_pay_cancel_container).setVisibility(View.VISIBLE);
                    } else if (PayTypeChecker.isOnlinePay(payRecord)) {
                        holder.findView(R.id.select_pay_cancel).setVisibility(View.GONE);
                        holder.findView(R.id.select_pay_online_cancel).setVisibility(View.VISIBLE);
                    } else {
                        holder.findView(R.id.select_pay_cancel).setVisibility(View.VISIBLE);
                        holder.findView(R.id.select_pay_online_cancel).setVisibility(View.GONE);
                    }
                    holder.findView(R.id.select_pay_cancel_container).setOnClickListener(cancelClickListener);
                    // The record is stored on the container so that the single shared
                    // cancelClickListener knows which row was tapped.
                    holder.findView(R.id.select_pay_cancel_container).setTag(R.id.id_pay_type, payRecord);
                }
            }

            private View.OnClickListener cancelClickListener = view -> {
                if (ClickGuard.canClick()) {
                    PayModel payRecord = (PayModel) view.getTag(R.id.id_pay_type);
                    if (payRecord != null) {
                        // Only records for which readOrderCut is false and that are not online
                        // payments are deleted at once; every other record needs authorization and
                        // a confirmation dialog first.
                        if (!payRecord.readOrderCut() && !PayTypeChecker.isOnlinePay(payRecord)) {
                            Analytics.record("预付金 -> 用户选择退款[" + payRecord.data.payName + "], seq: " + payRecord.seq, "17002");
                            presenter.deletePayRecord(orderInfo.getTableId(), orderInfo.getOrderId(), payRecord.seq);
                        } else {
                            // 需要授权后再确认删除
                            AuthManager.requestAuth(PrePayDialogFragment.this.requireActivity(), AppContext.getInstance().currentUser, "vPaymentRefundAuth", (status, errMsg, data)
                                    -> confirmDelete(payRecord));
                        }
                    }
                }
            };
        };

        // Paid records are shown in a single vertical list.
        payedRecycler.setLayoutManager(new LinearLayoutManager(host.getHostContext()));
        payedRecycler.setAdapter(selectedPayAdapter);

        selectedPayAdapter.setData(selectedPays);
        selectedPayAdapter.notifyDataSetChanged();
    }

    /**
     * 在支付方式列表中查找某种支付方式
     *
     * @param payTypeId
     * @return
     */
    public PayOriginModel findPayType(String payTypeId) {
        // Linear scan that returns the first entry with a matching id, skips null entries and
        // returns null when the list is empty or nothing matches.
        PayOriginModel tmpModel = null;
        if (!ListUtil.isEmpty(payTypes)) {
            for (PayOriginModel iter : payTypes) {
                if (iter != null && TextUtils.equals(iter.payTypeID, payTypeId)) {
                    tmpModel = iter;
                    break;
                }
            }
        }
        return tmpModel;
    }

    private void confirmDelete(PayModel payRecord) {

        // The two branches show different warnings; here the deletion runs in the first action
        // passed to ConfirmDialog.show, while in the other branch it runs in the second.
        if (payRecord.readSmarPayPos()) {
            ConfirmDialog.show(this,
                    "确定删除这一笔支付记录?",
                    "删除该笔付款记录后，需在收款pos机上确认退款！",
                    "放弃", "继续删除", () -> {
                        presenter.deletePayRecord(orderInfo.getTableId(), orderInfo.getOrderId(), payRecord.seq);
                    }, () -> {

                    });
        } else {
            ConfirmDialog.show(this, "确定删除这一笔支付记录?", "该笔若为线上支付(支付宝、微信支付)，将自动退款给顾客",
                    "确认删除", "点错了", () -> {

                    }, () -> {
                        presenter.deletePayRecord(orderInfo.getTableId(), orderInfo.getOrderId(), payRecord.seq);
                    });
        }
    }

    /**
     * 网络支付状态回调
     */
    private PayCallback netPayCallback = (status, msg, thirdPayOrderId, response) -> {

        // Status 0 reloads the paid list, marks any returned seq numbers as paid and clears the
        // pending third-party order id.
        if (status == 0) {
            //刷新已支付信息
            presenter.loadPayData(orderInfo.getTableId(), orderInfo.getOrderId());
            if (!ListUtil.isEmpty(response.data.seqList)) {
                presenter.markPayed(orderInfo.getTableId(), orderInfo.getOrderId(), response.data.seqList);
            }
            refreshButton.setVisibility(View.GONE);
            refreshButton.setTag(R.id.id_net_third_order, "");
        } else if (status == 1) {
            refreshButton.setVisibility(View.GONE);
            refreshButton.setTag(R.id.id_net_third_order, "");
        } else if (status == 2) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setTag(R.id.id_net_third_order, thirdPayOrderId);
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener buttonClickListener = view -> {
        if (ClickGuard.canClick()) {
            switch (view.getId()) {
                case R.id.tv_refresh_paymodel: {
                    Analytics.recordWithOrder("收银界面->用户刷新在线支付", orderInfo.getOrderId(), orderInfo.getTableId(), "9003", "");
                    if (refreshButton != null) {
                        // The id stored by netPayCallback; an empty one means no payment is
                        // pending, so the button just hides itself.
                        String stredThirdOrderId = (String) refreshButton.getTag(R.id.id_net_third_order);
                        if (TextUtils.isEmpty(stredThirdOrderId)) {
                            refreshButton.setVisibility(View.GONE);
                        } else {
                            queryThirdPayStatus(stredThirdOrderId);
                        }
                    }
                    break;
                }
                case R.id.iv_prepay_cancel: { //close
                    closePage();
                    break;
                }
                case R.id.btn_prepay_open_cash_box: { //open cash box
                    // Inside this lambda, this is the enclosing fragment, so the fragment itself
                    // is passed to the presenter.
                    presenter.openCashBox(this);
                    break;
                }
                case R.id.btn_prepay_save: { //save
                    // Saving and closing run the same closePage call; recorded payments are kept
                    // by the presenter calls, not at this point.
                    closePage();
                    break;
                }
            }
        }

    };

    /**
     * 查询网络支付状态的网络请求
     *
     * @param thirdPayOrderId
     */
    private void queryThirdPayStatus(String thirdPayOrderId) {
        // The progress dialog is dismissed first in both branches of the socket response.
        final Progress progress = ProgressDialogs.showInFragment(this, "查询中");
        ThirdPayRequest request = SocketClient.create(ThirdPayRequest.class, (SocketDataCallback<Object>) response -> {
            progress.dismissSelf();
            if (response.success()) {
                // On success the server's status and order id are passed to netPayCallback, so
                // status 0 reloads data and status 2 keeps the refresh button available.
                netPayCallback.onPayResult(((PayResultResponse) response.data).thirdPayStatus, response.message,
                        ((PayResultResponse) response.data).thirdPayOrderID,
                        (SocketResponse<PayResultResponse>) (SocketResponse) response);
            } else {
                // A failed query is reported as status 2 with the original order id, so the
                // refresh button stays visible for another try.
                netPayCallback.onPayResult(2, response.message, thirdPayOrderId,
                        (SocketResponse<PayResultResponse>) (SocketResponse) response);
            }
        });
        // The query runs for the current order and the third-party order id read from the refresh
        // button.
        request.queryPayStatus(orderInfo.getOrderId(), thirdPayOrderId, true);
    }

}
