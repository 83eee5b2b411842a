/*
 * A full-screen editor for one text value. The EditText starts with the "oldInfo" argument, and
 * the toolbar title is the "title" argument followed by a fixed suffix. The right toolbar button
 * passes the trimmed text to OnInfoEditListener and then dismisses the fragment, but empty input
 * is refused with a toast and the fragment stays open. Both arguments are read from
 * getArguments(), so the fragment must be created with a Bundle.
 */
package com.sollavo.widelypaycashier.business.set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class EditorInfoFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "EditorInfoFragment";

    private EditText editText;
    private OnInfoEditListener listener;

    public void setOnInfoEditListener(OnInfoEditListener listener) {
        this.listener = listener;
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_set_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews has to run first, because fillOldInfo writes into editText, which initViews
        // assigns.
        initViews(view);
        fillOldInfo();
    }

    private void initViews(View view) {
        initToolbar(view);
        editText = (EditText) view.findViewById(R.id.et_editinfo);
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(this::onBackClick);
        toolbar.setTitle(getArguments().getString("title") + "修改");
        toolbar.setRightText("确定");

        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means that input made only of spaces counts as empty.
                String info = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    // The listener is optional; without one the edit is discarded, but the
                    // fragment still closes.
                    if (listener != null) {
                        listener.onInfoEdited(info);
                    }
                    dismissSelf();
                } else {
                    ToastUtil.showToast("编辑信息不能为空");
                }

            }
        });
    }

    /**
     * Back closes the fragment without notifying the listener, so the edit is discarded.
     */
    private void onBackClick(View view) {
        dismissSelf();
    }

    private void fillOldInfo() {
        editText.setText(getArguments().getString("oldInfo"));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface OnInfoEditListener {
        void onInfoEdited(String newInfo);
    }
}
