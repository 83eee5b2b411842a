/*
 * Shows a dialog that asks how to take payment. It reports 1 for the cash button and 2 for the
 * scan button, then closes. A tap on the dialog's root view closes it without reporting anything.
 */
package com.raldelor.android.pos.cashier.business.cash.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;

public class CashPayTypeFragment extends BaseDialogFragment {

    public static final String TAG = CashPayTypeFragment.class.getSimpleName();

    private OnPayTypeListener payTypeListener;


    public static CashPayTypeFragment newInstance() {
        Bundle args = new Bundle();
        CashPayTypeFragment fragment = new CashPayTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_cash_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the backdrop outside the two buttons dismisses the dialog without calling the
        // listener.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_cash_pay).setOnClickListener(v -> {
            if (payTypeListener != null) {
                // The listener is called before dismiss. A missing listener still lets the dialog
                // close.
                payTypeListener.onPayTypeSelected(1);
            }
            dismiss();
        });
        view.findViewById(R.id.btn_scan_pay).setOnClickListener(v -> {
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(2);
            }
            dismiss();
        });
    }

    public interface OnPayTypeListener {
        void onPayTypeSelected(int type);
    }

    /**
     * Kept only in this field. Callers set it on the new instance before calling show.
     */
    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.payTypeListener = listener;
    }

}
