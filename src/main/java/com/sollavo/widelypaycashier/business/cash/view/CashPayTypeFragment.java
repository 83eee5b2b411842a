/*
 * A dialog that offers two payment types and reports the choice as an int: 1 for the cash button
 * and 2 for the scan button. Each tap it handles ends by dismissing the dialog. Tapping the root
 * view or the cancel view dismisses it without telling the listener. The listener is optional and
 * must be set through setOnPayTypeSelectedListener before the user taps.
 */
package com.sollavo.widelypaycashier.business.cash.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

public class CashPayTypeFragment extends BaseDialogFragment {

    public static final String TAG = "CashPayTypeFragment";

    private Button scanPayButton;

    private OnPayTypeSelectedListener payTypeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_cash_type, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only taps that land on the root view itself close the dialog; taps on a child that
        // handles its own clicks go to that child.
        view.setOnClickListener(v -> {
            onRootClick(v);
        });
        view.findViewById(R.id.btn_cash_pay).setOnClickListener(v -> {
            onCashPayClick(v);
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            onCancelClick(v);
        });
        scanPayButton = (Button) view.findViewById(R.id.btn_scan_pay);
        scanPayButton.setOnClickListener(v -> {
            onScanPayClick(v);
        });

        initExtra();
    }

    private void onRootClick(View rootView) {
        dismissDialog();
    }

    /**
     * The listener runs before dismissDialog, so it gets the type while the dialog is still
     * attached.
     */
    private void onCashPayClick(View cashPayView) {
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(1);
        }

        dismissDialog();
    }

    private void onCancelClick(View cancelView) {
        dismissDialog();
    }

    /**
     * Same flow as the cash button, but reports type 2.
     */
    private void onScanPayClick(View scanPayView) {
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(2);
        }

        dismissDialog();
    }

    private void initExtra() {

    }

    public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.payTypeListener = listener;
    }


    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(int type);
    }

}
