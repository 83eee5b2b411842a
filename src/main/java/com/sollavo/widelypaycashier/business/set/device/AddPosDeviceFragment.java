/*
 * Shows a device activation code. A code passed in the arguments is shown as it is. Otherwise
 * onViewCreated fetches the shop detail, asks PayRepository for a new code for that shop's id and
 * name, shows it and posts DeviceUpdateEvent. A progress dialog covers the request and is
 * dismissed on success and on error, and an error's message is shown as a toast.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.GetPosCodeData;
import com.sollavo.widelypaycashier.source.event.DeviceUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加pos设备：显示激活码。没有带激活码打开时，先为当前门店申请一个新的激活码，申请成功后通知设备列表刷新。
 */
public class AddPosDeviceFragment extends CashierBaseFragment {
    public static final String TAG = "AddPosDeviceFragment";
    private static final String KEY_ACT_CODE = "act_code";

    private TextView tvCode;

    /**
     * 申请新的激活码
     */
    public static AddPosDeviceFragment newInstance() {
        return new AddPosDeviceFragment();
    }

    /**
     * 显示一个待激活设备已有的激活码
     */
    public static AddPosDeviceFragment newInstance(String actCode) {
        // The code goes into the arguments Bundle, which the framework restores when it recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putString(KEY_ACT_CODE, actCode);
        AddPosDeviceFragment fragment = new AddPosDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_add_pos_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MwToolbar mwToolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("益付小黑盒");
        // The back icon closes this fragment.
        mwToolbar.setOnLeftClickListener(v -> dismissSelf());
        tvCode = (TextView) view.findViewById(R.id.tv_code);

        // Without arguments, as from the no-argument factory, or with a null or empty code, a new
        // code is requested.
        String actCode = getArguments() == null ? null : getArguments().getString(KEY_ACT_CODE);
        if (TextUtils.isEmpty(actCode)) {
            requestCode();
        } else {
            tvCode.setText(actCode);
        }
    }

    private void requestCode() {
        ProgressHelper.showProgress(getBaseActivity());
        // flatMap starts the code request only after the shop detail arrives, and a failure in
        // either step goes to onCodeError; the subscription is handed to addDisposable.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailData -> PayRepository.getInstance()
                        .genNewLandCode(shopDetailData.getShopId(), shopDetailData.getShopName()))
                .subscribe(this::onCodeReady, this::onCodeError));
    }

    private void onCodeReady(BaseResponse<GetPosCodeData> response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // Shows the act_code field of the response's data.
        tvCode.setText(response.data.getAct_code());
        // 新的激活码在设备列表里是一台待激活的设备
        EventBus.getDefault().post(new DeviceUpdateEvent());
    }

    private void onCodeError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // The toast shows the throwable's own message as it is.
        ToastUtil.showToast(throwable.getMessage());
    }
}
