/*
 * Reads a member code from its input and binds it to the order given by setOrderId. Pressing Done,
 * pressing Enter or tapping the confirm button runs bind, which shows a progress dialog and calls
 * MemberService.bindMember. On success the reply goes to the listener and the dialog closes; on
 * failure the message is shown and the dialog stays open. If setOrderId and setBindListener are
 * not called, the request goes out with an empty order id and a successful result reaches no one.
 */
package com.raldelor.android.pos.air.business.member.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.business.member.view.MemberBindListener;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.MemberService;
import unnamed.CompletionCallback;

/**
 * 绑定会员弹窗: 输入会员卡号或手机号, 向业务中心查会员并绑到订单上, 结果交给 MemberBindListener.
 */
public class MemberBindDialogFragment extends BaseDialogFragment {

    /**
     * Null until it is set; a successful bind then tells no one.
     */
    private MemberBindListener bindListener;

    /**
     * Sent with the member code; stays empty unless setOrderId is called.
     */
    private String orderId = "";

    protected EditText input;

    public void setBindListener(MemberBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_bind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = (EditText) view.findViewById(R.id.member_bind_input);
        // Done from the soft keyboard, or an Enter key press, runs bind. Checking ACTION_DOWN
        // stops one Enter press from binding twice, on its down event and again on its up event.
        // Returning true consumes the action.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    bind();
                    return true;
                }
                return false;
            }
        });
        // The confirm button runs the same bind as the keyboard.
        view.findViewById(R.id.member_bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // Whitespace is trimmed, so input made only of spaces counts as empty and sends nothing.
        String code = input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.member_bind_empty);
            return;
        }
        // The progress dialog is dismissed in the callback whatever the result.
        final Progress progress = ProgressDialogs.show(getActivity());
        // The bind option comes from the local settings and is passed along with the code and the
        // order id.
        new MemberService().bindMember(code, orderId, SettingsHelper.getBindOption(),
                new CompletionCallback<QueryMemberInfoAndBindToOrderResponse>() {
                    @Override
                    public void onResult(boolean success, int code, String message, QueryMemberInfoAndBindToOrderResponse data) {
                        progress.dismissDialog();
                        if (success) {
                            if (bindListener != null) {
                                bindListener.onBindResult(data);
                            }
                            // Allowing state loss lets the dialog close even when the callback
                            // arrives after the activity has saved its state.
                            dismissAllowingStateLoss();
                        } else {
                            // On failure the dialog stays open with the input kept, so the user
                            // can correct it and try again.
                            ToastUtil.show(message);
                        }
                    }
                });
    }
}
