/*
 * Settings screen for payment notifications: it restores and saves the voice-prompt mode and the
 * vibration switch through PrefHelper, shows whether notifications are enabled, and opens the
 * auto-start, background-run and notification settings screens. For boss accounts it fetches the
 * shop details, then the Wx user list for that shop, and shows the receiver count in a row that is
 * hidden when the list is empty. That fetch runs when the view is created, when the fragment is
 * shown again after being hidden, and on pull-to-refresh. Each of those paths ends by stopping the
 * refresh spinner.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.tools.LogUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import unnamed.AutoStartFallbackLauncher;
import unnamed.AutoStartLauncher;
import unnamed.DeviceUtils;
import unnamed.NotifySettings;
import unnamed.PrefHelper;
import unnamed.PushHelper;
import unnamed.PushVoiceManager;

public class ToneSetFragment extends CashierBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "ToneSetFragment";

    private Switch switchVibrator;
    private RelativeLayout rlAutoOpen;
    private RelativeLayout rlBgRun;
    private RelativeLayout rlNotifySetting;
    private TextView tvIsNotifyOpen;
    private RadioButton rbClose; // 没有声音
    private RadioButton rbSaySuccess;
    private RadioButton rbSayPrice;
    private TextView tvWeixinStatus;
    private TextView tvWeixinReceive;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * Lets onCheckedChanged skip the vibration on its first call, which can come from the
     * setChecked in initVibrator rather than from the user.
     */
    private boolean firstCheck = true;

    public static ToneSetFragment newInstance() {

        Bundle args = new Bundle();
        ToneSetFragment fragment = new ToneSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_tone_set, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initVibrator();
        loadWxReceivers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadWxReceivers();
        }
    }

    private void initViews(View view) {
        initToolbar(view);

        switchVibrator = view.findViewById(R.id.switch_vibrator);
        rlNotifySetting = view.findViewById(R.id.rl_notify_setting);
        rlAutoOpen = view.findViewById(R.id.rl_auto_open);
        rlBgRun = view.findViewById(R.id.rl_bg_run);
        tvIsNotifyOpen = view.findViewById(R.id.tv_is_notify_open);
        rbClose = view.findViewById(R.id.rb_close);
        rbSaySuccess = view.findViewById(R.id.rb_say_success);
        rbSayPrice = view.findViewById(R.id.rb_say_price);
        tvWeixinStatus = view.findViewById(R.id.tv_weixin_status);
        tvWeixinReceive = view.findViewById(R.id.tv_weixin_receive);
        swipeLayout = view.findViewById(R.id.swipe_layout);

        switchVibrator.setOnCheckedChangeListener(this);
        rlAutoOpen.setOnClickListener(this);
        rlBgRun.setOnClickListener(this);
        rootView.findViewById(R.id.rl_weixin_status).setOnClickListener(this);
        rootView.findViewById(R.id.rl_weixin_receive).setOnClickListener(this);

        // The stored mode is restored before the RadioGroup listener is attached below, so this
        // setChecked neither rewrites the preference nor plays a sample. Any value other than 0 or
        // 1 selects the price mode, including the default 2 used when nothing is stored.
        int payType = PrefHelper.getDefault().getInt("cashier_key_pay", 2);
        if (payType == 0) {
            rbClose.setChecked(true);
        } else if (payType == 1) {
            rbSaySuccess.setChecked(true);
        } else {
            rbSayPrice.setChecked(true);
        }

        swipeLayout.setOnRefreshListener(() -> refresh());
        rlNotifySetting.setOnClickListener(v -> openNotifySettings(v));
        ((RadioGroup) view.findViewById(R.id.radioGroup)).setOnCheckedChangeListener((group, checkedId) -> onToneChanged(group, checkedId));
        view.findViewById(R.id.tv_message_hint).setVisibility(HomeLauncher.isHideWeixinEntry() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.rl_weixin_status).setVisibility(HomeLauncher.isHideWeixinEntry() ? View.GONE : View.VISIBLE);
    }

    private void refresh() {
        loadWxReceivers();
    }

    private void openNotifySettings(View v) {
        NotifySettings.openSettings(obtainContext());
    }

    /**
     * Stores the chosen mode as 0, 1 or 2 under "cashier_key_pay", the same key and values
     * initViews reads back, and plays a sample for the two spoken modes; the silent mode plays
     * nothing. For example, picking rb_say_price stores 2 and plays the voice task with the fixed
     * string "100".
     */
    private void onToneChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_close:
                PrefHelper.getDefault().putInt("cashier_key_pay", 0);
                break;
            case R.id.rb_say_success:
                PrefHelper.getDefault().putInt("cashier_key_pay", 1);
                PushVoiceManager.getInstance().playCashierPrompt();
                break;
            case R.id.rb_say_price:
                PrefHelper.getDefault().putInt("cashier_key_pay", 2);
                PushVoiceManager.getInstance().playVoiceTask(getContext(), "100");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is read again here rather than once at creation, so it updates after the user
        // returns from the screen opened by openNotifySettings.
        refreshNotifyStatus();
    }

    /**
     * The label shows the enabled or disabled text according to NotifySettings.isNotifyEnabled.
     */
    private void refreshNotifyStatus() {
        tvIsNotifyOpen.setText(NotifySettings.isNotifyEnabled(obtainContext()) ? "已开启" : "已关闭");
    }

    /**
     * The auto-start row is always shown. The background-run row is made visible only when
     * DeviceUtils reports the manufacturer named here; otherwise it keeps the visibility the
     * layout gives it.
     */
    private void showVendorOptions() {
        rlAutoOpen.setVisibility(View.VISIBLE);

        if (DeviceUtils.isManufacturer("HUAWEI")) {
            rlBgRun.setVisibility(View.VISIBLE);
        }
    }


    private void initVibrator() {
        showVendorOptions();
        // Vibration is stored as 1 for on and 0 for off, and it defaults to on when nothing is
        // saved. The listener is already attached, so this call can raise onCheckedChanged, and
        // firstCheck keeps that call from vibrating.
        int desSwitch = PrefHelper.getDefault().getInt("cashier_key_vibration", 1);
        switchVibrator.setChecked(desSwitch == 1);
    }

    private void initToolbar(View view) {
        MwToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setTitle("通知与提示音");
        toolbar.setOnLeftClickListener((v) -> goBack(v));
    }

    private void goBack(View view) {
        getBaseActivity().finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_vibrator) {
            LogUtil.log(TAG + "更新外卖提示开关设置：震动开关" + isChecked);
            PrefHelper.getDefault().putInt("cashier_key_vibration", isChecked ? 1 : 0);

            // Vibrates for 500 ms only when the switch is turned on after the first callback;
            // turning it off never vibrates.
            if (isChecked && !firstCheck) {
                PushHelper.vibrate(500L);
            }
        }
        // Cleared on every callback, so only the first call after creation is suppressed.
        firstCheck = false;

    }

    /**
     * Non-boss accounts skip the request and only stop the spinner, so the receiver row keeps its
     * previous visibility. Boss accounts chain the shop details into wxuserList by shop id, and
     * both the success handler and the failure handler stop the spinner.
     */
    public void loadWxReceivers() {
        if (!BaseDataRepository.getInstance().isBoss()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<WxUserData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<WxUserData>> apply(ShopDetailData shopDetailData) throws Exception {
                        return UserRepository.getInstance().wxuserList(shopDetailData.getShopId());
                    }
                })
                .subscribe(r -> showWxReceiverCount(r), e -> onWxReceiversError(e)));
    }

    private void showWxReceiverCount(BaseResponse<WxUserData> response) throws Exception {
        swipeLayout.setRefreshing(false);
        // A null or empty list hides the receiver row; otherwise the row shows the list size, so a
        // list of three users displays "3".
        if (response.data.getList() != null && response.data.getList().size() > 0) {
            rootView.findViewById(R.id.rl_weixin_receive).setVisibility(View.VISIBLE);
            tvWeixinReceive.setText(response.data.getList().size() + "");
        } else {
            rootView.findViewById(R.id.rl_weixin_receive).setVisibility(View.GONE);
        }
    }


    private void onWxReceiversError(Throwable throwable) throws Exception {
        swipeLayout.setRefreshing(false);
        // Shows the raw error message as a toast and leaves the receiver row's visibility
        // unchanged.
        ToastUtil.showToast(throwable.getMessage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_auto_open) {
            // 自启动
            AutoStartLauncher.getInstance(getContext()).startWithFallback();
        } else if (id == R.id.rl_bg_run) {
            // 后台运行
            AutoStartFallbackLauncher.getInstance(getContext()).startWithFallback();
        } else if (id == R.id.rl_weixin_status) {
            SetTemplateActivity.start(getActivity(), 2);
        } else if (id == R.id.rl_weixin_receive) {
            ReceiversListActivity.start(getContext());
        }
    }
}
