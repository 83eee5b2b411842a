/*
 * Shows a dialog with a password field and two buttons; confirm passes the text to the listener
 * and cancel passes nothing.
 */
package com.raldelor.android.pos.business.pay.view.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

/**
 * 会员储值支付时输入会员密码的对话框：确定后把密码交给监听者。
 */
public class MemberInputPasswordDialog extends BaseDialogFragment {
    /**
     * Must be set before the confirm tap; if it is still null, the typed password is discarded.
     */
    private PasswordCallback listener;

    public void setListener(PasswordCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_member_password_dialog, container, false);
        final EditText passwordEdit = (EditText) view.findViewById(R.id.et_member_password);
        view.findViewById(R.id.btn_member_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, so the caller hears nothing.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_member_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the text is passed as
                // typed, even an empty string.
                dismiss();
                if (listener != null) {
                    listener.onPassword(passwordEdit.getText().toString());
                }
            }
        });
        return view;
    }
}
