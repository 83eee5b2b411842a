/*
 * Lets the user type a speaker serial number and bind it to the current shop. The submit button
 * trims the text and passes it to bindDevice. That method rejects empty input, shows a progress
 * dialog, loads the shop detail and then chains into the add call through flatMap. The
 * subscription is handed to addDisposable. On success it posts a DeviceUpdateEvent and closes the
 * page; on failure it shows the error message. Both outcomes dismiss the progress dialog first.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.yunvoice.YunVoiceRepository;
import com.sollavo.widelypaycashier.source.event.DeviceUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动输入序列号添加云喇叭（扫码页选择"直接输入序列号"时打开）。
 */
public class AddSoundDeviceFragment extends CashierBaseFragment {
    public static final String TAG = "AddSoundDeviceFragment";

    private EditText etSerial;

    public static AddSoundDeviceFragment newInstance() {
        return new AddSoundDeviceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_add_sound_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar mwToolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("益付云喇叭");
        mwToolbar.setOnLeftClickListener(v -> dismissSelf());
        etSerial = (EditText) view.findViewById(R.id.et_serial);
        // Trimming here means input made only of spaces reaches bindDevice as an empty string and
        // is rejected there.
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> bindDevice(etSerial.getText().toString().trim()));
    }

    private void bindDevice(String yunvoiceId) {
        // TextUtils.isEmpty covers both null and "", so no request is sent and no progress dialog
        // appears.
        if (TextUtils.isEmpty(yunvoiceId)) {
            ToastUtil.showToast("请输入有效序列号！");
            return;
        }
        ProgressHelper.showProgress(getBaseActivity());
        // The add call needs the shop detail, so it runs only after getShopDetailData emits. A
        // failure in either step ends in onBindError.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailData -> YunVoiceRepository.getInstance().addYunVoice(shopDetailData, yunvoiceId))
                .subscribe(this::onBindSuccess, this::onBindError));
    }

    private void onBindSuccess(BaseResponse data) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast("添加成功");
        // Posted before dismissSelf so any EventBus subscriber to DeviceUpdateEvent can refresh
        // its device list.
        EventBus.getDefault().post(new DeviceUpdateEvent());
        dismissSelf();
    }

    private void onBindError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // The throwable's message is shown as is.
        ToastUtil.showToast(throwable.getMessage());
    }
}
