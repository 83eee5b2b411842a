/*
 * Shows one log message in a dialog whose done button dismisses it. The caller sets the message
 * with setMessage before showing the dialog. The message is saved in onSaveInstanceState and read
 * back in onCreateView when the fragment is recreated. After layout, the dialog box is resized
 * relative to the screen.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.util.WindowUtils;
import com.raldelor.myd.cashier.R;

public class LogSearchDialogFragment extends BaseDialogFragment {
    /**
     * Kept only in this field, so it survives recreation solely through the "message" bundle key.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.log_search_dialog_item, container, false);

        final TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        view.findViewById(R.id.btn_dialog_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        WindowUtils.initWindow(requireActivity());
        final LinearLayout ll_bulletin_dialog = (LinearLayout) view.findViewById(R.id.ll_bulletin_dialog);
        // Posted so it runs after layout, when getHeight returns the measured height. The box gets
        // half the screen width, centred, and its height is capped at three quarters of the
        // screen. On a 1280x800 screen the width becomes 640, a 700-pixel box is cut to 600, and a
        // 400-pixel box is left unchanged.
        ll_bulletin_dialog.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_bulletin_dialog.getLayoutParams();
                params.width = AppConfig.screenWidth / 2;
                params.gravity = Gravity.CENTER;
                int maxHeight = AppConfig.screenHeight * 3 / 4;
                if (ll_bulletin_dialog.getHeight() >= maxHeight) {
                    params.height = maxHeight;
                }
                ll_bulletin_dialog.setLayoutParams(params);
            }
        });
        if (savedInstanceState != null) {
            // The saved value wins, and the current field is used when the key is absent.
            message = savedInstanceState.getString("message", message);
        }
        tv_dialog_content.setText(message.trim());
        return view;
    }
}
