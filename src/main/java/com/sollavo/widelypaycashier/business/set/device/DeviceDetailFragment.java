/*
 * Shows the detail page of one device. newInstance stores the device in the fragment arguments as
 * a Serializable. onViewCreated reads it back and fills the views: the device type picks the icon
 * and both type labels, and the code and status come straight from IDevice. The time row is
 * visible only for removed or expired devices, and its text is removeTime().
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.av2.pay.model.DeviceListData;

import java.io.Serializable;

/**
 * 设备详情：设备类型、设备号、状态，已解绑或已过期时显示解绑时间。
 */
public class DeviceDetailFragment extends CashierBaseFragment {
    public static final String TAG = "DeviceDetailFragment";
    private static final String KEY_DEVICE = "device";

    /**
     * PosDeviceBean 和 YunBoxBean 都是 Serializable。
     */
    public static DeviceDetailFragment newInstance(DeviceListData.IDevice device) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException for any IDevice implementation that is not
        // Serializable. YunBoxBean implements both interfaces.
        args.putSerializable(KEY_DEVICE, (Serializable) device);
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_device_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar mwToolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("设备详情");
        mwToolbar.setOnLeftClickListener(v -> dismissSelf());

        // This needs the fragment to have been built through newInstance. Otherwise getArguments()
        // is null and this line throws.
        DeviceListData.IDevice device = (DeviceListData.IDevice) getArguments().getSerializable(KEY_DEVICE);
        // Any type other than POS_DEVICE, including VIOCE_DEVICE, takes the speaker branch for the
        // icon and both labels.
        boolean pos = device.getType() == DeviceListData.POS_DEVICE;
        ((ImageView) view.findViewById(R.id.iv_head)).setImageResource(pos ? R.drawable.ncashier_device_pos : R.drawable.ncashier_device_voice);
        ((TextView) view.findViewById(R.id.tv_deviceType)).setText(pos ? "pos设备" : "音箱设备");
        ((TextView) view.findViewById(R.id.tv_deviceType2)).setText(pos ? "益付小黑盒" : "益付云喇叭");
        ((TextView) view.findViewById(R.id.tv_code)).setText(device.getDeviceCode());
        ((TextView) view.findViewById(R.id.tv_status)).setText(device.getIstatus());

        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        // TextUtils.equals is null-safe, so a null status just hides the row. Example: a
        // YunBoxBean with status "init" maps to INACTIVE_STATUS and the row is hidden. A status
        // other than "actived" or "init" maps to REMOVE_STATUS and shows deactive_time.
        if (TextUtils.equals(device.getIstatus(), DeviceListData.REMOVE_STATUS)
                || TextUtils.equals(device.getIstatus(), DeviceListData.EXPIRE_STATUS)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(device.removeTime());
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            tvTime.setVisibility(View.GONE);
        }
    }
}
