/*
 * Dialog that shows a fixed help layout and closes itself when its close text is tapped. The click
 * listener is attached in onViewCreated, once the inflated view exists.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

public class OnlyCashCodeHelperDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Tag a caller can pass when showing the dialog, to find it again in the fragment manager.
     */
    public static final String TAG = "OnlyCashCodeHelperDialogFragment";
    private TextView closeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_only_cash_helper, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeView = view.findViewById(R.id.tv_create_menu_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered with this listener, so it is the sole case handled;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_create_menu_close:
                dismissSafely();
                break;
        }
    }
}
