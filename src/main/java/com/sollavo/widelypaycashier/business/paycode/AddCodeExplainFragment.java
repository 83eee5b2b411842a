/*
 * Shows a dialog fragment whose only content is the explanation layout, and a tap on its root view
 * dismisses it. newInstance attaches an empty arguments bundle, so nothing is passed in or
 * restored.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

public class AddCodeExplainFragment extends BaseDialogFragment {
    public static final String TAG = "AddCodeExplainFragment";

    public static AddCodeExplainFragment newInstance() {

        Bundle args = new Bundle();

        AddCodeExplainFragment fragment = new AddCodeExplainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog places the returned view itself. With true and
        // a non-null container, inflate would return the container instead of the layout root.
        return inflater.inflate(R.layout.cashier_dialog_addcode_explain, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener sits only on the root, so a tap on a child that consumes clicks itself does
        // not close the dialog.
        view.setOnClickListener(v -> onExplainClicked(v));
    }

    private void onExplainClicked(View view) {
        dismissDialog();
    }
}
