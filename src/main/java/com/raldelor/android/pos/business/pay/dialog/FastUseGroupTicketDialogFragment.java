/*
 * Shows a dialog where the cashier picks how many group tickets to redeem against an order and
 * then sends that redemption over the socket client. newInstance stores the payment model and
 * order id as arguments. onViewCreated wires the views first and then reads those arguments,
 * bounding the count stepper between 1 and the ticket's verify_count. Confirm opens a second
 * confirmation dialog whose onConfirm calls pay, and the socket response goes to the listener.
 * setListener has to be called before a response can arrive, because the response callback calls
 * the listener directly.
 */
package com.raldelor.android.pos.business.pay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.widget.NumberEditorView;
import com.raldelor.myd.cashier.R;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 快捷使用代金券对话框
 */

public class FastUseGroupTicketDialogFragment extends BaseDialogFragment implements View.OnClickListener, NumberEditorView.OnNumberEditorClick {


    /**
     * Count stepper, bounded in initData and also gated step by step through canReduce and canAdd.
     */
    private NumberEditorView ticketCountEditor;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Filled from the fragment arguments in initData, not in a constructor.
     */
    private String orderId;
    private PayOriginModel payOriginModel;
    /**
     * Receives the raw socket response, whether it succeeded or failed, after the redemption
     * request returns.
     */
    private OnPayResultListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fast_use_group_ticket_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click listener on the root view makes it clickable, so taps on the dialog body are
        // consumed there instead of reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // initViews must run first because initData calls methods on ticketCountEditor, which
        // initViews assigns.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        ticketCountEditor = (NumberEditorView) view.findViewById(R.id.mFastUseTicketCountNEV);
        cancelButton = (Button) view.findViewById(R.id.mFastUseCancelBtn);
        confirmButton = (Button) view.findViewById(R.id.mFastUseConfirmBtn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initData() {
        ticketCountEditor.setOnNumberEditorClick(this);
        // These argument keys must match the ones written in newInstance.
        orderId = this.getArguments().getString("orderId");
        payOriginModel = (PayOriginModel)getArguments().getSerializable("payOriginModel");
        // The stepper range comes from the ticket itself; for example, verify_count 3 gives
        // choices 1 to 3, starting at 1.
        ticketCountEditor.setMax(payOriginModel.groupTicket.verify_count);
        ticketCountEditor.setMin(1);
        ticketCountEditor.initNumber(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFastUseCancelBtn:
                this.dismissDialog();
                break;
            case R.id.mFastUseConfirmBtn:
                // The count is read when Confirm is pressed and captured as final, so the
                // confirmation text and the value sent by pay are the same number.
                final int count = ticketCountEditor.getNumber();
                String message =  "请确认使用" + count + "张代金券?";
                ConfirmDialog.showConfirm(this, message, getString(R.string.cacel), getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        pay(count);
                    }
                }, null);
                break;

        }
    }

    private void pay(int count) {
        final Progress progress = ProgressDialogs.showProgress(this);
        // The callback is registered with create, and the chained useGroupTicket call then sends
        // the order id, payment model and chosen count.
        SocketClient.create(ThirdPayRequest.class, new SocketDataCallback<PayResultResponse>() {

            @Override
            public void onResponse(SocketResponse<PayResultResponse> socketResponse) {
                // The response is not checked here: the progress closes, the listener gets the
                // response as is, and then this dialog closes.
                progress.dismiss();
                listener.onPayResult(socketResponse);
                dismissDialog();
            }
        }).useGroupTicket(orderId,payOriginModel,count);
    }

    // 数量为1时不允许再减少
    @Override
    public boolean canReduce(View view, int current, int next) {
        // Decreasing is blocked only when the current value is exactly 1, which keeps the count at
        // or above the minimum set in initData.
        return current != 1;
    }

    // 不允许超过可核销张数
    @Override
    public boolean canAdd(View view, int current, int next) {
        // This checks the value that would result; for example, with verify_count 2, going from 2
        // to 3 gives 3 <= 2, which is false, so the increase is refused.
        return next <= payOriginModel.groupTicket.verify_count;
    }

    @Override
    public void onNumberClick() {

    }

    /**
     * Passes the inputs as arguments, which initData later reads under the same keys.
     */
    public static FastUseGroupTicketDialogFragment newInstance(PayOriginModel payOriginModel, String orderId) {
        FastUseGroupTicketDialogFragment dialogFragment = new FastUseGroupTicketDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("payOriginModel", payOriginModel);
        args.putString("orderId", orderId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public interface OnPayResultListener {
        void onPayResult(SocketResponse<PayResultResponse> payResultResponse);
    }

    public void setListener(OnPayResultListener listener) {
        this.listener = listener;
    }
}
