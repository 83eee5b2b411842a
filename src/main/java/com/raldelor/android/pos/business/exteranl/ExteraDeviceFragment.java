/*
 * Lists the USB devices the system reports as attached, one row each with the product name (or the
 * device name when there is no product name) and the vendor and product ids. When nothing is
 * attached, an empty-view text takes the list's place. The fromSetting flag decides whether the
 * page's own title bar is hidden or its back button closes the fragment.
 */
package com.raldelor.android.pos.business.exteranl;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 外接设备检测: lists the USB devices attached to this terminal (scales, printers, card readers),
 * each by its name and vendor / product ids. Opened from the activation screen or from the
 * settings; from the settings the page sits under the settings' own title and has no back bar.
 */
public class ExteraDeviceFragment extends BaseFragment {

    /**
     * Read only in onViewCreated, so setFromSetting must be called before the view is built; a
     * later call does not change a view that already exists.
     */
    private boolean fromSetting = false;

    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.extera_device_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleBar = view.findViewById(R.id.extera_device_titlebar);
        // GONE removes the bar without leaving space for it, and in that case no back handler is
        // set.
        if (fromSetting) {
            titleBar.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.extera_device_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragment();
                }
            });
        }
        List<String> devices = new ArrayList<>();
        // If the system has no USB service, the list stays empty and the empty text shows.
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                // getProductName can return null, so the device name is used instead; the ids are
                // ints written in decimal, so product "Scale" with vendor 1234 and product 5678
                // reads "Scale  VID:1234 PID:5678".
                String name = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
                devices.add(name + "  VID:" + device.getVendorId() + " PID:" + device.getProductId());
            }
        }
        ListView list = (ListView) view.findViewById(R.id.extera_device_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.extera_device_item, devices));
        TextView empty = (TextView) view.findViewById(R.id.extera_device_empty);
        // The ListView shows this text in its own place whenever the adapter holds no rows.
        list.setEmptyView(empty);
    }
}
