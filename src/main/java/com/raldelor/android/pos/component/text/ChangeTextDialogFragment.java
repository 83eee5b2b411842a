/*
 * Shows a dialog with one text input, a cancel button and a confirm button. setConfig has to be
 * called before the view is created, since onViewCreated reads the stored title, hint, length
 * limit and preset text. On confirm, the text is trimmed, normalized and validated, then handed to
 * the listener. The listener's boolean result decides whether the keyboard is hidden and the
 * dialog closes.
 */
package com.raldelor.android.pos.component.text;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.TextValidator;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

/**
 * 描述:修改文本弹出框
 */

public class ChangeTextDialogFragment extends BaseDialogFragment {
    /**
     * Receives the confirmed text. When null, confirm just closes the dialog.
     */
    private TextChangeListener listener = null;
    private String title = null;
    /**
     * A value of 0 or less means no length filter is applied.
     */
    private int maxLength = 0;
    private String hint = "";
    private String presetText = "";
    private boolean allowEmpty = false;
    /**
     * Chooses the name validation path. When false, whitespace is collapsed into commas and the
     * content validation is used.
     */
    private boolean nameMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView btnLeft = (TextView) view.findViewById(R.id.textButtonLeft);
        final TextView btnRight = (TextView) view.findViewById(R.id.textButtonRight);
        final TextView tvTitle = (TextView) view.findViewById(R.id.textTitle);
        final EditText input = (EditText) view.findViewById(R.id.textInput);

        // A null or empty title keeps whatever text the layout gives.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        if (maxLength > 0) {
            // Replaces any filters the input already had with a single length limit.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (!TextUtils.isEmpty(presetText)) {
            input.setText(presetText);
        }

        // Cancel closes without calling the listener.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickGuard rejects are ignored.
                if (!ClickGuard.canClick()) {
                    return;
                }
                if (listener != null) {
                    String content = input.getText().toString().trim();
                    // 非名称模式下, 空白字符统一替换为逗号
                    if (!nameMode) {
                        // Runs after the trim, so only inner runs become commas. For example, " a
                        // b\tc " becomes "a,b,c".
                        content = content.replaceAll("\\s+", ",");
                    }

                    // Empty input does nothing unless allowEmpty is set: no toast is shown and the
                    // dialog stays open.
                    if (!TextUtils.isEmpty(content)) {
                        if (nameMode) {
                            if (TextValidator.isValidName(content)) {
                                // A false result from the listener keeps the dialog open and the
                                // keyboard shown.
                                boolean result = listener.onTextConfirmed(content);
                                if (result) {
                                    KeyboardHelper.hideKeyboard(input);
                                    dismissSelf();
                                }
                            } else {
                                ToastUtil.show(R.string.error_text_name);
                            }
                        } else {
                            if (TextValidator.isValidContent(content)) {
                                boolean result = listener.onTextConfirmed(content);
                                if (result) {
                                    KeyboardHelper.hideKeyboard(input);
                                    dismissSelf();
                                }
                            } else {
                                // Both validation failures show the same error_text_name message.
                                ToastUtil.show(R.string.error_text_name);
                            }
                        }
                    } else if (allowEmpty) {
                        // With allowEmpty set, the listener gets the empty string and decides
                        // whether the dialog closes.
                        boolean result = listener.onTextConfirmed(content);
                        if (result) {
                            KeyboardHelper.hideKeyboard(input);
                            dismissSelf();
                        }
                    }
                } else {
                    dismissSelf();
                }
            }
        });

        // rootClickEnabled and rootClickListener come from BaseDialogFragment.
        if (rootClickEnabled) {
            view.setOnClickListener(rootClickListener);
        }
    }

    /**
     * Only stores the values; they take effect when onViewCreated runs.
     */
    public void setConfig(final TextChangeListener listener, String title, String hint, int maxLength, String presetText, boolean allowEmpty) {
        this.title = title;
        this.listener = listener;
        this.hint = hint;
        this.maxLength = maxLength;
        this.presetText = presetText;
        this.allowEmpty = allowEmpty;
    }
}
