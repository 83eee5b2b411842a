/*
 * Loads one trade's detail from the order id and sell date passed as fragment arguments, then
 * fills the labels, the payment-type rows and the item list from it. initData reads the arguments
 * and calls loadDetail. Its success callback stores the result in tradeDetail and then calls
 * bindDetail. The refund button goes through onClick and confirmRefund to a ConfirmDialog.
 * Confirming calls refund, which asks CashierService to refund the order and, on success, posts an
 * update on DrivenBus and finishes the host activity. The print button sends the order id to
 * CashierService.printBill. The tradeDetail field is the state these steps share; it is set only
 * when a load succeeds.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.TradeDetail;
import com.raldelor.android.cashier.connect.bean.http.model.TradeDetailHead;
import com.raldelor.android.cashier.connect.bean.socket.CashierPayResultResponse;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.RefreshView;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;
import unnamed.CashierService;
import unnamed.MoneyFormatter;
import unnamed.TradeService;

public class TradeDetailFragment extends BaseCashierFragment implements View.OnClickListener {
    public static final String pageName = TradeDetailFragment.class.getSimpleName();

    //退款按钮
    private Button backMoneyButton;

    /**
     * Read from the "key_trade_order_id" argument and null when there are no arguments; loadDetail
     * and printBill both send this value.
     */
    private String orderId;

    private String sellDate;

    /**
     * Null until the first successful query; bindDetail, getActionLabel, onClick and refund all
     * read this field.
     */
    private TradeDetail tradeDetail;

    private RecyclerView menuList;

    private TextView orderNumLabel;

    private TextView payAmtLabel;

    private LinearLayout payNameContainer;

    private TextView payTimeLabel;

    private TextView yPayAmtLabel;

    private TextView sPayAmtLabel;

    private TextView findAmtLabel;

    private RefreshView refreshView;

    private Button printButton;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_trade_detail, container, false);
    }

    @Override
    protected void initView(View view) {
        // The inflated root itself is cast, so cashier_fragment_trade_detail must have a
        // RefreshView as its root element.
        refreshView = (RefreshView) view;
        backMoneyButton = (Button) view.findViewById(R.id.mTradeDetailBackMoneyBtn);
        printButton = (Button) view.findViewById(R.id.mTradeDetailBillPrintBtn);
        orderNumLabel = (TextView) view.findViewById(R.id.mTradeDetailOrderNumLabel);
        payAmtLabel = (TextView) view.findViewById(R.id.mTradeDetailPayAmtLabel);
        payNameContainer = (LinearLayout) view.findViewById(R.id.mTradeDetailPayNameLabel);
        payTimeLabel = (TextView) view.findViewById(R.id.mTradeDetailPayTimeLabel);
        yPayAmtLabel = (TextView) view.findViewById(R.id.mTradeDetailYPayAmtLabel);
        sPayAmtLabel = (TextView) view.findViewById(R.id.mTradeDetailSPayAmtLabel);
        findAmtLabel = (TextView) view.findViewById(R.id.mTradeDetailFindAmtLabel);
        menuList = (RecyclerView) view.findViewById(R.id.mTradeDetailMenuLsv);

        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        backMoneyButton.setOnClickListener(this);
        printButton.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, orderId and sellDate stay null, and loadDetail still sends the query
        // with them.
        if (args != null) {
            orderId = args.getString("key_trade_order_id");
            sellDate = args.getString("key_trade_sell_date");
        }

        loadDetail();

    }

    private void loadDetail() {
        // Both callbacks set the state to done, so the indicator stops whether the query succeeds
        // or fails.
        refreshView.setState(RefreshView.RefreshState.ing);
        TradeService.queryDetail(orderId, sellDate, new ResultCallback<TradeDetail>() {
            @Override
            public void onSuccess(TradeDetail info) {
                refreshView.setState(RefreshView.RefreshState.done);
                // The field is assigned before binding because bindDetail's sell-type check and
                // getActionLabel read this.tradeDetail, not the parameter.
                tradeDetail = info;
                bindDetail(tradeDetail);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure, tradeDetail keeps its earlier value, which is null on the first
                // load, so confirmRefund will then do nothing.
                refreshView.setState(RefreshView.RefreshState.done);
                ToastUtil.show(message);
            }
        });
    }

    private void bindDetail(TradeDetail tradeDetail) {
        // The refund/reversal button shows only when canRePay is true, and its label follows the
        // sell type through getActionLabel.
        backMoneyButton.setVisibility(tradeDetail.canRePay ? View.VISIBLE : View.GONE);
        backMoneyButton.setText(getActionLabel());
        orderNumLabel.setText(tradeDetail.sellNo);
        payAmtLabel.setText("￥" + tradeDetail.payAmt.toPlainString());
        // Only the first order head is used here and in confirmRefund, so orderHead must hold at
        // least one entry.
        TradeDetailHead head = tradeDetail.orderHead.get(0);
        payTimeLabel.setText(tradeDetail.checkEndTime);
        yPayAmtLabel.setText("￥" + head.receiveAmt.toPlainString());
        sPayAmtLabel.setText("￥" + head.calcPaidAmt.toPlainString());
        findAmtLabel.setText("￥" + MoneyFormatter.format(head.chargeAmt, 2).toString());

        bindPayTypes(head);

        // sell type 3 hides printing and its section
        if (this.tradeDetail.sellType == 3) {
            printButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_TradeDetail).setVisibility(View.GONE);
        }

        // Each bind creates a new layout manager and adapter, so binding again replaces the
        // earlier list rather than adding to it.
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));

        TradeDetailAdapter adapter = new TradeDetailAdapter(getContext());

        menuList.setAdapter(adapter);

        adapter.setItems(tradeDetail.itemList);
    }

    private void bindPayTypes(TradeDetailHead head) {
        // Clearing first keeps repeated binds from stacking duplicate payment rows; each entry of
        // paymentTypeNameList gets one inflated row.
        payNameContainer.removeAllViews();
        for (TradeDetailHead.PaymentTypeName name : head.paymentTypeNameList) {
            View container = LayoutInflater.from(getContext()).inflate(R.layout.cashier_item_tradedetail_pay_list_child, null);
            TextView nameLabel = (TextView) container.findViewById(R.id.tv_pay_name);
            nameLabel.setText(name.paymentTypeName + "(¥" + name.amount.toString() + ")");
            payNameContainer.addView(container);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTradeDetailBackMoneyBtn:
                Analytics.track(pageName + "点击退款", tradeDetail.sellNo, "", "60800","");
                confirmRefund();
                break;
            case R.id.mTradeDetailBillPrintBtn:
                Analytics.track(pageName + "点击打印", tradeDetail.sellNo, "", "60800","");
                printBill();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a detail has loaded. It reads the first payment type of the first order
     * head, so both lists must be non-empty.
     */
    private void confirmRefund() {
        if (tradeDetail != null) {

            final String actionLabel = getActionLabel();

            String payName = tradeDetail.orderHead.get(0).paymentTypeNameList.get(0).paymentTypeName;
            String message = "确认要对此订单进行" + actionLabel + "？";

            // The extra line about money going back by the original route is added only when
            // payName exactly equals one of these two strings.
            if (payName.equals("微信") || payName.equals("支付宝")) {
                message += ("\n" + actionLabel + "后，" + payName + "的金额将原路返回。");
            }

            // actionLabel is final so the listener can use it. Only onConfirm leads to refund, so
            // the order is refunded only after the user confirms.
            ConfirmDialog.show(getBaseActivity(), message, "", "确认" + actionLabel, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    Analytics.track(pageName + "开始" + actionLabel, tradeDetail.sellNo, "", "60800","");
                    refund();
                }
            });
        }
    }

    private void refund() {

        // The returned Progress is kept so that both callbacks can dismiss it before showing their
        // result.
        final Progress progress = ProgressDialogs.show(getBaseActivity());

        CashierService.getInstance().refundOrder(tradeDetail.sellNo, new ResultCallback<CashierPayResultResponse>() {
            @Override
            public void onSuccess(CashierPayResultResponse info) {
                progress.dismiss();
                Analytics.track(pageName + "退款/反结账成功", tradeDetail.sellNo, "", "60800","");
                ToastUtil.show(getActionLabel() + "成功");

                // The update is posted before finish() so the event goes out while this fragment
                // is still attached.
                DrivenBus.post("TradePresenter/update");

                getActivity().finish();
            }

            @Override
            public void onFailure(int code, String message) {
                progress.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Sell type 3 gets the label "退款" and every other sell type gets "反结账". Because it reads the
     * field, it may be called only after a detail has loaded.
     */
    private String getActionLabel(){
        return tradeDetail.sellType == 3 ? "退款" : "反结账";
    }

    /**
     * Sends orderId from the arguments, not the loaded sellNo. The success callback is left empty,
     * so nothing is shown after printing.
     */
    private void printBill() {
        CashierService.getInstance().printBill(orderId, new ResultCallback<BaseSocketResponse>() {
            @Override
            public void onSuccess(BaseSocketResponse result) {

            }
        });
    }
}
