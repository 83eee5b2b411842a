/*
 * Presents a device-type choice dialog with POS, cloud speaker and cancel options. Choosing a type
 * reports it to the listener set through setPayTypeListener, 2 for POS and 1 for the cloud
 * speaker, and then closes the dialog. Cancel, or a tap on the root view, only closes it. If no
 * listener is set, a choice just closes the dialog.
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

public class DeviceTypeFragment extends BaseDialogFragment {


    public static final String TAG = "DeviceTypeFragment";

    /**
     * The listener is a plain field and not stored in the arguments, so a fragment rebuilt by the
     * system starts without one.
     */
    private PayTypeListener payTypeListener;

    public static DeviceTypeFragment newInstance() {
        Bundle args = new Bundle();
        DeviceTypeFragment fragment = new DeviceTypeFragment();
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
        return inflater.inflate(R.layout.cashier_fragment_device_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view's listener handles taps that miss the options; each of the three option
        // views has its own listener.
        view.setOnClickListener(v -> onOverlayClicked(v));
        view.findViewById(R.id.tv_posdevice).setOnClickListener(v -> onPosClicked(v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClicked(v));
        view.findViewById(R.id.tv_yunsound).setOnClickListener(v -> onYunSoundClicked(v));
    }

    private void onOverlayClicked(View view) {
        dismissDialog();
    }

    private void onPosClicked(View view) {
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(2);
        }
        dismissDialog();
    }

    private void onCancelClicked(View view) {
        dismissDialog();
    }

    private void onYunSoundClicked(View view) {
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(1);
        }
        dismissDialog();
    }

    public void setPayTypeListener(PayTypeListener listener) {
        payTypeListener = listener;
    }

    // payType: 1 = cloud speaker, 2 = POS device
    public interface PayTypeListener {
        void onPayTypeSelected(int payType);
    }
}
