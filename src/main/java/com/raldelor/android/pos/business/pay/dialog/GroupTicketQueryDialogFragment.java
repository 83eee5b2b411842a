package com.raldelor.android.pos.business.pay.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.api.MemberApi;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.KeyboardItemProvider;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.NumberKeyboard;
import com.raldelor.myd.cashier.R;

import java.lang.reflect.Method;

import unnamed.CardReadListener;
import unnamed.CardReader;

public class GroupTicketQueryDialogFragment extends BaseDialogFragment {
    private EditorView couponEditor;
    private NumberKeyboard numberKeyboard;
    private PayOriginModel payOriginModel;
    /**
     * Must be set before a query succeeds, because onSuccess calls it directly.
     */
    private OnTicketFoundListener listener;

    public static GroupTicketQueryDialogFragment newInstance(PayOriginModel payModel) {
        GroupTicketQueryDialogFragment dialogFragment = new GroupTicketQueryDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payOriginModel", payModel);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_ticket_query_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        // A click listener on the root view makes it clickable, so taps on the dialog body are
        // consumed there instead of passing through.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The close icon dismisses the dialog without running a query or notifying the listener.
        view.findViewById(R.id.mDialogCancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupTicketQueryDialogFragment.this.dismiss();
            }
        });
        couponEditor = (EditorView) view.findViewById(R.id.mCouponNumberEditor);
        numberKeyboard = (NumberKeyboard) view.findViewById(R.id.mCouponUseNumberKeyboard);
        numberKeyboard.setItemLayoutId(R.layout.view_key_item);
        // Key types map to edits: type 1 appends the key's text, type 2 deletes one character, and
        // type 3 submits the current text. Any other type is ignored.
        numberKeyboard.initKeyboard(KeyboardItemProvider.createItems(), keyboardItem -> {
            switch (keyboardItem.type) {
                case 1:
                    couponEditor.appendText(keyboardItem.text);
                    break;
                case 2:
                    // A DEL down event and a matching up event are both sent, so the editor
                    // receives one complete key press and removes one character.
                    couponEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    couponEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    break;
                case 3:
                    queryCoupon(couponEditor.getText().toString());
                    break;

            }
        });
        numberKeyboard.buildKeyboard();
        CardReader cardReader = new CardReader();
        // The reader is attached to the editor's EditText, and each number it reads is queried
        // right away, without the submit key.
        cardReader.bindEditText(couponEditor.getEditText());
        cardReader.setOnReadListener(new CardReadListener() {
            @Override
            public void onRead(String cardNo) {
                queryCoupon(cardNo);
            }
        });

        // Input comes only from NumberKeyboard and the card reader. The window-level hidden state
        // and the per-field calls in disableSoftKeyboard together keep the system keyboard from
        // appearing when the editor gains focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        disableSoftKeyboard();
    }

    private void initData() {
        payOriginModel = (PayOriginModel) this.getArguments().getSerializable("payOriginModel");
    }

    /**
     * Calls two alternative methods by reflection, each in its own try block, so whichever one the
     * device's EditText exposes still takes effect. A failure of the first is silently ignored,
     * and a failure of the second only prints a stack trace.
     */
    public void disableSoftKeyboard() {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(couponEditor.getEditText(), false);
        } catch (Exception e) {
        }

        try {
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(couponEditor.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The voucher platform value is turned into text by string concatenation and sent together
     * with the entered or read code.
     */
    private void queryCoupon(String cardNo) {
        final Progress progress = ProgressDialogs.showLoading(this);
        MemberApi.queryGroupTicket(payOriginModel.fiVoucherPlatform + "", cardNo, new ResultCallback<GroupTicket>() {

            @Override
            public void onSuccess(GroupTicket ticket) {
                // The listener is notified before the progress and this dialog are closed.
                listener.onTicketFound(ticket);
                progress.dismiss();
                GroupTicketQueryDialogFragment.this.dismissDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the dialog stays open with the entered text kept, so the cashier can
                // correct it or scan again.
                progress.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }

    public interface OnTicketFoundListener {
        void onTicketFound(GroupTicket ticket);
    }

    public void setListener(OnTicketFoundListener listener) {
        this.listener = listener;
    }
}
