/*
 * A full-screen editor for the shop name that uses its own layout with a clear icon. The EditText
 * starts with the "oldInfo" argument, and the toolbar title is the "title" argument followed by a
 * fixed suffix. The right toolbar button passes the trimmed text to OnShopNameEditListener and
 * then dismisses the fragment, but empty input is refused with a toast and the fragment stays
 * open. Both arguments are read from getArguments(), so the fragment must be created with a
 * Bundle.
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

public class EditorShopNameFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "EditorShopNameFragment";
    
    private EditText editText;
    private OnShopNameEditListener listener;

    public void setOnShopNameEditListener(OnShopNameEditListener listener) {
        this.listener = listener;
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_editor_shopname, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // fillOldInfo depends on editText, which initViews assigns, so this order must stay.
        fillOldInfo();
    }

    private void initViews(View view) {
        initToolbar(view);
        editText = (EditText) view.findViewById(R.id.et_editinfo);
        // The clear icon only empties the field; it neither closes the fragment nor notifies the
        // listener.
        view.findViewById(R.id.iv_clean).setOnClickListener(this::clearInput);
    }

    private void clearInput(View view) {
        editText.setText("");
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(this::onBackClick);
        toolbar.setTitle(getArguments().getString("title") + "修改");
        toolbar.setRightText("完成");

        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means that a name made only of spaces counts as empty.
                String info = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    // Without a listener the new name is discarded, but the fragment still closes.
                    if (listener != null) {
                        listener.onNameEdited(info);
                    }
                    dismissSelf();
                } else {
                    ToastUtil.showToast("编辑信息不能为空");
                }

            }
        });
    }

    /**
     * Back closes the fragment without notifying the listener, so the new name is discarded.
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
    interface OnShopNameEditListener {
        void onNameEdited(String newInfo);
    }
}
