/*
 * Hosts the device list screen: it places a DeviceListFragment in the content container, opens a
 * guide page from the toolbar's right text, and starts adding a device from the add button. The
 * add button opens DeviceTypeFragment, whose choice returns through onAddTypeSelected. A cloud
 * speaker starts the scan screen; a POS device opens AddPosDeviceFragment unless the list already
 * holds an inactive POS device. The scan result comes back in onActivityResult, where a scanned
 * code is bound through YunVoiceRepository. A successful bind posts DeviceUpdateEvent so the list
 * reloads; the hand-entry result opens AddSoundDeviceFragment instead.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.tools.LogUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.zxing.ScanModle;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.yunvoice.YunVoiceRepository;
import com.sollavo.widelypaycashier.source.event.DeviceUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class DeviceListActivity extends CashierBaseActivity {

    /**
     * Kept so onAddTypeSelected can ask whether every POS device is activated; it is the fragment
     * found in or added to fl_content.
     */
    private DeviceListFragment listFragment ;
    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_device);
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment() {
        initToolbar();

        // After recreation the fragment manager has already restored the fragment in fl_content,
        // so it is looked up first and a new one is added only when none exists, which avoids
        // stacking two lists.
        listFragment = (DeviceListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (listFragment == null) {
            listFragment = DeviceListFragment.newInstance();
            FragmentTransaction transaction = obtainFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, listFragment);
            transaction.commit();
        }
    }

    private void initToolbar() {
        MwToolbar mwToolbar = findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener((view -> goBack(view)));
        mwToolbar.setTitle("收银设备");
        mwToolbar.setRightText("如何获取？");
        mwToolbar.setOnRightClickListener(view -> openGuide(view));
    }

    private void goBack(View view) {
        finish();
    }

    private void openGuide(View view) {
        FragmentHelper.addFragmentToActivity(this, DeviceGuideFragment.newInstance());
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        DeviceTypeFragment deviceTypeFragment = DeviceTypeFragment.newInstance();
        // The type values follow DeviceTypeFragment: 1 from the cloud speaker option, 2 from the
        // POS option.
        deviceTypeFragment.setPayTypeListener(this::onAddTypeSelected);
        deviceTypeFragment.show(obtainFragmentManager(), DeviceTypeFragment.TAG);
    }

    private void onAddTypeSelected(int type) {
        switch (type) {
            case 1:
                // Configures the scan screen for a cloud speaker with its title, scan hint,
                // hand-entry hint and right text.
                ScanModle scanModle = new ScanModle.Builder()
                        .setTitle("益付云喇叭")
                        .setHintText("请将底部设备码置于扫码框内，自动扫描")
                        .setOperateHint("如果扫码不成功，直接输入序列号 >")
                        .setTitleRightText("如何绑定?")
                        .build();
                WcScanActivity.launch(this, scanModle);
                break;
            case 2:
                // While one POS device is still inactive, isAllDevicesActivated returns false, so
                // a toast is shown and nothing opens; if listFragment is null the check is skipped
                // and the add page opens.
                if(listFragment != null && !listFragment.isAllDevicesActivated()) {
                    ToastUtil.showToast("当前已有一个未激活的激活码，请先激活！");
                    return;
                } else {
                    FragmentHelper.addFragmentToActivity(this, AddPosDeviceFragment.newInstance());
                    break;
                }
        }
    }

    /**
     * An empty or null id only shows a toast; otherwise the shop details load first and are passed
     * with the id to addYunVoice.
     */
    private void bindDeviceBySerial(String yunvoiceId) {
        if(TextUtils.isEmpty(yunvoiceId)) {
            ToastUtil.showToast("请输入有效序列号！");
            return;
        }
        addDisposable(BaseDataRepository.getInstance()
                .getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(ShopDetailData shopDetailData) throws Exception {
                        return YunVoiceRepository.getInstance().addYunVoice(shopDetailData, yunvoiceId);
                    }
                }).subscribe(
                        data -> onBindSuccess(data),
                        throwable -> onBindError(throwable)
                )
        );
    }

    /**
     * DeviceUpdateEvent reaches DeviceListFragment only while it is registered, and it reloads
     * page 1 in response.
     */
    private static void onBindSuccess(BaseResponse data) throws Exception {
        EventBus.getDefault().post(new DeviceUpdateEvent());
    }

    /**
     * Bind failures only show the error message; no event is posted, so the list is not reloaded.
     */
    private static void onBindError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code is read only from an OK result; the hand-entry case arrives with its own
        // result code instead of RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            // 1003: result of the scan screen
            if (requestCode == 1003 && data != null) {
                String qrCode = data.getStringExtra("qr_code");
                // An empty code is logged and dropped before bindDeviceBySerial, so no toast is
                // shown for it.
                if (TextUtils.isEmpty(qrCode)) {
                    LogUtil.log("扫描的二维码为空");
                    return;
                }
                bindDeviceBySerial(qrCode);
            }
        } else if(resultCode == 1004) {
            // 1004: the serial number is to be entered by hand
            FragmentHelper.addFragmentToActivity(this, AddSoundDeviceFragment.newInstance());
        }
    }
}
