/*
 * A dialog that inflates an explanation layout and closes itself when the tv_know view is tapped.
 * It keeps no state and reads no arguments.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

/**
 * 扫码添加云喇叭时的"如何绑定?"说明弹窗。
 */
public class AddVoiceDeviceExplainDialog extends BaseDialogFragment {

    public static final String TAG = "AddVoiceDeviceExplainDialog";

    /**
     * An empty argument Bundle is attached, so getArguments() on this dialog is non-null even
     * though nothing is stored in it.
     */
    public static AddVoiceDeviceExplainDialog newInstance() {
        Bundle args = new Bundle();
        AddVoiceDeviceExplainDialog fragment = new AddVoiceDeviceExplainDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_dialog_add_voice_explain, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dismissDialog comes from BaseDialogFragment and is the only way out offered by this
        // layout's button.
        view.findViewById(R.id.tv_know).setOnClickListener(v -> dismissDialog());
    }
}
