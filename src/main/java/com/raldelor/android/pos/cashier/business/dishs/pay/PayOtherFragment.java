/*
 * Takes a payment by some other means, where the cashier must record a note. The order arrives as
 * a fragment argument. Its realPrice is shown, and preset notes are loaded for its order ID into a
 * PayNoteAdapter laid out in flexible rows. Typing in the note box filters those presets, and
 * tapping one copies it into the box. The confirm button sends a CashierPayRequest with the order
 * ID and the note. The reply updates the shared current order ID and order token. On success with
 * data, it opens the pay success screen; on failure, it toasts the server message.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.raldelor.android.cashier.connect.bean.socket.CashierPayResultResponse;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.CashierPayRequest;
import unnamed.CashierService;
import unnamed.SocketCallback;
import unnamed.SocketClient;

public class PayOtherFragment extends BaseFragment {
    public static final String TAG = PayOtherFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView tvCashAmount;
    private EditText noteEdit;
    private PayNoteAdapter noteAdapter;
    /**
     * Read from the arguments in onViewCreated; submitPay and loadNotes both rely on it being set.
     */
    private GenTempOrderResponse orderResponse;
    /**
     * Set only at submit time, from the typed text or from the adapter's selected note.
     */
    private String note;

    public static PayOtherFragment newInstance(GenTempOrderResponse orderResponse) {
        Bundle args = new Bundle();
        args.putSerializable(GenTempOrderResponse.class.getSimpleName(), orderResponse);
        PayOtherFragment fragment = new PayOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_other_pay, container, false);
        // Views and listeners are wired here, before onViewCreated reads the order, so showAmount
        // finds tvCashAmount ready.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, no amount is shown and no notes are loaded.
        if (getArguments() != null) {
            orderResponse = (GenTempOrderResponse) getArguments().getSerializable(GenTempOrderResponse.class.getSimpleName());
            showAmount();
        }
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_pay_other));
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void initViews(View view) {
        initToolbar(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvCashAmount = view.findViewById(R.id.tv_cash_amount);
        noteEdit = view.findViewById(R.id.tv_note);
        // A row-direction Flexbox manager lays the note chips left to right and wraps them onto
        // new lines.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW));
        recyclerView.setNestedScrollingEnabled(false);//自己管理自己,滚动不带动外部
        noteAdapter = new PayNoteAdapter(getContext());
        recyclerView.setAdapter(noteAdapter);
        // setText fires the TextWatcher below, so tapping a note also filters the list by that
        // note's text.
        noteAdapter.setOnNoteClickListener(text -> {
            noteEdit.setText(text);
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });

        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change to the box, including typing, clearing and text set from a
                // tapped note.
                noteAdapter.filter(s.toString());
            }
        });

    }

    private void submitPay() {
        // Typed text takes priority. The adapter's selected note is used only when the box is
        // empty.
        if (!TextUtils.isEmpty(noteEdit.getText().toString())) {
            note = noteEdit.getText().toString();
        } else {
            note = noteAdapter.getSelectedNote();
        }
        // With neither typed text nor a selected note, the submit stops and toasts that the note
        // may not be empty.
        if (TextUtils.isEmpty(note)) {
            ToastUtil.show("备注不能为空");
            return;
        }
        Analytics.trackEvent("其它支付：备注=" + note, "60300");
        // Logs the note a second time, now with the order ID attached.
        Analytics.trackEvent("其它支付：备注=" + note, orderResponse.temOrder.orderID, "", "60300", "");
        Progress progress = ProgressDialogs.show(getDialogHost(), "支付中");
        SocketClient.request(CashierPayRequest.class,
                new SocketCallback<SocketResponse<CashierPayResultResponse>>() {
                    @Override
                    public void handleResponse(SocketResponse<CashierPayResultResponse> socketResponse) {
                        // The dialog is closed before any field of the reply is read.
                        progress.dismiss();
                        if (socketResponse.data != null) {
                            if (!TextUtils.isEmpty(socketResponse.data.orderIDNeedUpdate)) {
                                CashierService.getInstance().getCurrentOrder().orderID = socketResponse.data.orderIDNeedUpdate;
                            }
                            if (!TextUtils.isEmpty(socketResponse.data.orderTokenNew)) {
                                AppContext.getInstance().setOrderToken(socketResponse.data.orderTokenNew);
                            }
                        }

                        // A success without data leaves the user here with no message.
                        if (socketResponse.success()) {
                            if (socketResponse.data != null) {
                                PaySuccessFragment.start(getActivity(), socketResponse.data.info);
                            }
                        } else {
                            ToastUtil.show(socketResponse.message);
                        }
                    }

                    @Override
                    public void handleRawResponse(SocketResponse response) {
                    }
                }).send(orderResponse.temOrder.orderID, note);
    }

    private void showAmount() {
        // Shows the order's realPrice as the amount collected, then starts loading preset notes.
        tvCashAmount.setText("¥" + orderResponse.realPrice.toString());
        loadNotes();
    }

    private void loadNotes() {
        // The presets are fetched per order ID, and the list arrives later through the callback.
        CashierService.getInstance().queryNotes(orderResponse.temOrder.orderID, new ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> notes) {
                // A null or empty result leaves whatever notes the adapter already holds.
                if (notes != null && notes.size() > 0) {
                    noteAdapter.setNotes(notes);
                }
            }
        });
    }
}
