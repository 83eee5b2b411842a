/*
 * Builds the "more settings" screen of the POS. onCreateView looks up the current host record and
 * calls initViews, which wires every entry and switch, fills them from stored values and then
 * registers the fragment on DrivenBus. Taps on entries go to the shared clickListener, which
 * records an Analytics event and then either shows a new fragment in R.id.main_menufragment or
 * starts an activity or helper. Switch changes go to onCheckedChanged, which stores "1" or "0"
 * under a numeric key; a few keys are stored inverted. The two @EventSubscribe methods copy values
 * arriving on the bus back onto the matching switches. The TV-calling switch goes through
 * setTvSettingEnabled and onActivityResult so that overlay permission is obtained before key 413
 * is written.
 */
package com.raldelor.android.pos.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.AppFlags;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.backup.BackupHelper;
import com.raldelor.android.pos.business.bill.view.BillContainerFragment;
import com.raldelor.android.pos.business.bill.view.BillTakeOutFragment;
import com.raldelor.android.pos.business.cross.CreditContainerActivity;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceFragment;
import com.raldelor.android.pos.business.setting.TVSettingFragment;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.business.sync.view.BizCenterConfigFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.myd.cashier.R;

import unnamed.AppManager;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.BizOptionLauncher;
import unnamed.DataSyncLauncher;
import unnamed.DebugConfig;
import unnamed.ElectronicManager;
import unnamed.EventSubscribe;
import unnamed.FeatureFlags;
import unnamed.HostHelper;
import unnamed.PosSettingWriter;
import unnamed.PrintHelper;
import unnamed.ResourceStrings;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.ThirdPayRequest;

/**
 * 更多设置
 */
public class SettingFragment extends HomeFragment implements CompoundButton.OnCheckedChangeListener, DrivenModule {
    /**
     * 相同菜品是否合并
     */
    private Switch mergeSwitch;
    /**
     * 自动使用会员价
     */
    private Switch autoUseMemberPriceSwitch;
    /**
     * Shows the key 316 value: checked means "1". setupSwitches and refreshDbConfig keep it in
     * step with storage, and onCheckedChanged writes it back.
     */
    private Switch reportSwitch;
    /**
     * 秒付是否自动结账
     */
    private Switch rapidAutoPaySwitch;

    /**
     * 快餐自动牌号
     */
    private Switch fastmealNoAutoSwitch;

    /**
     * 下单是否登出
     */
    private Switch existSwitch;
    /**
     * Host record for the current shop id and host id, set in onCreateView before initViews runs.
     * initViews reads its fiHostCls to choose which setting groups to hide, and hides the
     * fast-food group when the record is null.
     */
    private HostDBModel hostModel;


    /**
     * 允许产生溢收
     */
    private Switch allowPayOverlawSwitch;

    /**
     * 美小二通过区域打印预结单
     */
    private Switch waiterMeraPrebillSwitch;
    /**
     * 秒点自动下厨
     */
    private Switch rapidAutoSwitch;
    /**
     * 秒付结账单按区域打印
     */
    private Switch waiterPrintBillSwitch;
    /**
     * 账单是否进行切单
     */
    private Switch printBillCutSwitch;
    /**
     * 桌台解锁
     */
    private Switch tableUnlockSwitch;
    /**
     * 秒付确认
     */
    private Switch rapidConfirmSwitch;

    /**
     * 美小二服务开关 button
     */
    private Switch waiterServerTurnSwitch;
    /**
     * 小票底部不显示服务提供方文案 按钮
     */
    private Switch tvPrintMwtipsSwitch;

    /**
     * Debug entry. It is visible only when AppMode reports a non-production build, and tapping it
     * shows debug info for the hosting activity.
     */
    private TextView devTextView;
    /**
     * 电视叫号开关
     */
    private Switch openTvSwitch;
    /**
     * 电视叫号设置入口
     */
    private RelativeLayout tvSettingLayout;


    /**
     * When data is not yet synced, PosSettingWriter.checkPermission is asked first, and the
     * restaurant switches are filled only if its callback reports true. When data is synced,
     * initViews fills them instead, so setupSwitches can be reached from either path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SyncState.isSynced()) {
            PosSettingWriter.checkPermission(requireActivity(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    if (data) {
                        setupSwitches();
                    }
                }
            });
        }
    }

    /**
     * hostModel must be assigned before initViews, which reads fiHostCls. DrivenBus.register comes
     * after initViews, so by the time subscribed events are delivered the switch fields are
     * already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        hostModel = HostHelper.findHost(AppContext.getInstance().shopId, AppContext.getInstance().hostId);
        initViews(rootView);
        DrivenBus.register(this);
        return rootView;
    }

    @Override
    public String getModuleName() {
        // Module name this fragment reports to DrivenBus when it registers in onCreateView.
        return "setting";
    }

    /**
     * Binds every entry to clickListener, reveals optional entries, loads stored values into
     * switches and radio groups, and hides groups by host class. Most change listeners are
     * attached only after the stored value is set, so loading a value does not write it straight
     * back.
     */
    private void initViews(View rootView) {
        rootView.findViewById(R.id.tv_setting_appraise).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_menu_search_table).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_setting_bill_online).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_setting_cross).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_setting_takeout_orders).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tvFeedBack).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tvTakeOut).setOnClickListener(clickListener);
        rootView.findViewById(R.id.wechat_fastfood_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_setting_version).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_setting_data_synch).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_set_connect).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_config).setOnClickListener(clickListener);
        rootView.findViewById(R.id.messageLayout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_host_manager).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_printer_manager).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_contronl_msg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tvOpenBox).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_menu_search_table).setOnClickListener(clickListener);
        // The TV switch is also registered here, but clickListener has no case for its id and
        // falls to default. Its real handling happens through onCheckedChanged.
        rootView.findViewById(R.id.switch_setting_open_tv).setOnClickListener(clickListener);
        //隐藏意见反馈
        rootView.findViewById(R.id.tv_feedback).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvHelp).setVisibility(View.GONE);


        // The scale-settings entry becomes visible and clickable only when HostHelper finds an
        // extra host for this host id. Otherwise it keeps its layout visibility and gets no
        // listener.
        if (HostHelper.findExtraHost(AppContext.getInstance().hostId) != null) {
            TextView eleManage = (TextView) rootView.findViewById(R.id.tv_ele_manager);
            eleManage.setVisibility(View.VISIBLE);
            eleManage.setOnClickListener(clickListener);
        }
        // The bill-option entry needs both the feature flag and a current user whose
        // fiBillAuthority is 0. With any other authority value it stays as the layout defines it,
        // with no listener.
        if (FeatureFlags.isEnabled() && AppContext.getInstance().currentUser.fiBillAuthority == 0) {
            TextView billOpt = (TextView) rootView.findViewById(R.id.tv_setting_opt_bill);
            billOpt.setVisibility(View.VISIBLE);
            billOpt.setOnClickListener(clickListener);
        }

        mergeSwitch = (Switch) rootView.findViewById(R.id.switch_setting_merge);
        reportSwitch = (Switch) rootView.findViewById(R.id.switch_setting_report);
        rapidAutoPaySwitch = (Switch) rootView.findViewById(R.id.switch_setting_rapid_auto_pay);
        fastmealNoAutoSwitch = (Switch) rootView.findViewById(R.id.switch_setting_fastmealno_auto);
        allowPayOverlawSwitch = (Switch) rootView.findViewById(R.id.switch_setting_allow_pay_overlaw);
        waiterMeraPrebillSwitch = (Switch) rootView.findViewById(R.id.switch_setting_waiter_mera_prebill);

        rapidAutoSwitch = (Switch) rootView.findViewById(R.id.switch_setting_rapid_auto);
        waiterPrintBillSwitch = (Switch) rootView.findViewById(R.id.switch_setting_waiter_print_bill);
        printBillCutSwitch = (Switch) rootView.findViewById(R.id.switch_setting_print_bill_cut);
        autoUseMemberPriceSwitch = (Switch) rootView.findViewById(R.id.switch_setting_auto_use_member_price);
        existSwitch = (Switch) rootView.findViewById(R.id.switch_setting_exist);
        tableUnlockSwitch = (Switch) rootView.findViewById(R.id.switch_setting_table_unlock_and_shot_off);
        rapidConfirmSwitch = (Switch) rootView.findViewById(R.id.swRapidConfirm);
        waiterServerTurnSwitch = (Switch) rootView.findViewById(R.id.switch_waiter_server_turn);
        tvPrintMwtipsSwitch = (Switch) rootView.findViewById(R.id.switch_tv_print_mwtips);
        // Unlike the other switches, openTvSwitch gets its listener before setChecked below. A
        // stored "1" can therefore also pass through onCheckedChanged and setTvSettingEnabled,
        // subject to ClickGuard.
        openTvSwitch = (Switch) rootView.findViewById(R.id.switch_setting_open_tv);
        openTvSwitch.setOnCheckedChangeListener(this);
        tvSettingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_tv);
        tvSettingLayout.setOnClickListener(clickListener);

        //电视叫号开关状态
        boolean isSetTV = TextUtils.equals(ResourceStrings.getValue(413, "0"), "1");
        // Key 413 defaults to "0", so with nothing stored the switch is off and the TV settings
        // entry is hidden. refreshSetting and setTvSettingEnabled keep the same switch-to-entry
        // pairing.
        openTvSwitch.setChecked(isSetTV);
        if (isSetTV) {
            tvSettingLayout.setVisibility(View.VISIBLE);
        } else {
            tvSettingLayout.setVisibility(View.GONE);
        }

        // The restaurant switches are loaded here only when synced. Otherwise their whole group is
        // hidden, and onCreate's permission callback may fill the switches later.
        if (SyncState.isSynced()) {
            setupSwitches();
        } else {
            //隐藏点菜设置
            rootView.findViewById(R.id.restaurantLayout).setVisibility(View.GONE);
        }

        //快餐设置
        Switch fastposOpen = (Switch) rootView.findViewById(R.id.switch_setting_fastpos_open);
        // Both fast-food switches default to on, because keys 125 and 126 fall back to "1" when no
        // value is stored.
        Switch fastposNum = (Switch) rootView.findViewById(R.id.switch_setting_fastpos_num);

        boolean fastposOpenValue = TextUtils.equals(ResourceStrings.getValue(125, "1"), "1");
        boolean fastposNumValue = TextUtils.equals(ResourceStrings.getValue(126, "1"), "1");

        fastposOpen.setChecked(fastposOpenValue);
        fastposNum.setChecked(fastposNumValue);

        // Listeners are attached after setChecked, so showing the stored values does not trigger
        // SettingsHelper writes in onCheckedChanged.
        fastposOpen.setOnCheckedChangeListener(this);
        fastposNum.setOnCheckedChangeListener(this);


        ((TextView) rootView.findViewById(R.id.tv_setting_version)).setText(getString(R.string.setting_local_version_update_subtitle, new Object[]{"1.1.0.101"}));
        devTextView = (TextView) rootView.findViewById(R.id.dev);
        if (!AppMode.isProduction()) {
            devTextView.setVisibility(View.VISIBLE);
        } else {
            devTextView.setVisibility(View.GONE);
        }
        devTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtil.showDebugInfo(requireActivity());
            }
        });
        rootView.findViewById(R.id.tvExteraDevice).setOnClickListener(clickListener);


        // These radio groups are read and written through SettingsHelper and ResourceStrings
        // directly, not through onCheckedChanged. Each has its own anonymous listener.
        RadioGroup rgSkinTouch = (RadioGroup) rootView.findViewById(R.id.rg_sking_touch);
        RadioGroup rgTableBiz = (RadioGroup) rootView.findViewById(R.id.rg_table_biz);

        ((RadioButton) rgSkinTouch.getChildAt(0)).setChecked(SettingsHelper.isUpDownMode());

        //获取默认类型
        String tableType = ResourceStrings.getValue(124, "0");
        // Key 124 equal to "0" checks the first table-biz button, and any other value, including
        // an unexpected one, checks the second. This happens before the listener is attached, so
        // it is not written back.
        if (TextUtils.equals(tableType, "0")) {
            ((RadioButton) rgTableBiz.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) rgTableBiz.getChildAt(1)).setChecked(true);
        }


        // Writes key 122 as "UD" for rb_skiing or "LR" for rb_touch. Any other checked id writes
        // nothing.
        rgSkinTouch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_skiing) {
                    SettingsHelper.setValue(122, "UD");
                } else if (i == R.id.rb_touch) {
                    SettingsHelper.setValue(122, "LR");
                }
            }
        });

        // Writes key 124 as "0" for rb_table_large or "1" for rb_table_normal. Any other checked
        // id leaves the stored value unchanged.
        rgTableBiz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_table_large) {
                    SettingsHelper.setValue(124, "0");
                } else if (checkedId == R.id.rb_table_normal) {
                    SettingsHelper.setValue(124, "1");
                }
            }
        });


        TextView tv_dinner_name = (TextView) rootView.findViewById(R.id.tv_dinner_name);
        TextView tv_dinner_id = (TextView) rootView.findViewById(R.id.tv_dinner_id);
        tv_dinner_name.setText(AppContext.getInstance().shopInfo.fsShopName);
        tv_dinner_id.setText(AppContext.getInstance().shopId);

        // Host class decides what stays visible. A null record hides fast-food settings, and so do
        // classes 11 and 12. Class 13 hides the table and rapid-order sections with their divider
        // lines. Any other class leaves every section visible.
        if (hostModel == null) {
            rootView.findViewById(R.id.fastFoodSettingLayout).setVisibility(View.GONE);
        } else {
            switch (hostModel.fiHostCls) {
                //站点类型 11、12 不显示快餐设置
                case 11:
                case 12: {
                    rootView.findViewById(R.id.fastFoodSettingLayout).setVisibility(View.GONE);
                    break;
                }
                //站点类型 13 隐藏桌台和秒点相关设置
                case 13: {
                    rootView.findViewById(R.id.line_exist).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_biz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableExistLayout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tableBizLayout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rapidLayout).setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Sets each restaurant switch from its stored value, then attaches listeners only when data is
     * synced, so setting values here does not pass through onCheckedChanged. Keys 317 and 321 are
     * inverted: the switch shows checked when the text is "0". For example, 321 = "0" shows
     * checked, and checking it later writes "0" again. Key 320 defaults to "1", so it shows
     * checked when nothing is stored.
     */
    private void setupSwitches() {
        mergeSwitch.setChecked(SettingsHelper.isMergeSameItems());
        autoUseMemberPriceSwitch.setChecked(SettingsHelper.isAutoUseMemberPrice());
        reportSwitch.setChecked(SettingsHelper.isPrintReport());
        allowPayOverlawSwitch.setChecked(SettingsHelper.isAllowPayOverflow());
        existSwitch.setChecked(SettingsHelper.isExistAfterOrder());
        rapidAutoPaySwitch.setChecked(TextUtils.equals(SettingsHelper.getValue("215", "0"), "1"));
        waiterMeraPrebillSwitch.setChecked(TextUtils.equals(SettingsHelper.getValue("317", "0"), "0"));
        rapidAutoSwitch.setChecked(TextUtils.equals(SettingsHelper.getValue("134", "0"), "1"));
        waiterPrintBillSwitch.setChecked(TextUtils.equals(SettingsHelper.getValue("320", "1"), "1"));
        printBillCutSwitch.setChecked(TextUtils.equals(SettingsHelper.getValue("321", "0"), "0"));
        tableUnlockSwitch.setChecked(TextUtils.equals(ResourceStrings.getValue(411, "0"), "1"));
        fastmealNoAutoSwitch.setChecked(TextUtils.equals(ResourceStrings.getValue(416, "0"), "1"));
        rapidConfirmSwitch.setChecked(TextUtils.equals(ResourceStrings.getValue(417, "0"), "1"));
        waiterServerTurnSwitch.setChecked(ResourceStrings.isWaiterServerTurnOn());
        tvPrintMwtipsSwitch.setChecked(ResourceStrings.isTvPrintMwtipsOn());


        // Without sync the switches still show their values, but with no listener, toggling them
        // stores nothing.
        if (SyncState.isSynced()) {
            mergeSwitch.setOnCheckedChangeListener(this);
            autoUseMemberPriceSwitch.setOnCheckedChangeListener(this);
            reportSwitch.setOnCheckedChangeListener(this);
            rapidAutoPaySwitch.setOnCheckedChangeListener(this);
            fastmealNoAutoSwitch.setOnCheckedChangeListener(this);
            allowPayOverlawSwitch.setOnCheckedChangeListener(this);
            waiterMeraPrebillSwitch.setOnCheckedChangeListener(this);
            rapidAutoSwitch.setOnCheckedChangeListener(this);
            waiterPrintBillSwitch.setOnCheckedChangeListener(this);
            printBillCutSwitch.setOnCheckedChangeListener(this);
            existSwitch.setOnCheckedChangeListener(this);
            tableUnlockSwitch.setOnCheckedChangeListener(this);
            rapidConfirmSwitch.setOnCheckedChangeListener(this);
            waiterServerTurnSwitch.setOnCheckedChangeListener(this);
            tvPrintMwtipsSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Shared by every entry. When ClickGuard refuses a tap, it is dropped before Analytics records
     * anything. Most cases create a fresh fragment and pass it to FragmentNavigator with
     * R.id.main_menufragment and false; the rest start an activity or call a helper.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.isAllowed()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_menu_search_table: {//搜索桌台
                    Analytics.track("更多设置->点击了菜品查询桌台", "", "", "6000", "");
                    final MenuSearchTableContainerFragment fragment = new MenuSearchTableContainerFragment();
                    FragmentNavigator.navigate(getFragmentManager(), fragment, "searchtable", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_config: {//后台设置
                    Analytics.track("更多设置->点击了后台设置", "", "", "6000", "");
                    final AdminConfigFragment adminConfig = new AdminConfigFragment();
                    FragmentNavigator.navigate(getFragmentManager(), adminConfig, AdminConfigFragment.class.getSimpleName(), R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_set_connect: {//ip设置 设备连接设置
                    Analytics.track("更多设置->点击了IP设置", "", "", "6000", "");
                    BizCenterConfigFragment bizCenterConfigFragment = new BizCenterConfigFragment();
                    FragmentNavigator.navigate(getFragmentManager(), bizCenterConfigFragment, BizCenterConfigFragment.class.getSimpleName(), R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_setting_data_synch: {//数据同步
                    Analytics.track("更多设置->点击了数据同步", "", "", "6000", "");
                    // Data sync runs through DataSyncLauncher with the hosting activity rather
                    // than a fragment in the menu container.
                    DataSyncLauncher.start(requireActivity());
                    break;
                }
                case R.id.rl_setting_version: {//版本检测
                    Analytics.track("更多设置->点击了版本检测", "", "", "6000", "");
                    // The update check is sent over DrivenBus, and AppFlags.hasNewVersion is read
                    // immediately afterwards. The dialog therefore reflects whatever the flag
                    // holds when send returns, and confirming it starts BackupHelper with this
                    // fragment's context.
                    DrivenBus.send("login/checkUpdate", requireActivity());

                    //有新版本时提示更新
                    if (AppFlags.hasNewVersion) {
                        ConfirmDialog.show(SettingFragment.this, R.string.setting_version_update, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BackupHelper.start(getContext());
                            }
                        });
                    }

                    break;
                }
                case R.id.tv_setting_cross: {//挂账销账
                    Analytics.track("更多设置->点击了挂账销账", "", "", "6000", "");
                    // Credit handling opens its own activity via an explicit Intent instead of
                    // replacing the menu container.
                    final Intent creditIntent = new Intent(getActivity(), CreditContainerActivity.class);
                    startActivity(creditIntent);
                    break;

                }
                case R.id.tv_setting_bill_online: {//线上支付查询
                    Analytics.track("更多设置->点击了线上支付查询", "", "", "6000", "");
                    final BillContainerFragment billContainerFragment = new BillContainerFragment();
                    FragmentNavigator.navigate(getFragmentManager(), billContainerFragment, BillContainerFragment.class.getSimpleName(), R.id.main_menufragment, false);
                    break;
                }

                case R.id.messageLayout: {//消息中心
                    Analytics.track("更多设置->点击了消息中心设置", "", "", "6000", "");
                    final MessageSettingFragment messageSettingFragment = new MessageSettingFragment();
                    FragmentNavigator.navigate(getFragmentManager(), messageSettingFragment, "messageSettingFragment", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tvFeedBack: {//意见反馈
                    Analytics.track("更多设置->点击了意见反馈", "", "", "6000", "");
                    final FeedBackFragment feedBackLayout = new FeedBackFragment();
                    FragmentNavigator.navigate(getFragmentManager(), feedBackLayout, "FeedBackFragment", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_host_manager: {//站点设置
                    Analytics.track("更多设置->点击了站点设置", "", "", "6000", "");
                    final HostManagerFragment HostManagerFragment = new HostManagerFragment();
                    FragmentNavigator.navigate(getFragmentManager(), HostManagerFragment, "messageSettingFragment", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_printer_manager: {//打印机管理
                    Analytics.track("更多设置->点击了打印机管理", "", "", "6000", "");
                    final PrintManagerFragment printManagerFragment = new PrintManagerFragment();
                    // Print mode is set on the new fragment before navigation, so the fragment
                    // already has it when it is shown.
                    printManagerFragment.setPrintMode(1);
                    FragmentNavigator.navigate(getFragmentManager(), printManagerFragment, "", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tvExteraDevice: {//已连接设备查询
                    Analytics.track("更多设置->点击了已连接设备查询", "", "", "6000", "");
                    final ExteraDeviceFragment deviceFragment = new ExteraDeviceFragment();
                    FragmentNavigator.navigate(getFragmentManager(), deviceFragment, "", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_contronl_msg: {//操作日志
                    Analytics.track("更多设置->点击了操作日志入口", "", "", "6000", "");
                    // DebugConfig.openLogs runs as a background task on TaskRunner, and
                    // LogSearchFragment is shown only from the TaskCallback, so navigation follows
                    // the open step. The task's null result is ignored.
                    TaskRunner.execute(new BackgroundTask<Object>() {
                        @Override
                        public Object execute() {
                            DebugConfig.openLogs();
                            return null;
                        }
                    }, new TaskCallback<Object>() {
                        @Override
                        public void onResult(Object data) {
                            final LogSearchFragment fragment = new LogSearchFragment();
                            FragmentNavigator.navigate(getFragmentManager(), fragment, "", R.id.main_menufragment, false);
                        }
                    });


                    break;
                }
                case R.id.tvOpenBox: {//快捷键 开钱箱
                    Analytics.track("更多设置->点击了开钱箱快捷入口", "", "", "6000", "");

                    // Checks the "bnOpenBox" function for the current user. A null user in the
                    // callback ends the action. With a user, a ThirdPayRequest is sent over
                    // SocketClient, and a non-empty printTaskNoList in the reply is printed for
                    // the current host id; an empty list prints nothing.
                    AuthManager.check(requireActivity(), AppContext.getInstance().currentUser, "bnOpenBox", new AuthCallback() {
                        @Override
                        public void onResult(int state, String funCode, UserDBModel user) {
                            if (user != null) {
                                SocketClient.subscribe(ThirdPayRequest.class, new SocketDataCallback<GetUnPrintTaskNoResponse>() {
                                    @Override
                                    public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> thirdPayRequestSocketResponse) {
                                        if (!ListUtil.isEmpty(thirdPayRequestSocketResponse.data.printTaskNoList)) {
                                            PrintHelper.print(thirdPayRequestSocketResponse.data.printTaskNoList, AppContext.getInstance().hostId);
                                        }
                                    }
                                }).send();
                            }
                        }
                    });
                    break;
                }

                // This case has no braces, so takeOutFragment is scoped to the whole switch block,
                // as are wechatFragment and tvSettingFragment further down. A later case cannot
                // declare a local with the same name without adding braces.
                case R.id.tv_setting_takeout_orders:
                    Analytics.track("更多设置->点击了外卖平台对接订单记录", "", "", "6000", "");
                    final BillTakeOutFragment takeOutFragment = new BillTakeOutFragment();
                    FragmentNavigator.navigate(getFragmentManager(), takeOutFragment, "billTakeOut", R.id.main_menufragment, false);
                    break;
                case R.id.tvTakeOut: {//外卖接单
                    Analytics.track("更多设置->点击了外卖接单", "", "", "6000", "");
                    final TakeOutSettingFragment takeOutSettingFragment = new TakeOutSettingFragment();
                    FragmentNavigator.navigate(getFragmentManager(), takeOutSettingFragment, "takeout", R.id.main_menufragment, false);
                    break;
                }
                case R.id.tv_ele_manager:
                    Analytics.track("更多设置->点击了电子秤设置", "", "", "6000", "");
                    // Scale settings are opened through ElectronicManager with the hosting
                    // activity. The entry exists only when initViews found an extra host.
                    ElectronicManager.open(requireActivity());

                    break;
                case R.id.tv_setting_appraise:
                    Analytics.track("更多设置->点击了菜品估清", "", "", "6000", "");
                    // Checks the "bnSetQty" function for the current user. Whenever AuthManager
                    // invokes this callback, SellOutFragment is shown under its own FRAGMENT_TAG;
                    // the callback's arguments are not read.
                    AuthManager.check(requireActivity(), AppContext.getInstance().currentUser, "bnSetQty", new AuthCallback() {
                        @Override
                        public void onResult(int state, String funCode, UserDBModel user) {
                            SellOutFragment fragment = new SellOutFragment();
                            FragmentNavigator.navigate(getFragmentManager(), fragment, SellOutFragment.FRAGMENT_TAG, R.id.main_menufragment, false);
                        }
                    });

                    break;
                case R.id.tv_setting_opt_bill:
                    Analytics.track("更多设置->点击了商家服务", "", "", "6000", "");
                    // Merchant service options open through BizOptionLauncher, which receives this
                    // fragment itself rather than its activity.
                    BizOptionLauncher.open(SettingFragment.this);

                    break;
                case R.id.wechat_fastfood_tv:
                    Analytics.track("更多设置->点击了微信快餐设置", "", "", "6000", "");
                    final WechatFastfoodSettingFragment wechatFragment = new WechatFastfoodSettingFragment();
                    FragmentNavigator.navigate(getFragmentManager(), wechatFragment, "wechatFastfoodSettingFragment", R.id.main_menufragment, false);
                    break;
                case R.id.rl_setting_tv:
                    Analytics.track("更多设置->点击了更多电视叫号设置入口", "", "", "6000", "");
                    TVSettingFragment tvSettingFragment = new TVSettingFragment();
                    FragmentNavigator.navigate(getFragmentManager(), tvSettingFragment, "tvSettingFragment", R.id.main_menufragment, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监听开关变化
     *
     * @param compoundButton
     * @param checked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Turns a switch change into stored "1" or "0" text after ClickGuard allows it. Fast-food
        // keys 125 and 126 are written through SettingsHelper; every other key goes through
        // PosSettingWriter, with some keys passed as int and others as String. The TV switch is
        // the only case that does not write directly.
        if (!ClickGuard.isAllowed()) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.switch_setting_fastmealno_auto: {
                Analytics.track("更多设置->点击了自动牌号", "", "", "6000", "");
                PosSettingWriter.write(416, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_fastpos_open: {
                Analytics.track("更多设置->点击了快餐连续点单", "", "", "6000", "");
                SettingsHelper.setValue(125, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_fastpos_num: {
                Analytics.track("更多设置->点击了快餐牌号", "", "", "6000", "");
                SettingsHelper.setValue(126, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_merge: {
                Analytics.track("更多设置->点击了相同菜品是否合并", "", "", "6000", "");
                // Key 144 is written only when the user actually pressed the switch. A setChecked
                // from code, such as refreshDbConfig delivering "144", is not a press, so it is
                // not written back; the Analytics event is still recorded.
                if (compoundButton.isPressed()) {
                    PosSettingWriter.write("144", (checked ? "1" : "0"));
                }
                break;
            }
            case R.id.switch_setting_auto_use_member_price: {
                Analytics.track("更多设置->点击了默认使用会员价", "", "", "6000", "");
                PosSettingWriter.write(127, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_report: {
                Analytics.track("更多设置->点击了打烊是否打印报表", "", "", "6000", "");
                PosSettingWriter.write("316", (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_rapid_auto_pay: {
                Analytics.track("更多设置->点击了秒付是否自动结账", "", "", "6000", "");
                PosSettingWriter.write("215", (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_exist: {
                Analytics.track("更多设置->点击了下单是否登出", "", "", "6000", "");
                PosSettingWriter.write("119", (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_allow_pay_overlaw: {
                Analytics.track("更多设置->产生溢收是否可结账", "", "", "6000", "");
                PosSettingWriter.write(405, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_waiter_print_bill: {
                Analytics.track("更多设置->秒付结账单按区域打印", "", "", "6000", "");
                PosSettingWriter.write("320", (checked ? "1" : "0"));
                break;
            }

            case R.id.switch_setting_print_bill_cut: {
                Analytics.track("更多设置->结账单切单设置", "", "", "6000", "");
                // Inverted: checked stores "0" and unchecked stores "1", matching setupSwitches
                // and refreshDbConfig, which show checked for "0".
                PosSettingWriter.write("321", (checked ? "0" : "1"));
                break;
            }

            case R.id.switch_setting_waiter_mera_prebill: {
                Analytics.track("更多设置->美小二通过区域打印预结单", "", "", "6000", "");
                // Inverted like key 321: checked stores "0". This keeps it consistent with the
                // "0"-means-checked reading in setupSwitches and refreshDbConfig.
                PosSettingWriter.write("317", (checked ? "0" : "1"));
                break;
            }

            case R.id.switch_setting_rapid_auto: {
                Analytics.track("更多设置->秒点自动下厨", "", "", "6000", "");
                PosSettingWriter.write("134", (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_setting_table_unlock_and_shot_off: { //桌台解锁
                Analytics.track("更多设置->点击了桌台解锁", "", "", "6000", "");
                PosSettingWriter.write(411, (checked ? "1" : "0"));
                break;
            }
            case R.id.swRapidConfirm: {
                Analytics.track("更多设置->秒付确认", "", "", "6000", "");
                PosSettingWriter.write(417, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_waiter_server_turn: {
                Analytics.track("更多设置->点击了美小二服务开关按钮", "", "", "6000", "");
                PosSettingWriter.write(423, (checked ? "1" : "0"));
                break;
            }
            case R.id.switch_tv_print_mwtips: {
                Analytics.track("更多设置->点击了 预结单、结账单、第三方外卖结账单、微信外卖结账单等小票底部不显示“本服务由示例服务商提供”文案 按钮", "", "", "6000", "");
                PosSettingWriter.write(424, (checked ? "1" : "0"));
                break;
            }

            case R.id.switch_setting_open_tv: {//电视叫号开关
                // The new checked value is appended to the event text, so on and off taps are
                // recorded separately.
                Analytics.track("更多设置->点击了电视叫号开关按钮 :" + checked, "", "", "6000", "");
                // Delegates so that overlay permission can be requested before key 413 is stored
                // and the entry is shown.
                setTvSettingEnabled(checked);
                break;
            }

            default: {
                break;
            }

        }
    }

    /**
     * Mirrors string-keyed values from the "setting/refreshDBConfig" path onto the switches. The
     * null checks cover delivery before initViews has bound a field. Keys 321 and 317 are inverted
     * as in setupSwitches; for example, value "1" for 321 unchecks printBillCutSwitch. Unknown
     * keys are ignored, and a null key throws NullPointerException from the String switch. Once
     * listeners are attached, each setChecked here also reaches onCheckedChanged.
     */
    @EventSubscribe(path = "setting/refreshDBConfig", sticky = true)
    public void refreshDbConfig(String key, String value) {
        switch (key) {
            case "215":
                if (rapidAutoPaySwitch != null) {
                    rapidAutoPaySwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "134":
                if (rapidAutoSwitch != null) {
                    rapidAutoSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "321":
                if (printBillCutSwitch != null) {
                    printBillCutSwitch.setChecked(TextUtils.equals(value, "0"));
                }
                break;
            case "317":

                if (waiterMeraPrebillSwitch != null) {
                    waiterMeraPrebillSwitch.setChecked(TextUtils.equals(value, "0"));
                }
                break;
            case "320":

                if (waiterPrintBillSwitch != null) {
                    waiterPrintBillSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "119":
                if (existSwitch != null) {
                    existSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;

            case "316":
                if (reportSwitch != null) {
                    reportSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case "144": {
                if (mergeSwitch != null) {
                    mergeSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * Takes numeric keys as text. Integer.valueOf throws NumberFormatException for any key that is
     * not an integer, null included. Key 413 updates both the TV switch and the visibility of its
     * settings entry, the same pairing used in initViews. Unknown keys are ignored.
     */
    @EventSubscribe(path = "setting/refreshSetting", sticky = true)
    public void refreshSetting(String key, String value) {
        switch (Integer.valueOf(key)) {
            case 127:
                if (autoUseMemberPriceSwitch != null) {
                    autoUseMemberPriceSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 405:
                if (allowPayOverlawSwitch != null) {
                    allowPayOverlawSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 411://桌台设置
                if (tableUnlockSwitch != null) {
                    tableUnlockSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            case 413://电视叫号开关联动设置入口
                if (openTvSwitch != null) {
                    openTvSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                if (tvSettingLayout != null) {
                    if (TextUtils.equals("1", value)) {
                        tvSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        tvSettingLayout.setVisibility(View.GONE);
                    }
                }

                break;
            case 416: {
                if (fastmealNoAutoSwitch != null) {
                    fastmealNoAutoSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            }

            case 417: {
                if (rapidConfirmSwitch != null) {
                    rapidConfirmSwitch.setChecked(TextUtils.equals(value, "1"));
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Request code 1 is the overlay-permission screen started from setTvSettingEnabled. On API 24
     * and later, a permission that is still missing unchecks the switch, which re-enters
     * onCheckedChanged with false. A granted permission writes 413 = "1" and shows the entry.
     * Below API 24, or for any other request code, nothing is done here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        switch (requestCode) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!Settings.canDrawOverlays(AppManager.getTopActivity())) {
                        // SYSTEM_ALERT_WINDOW permission not granted...
                        openTvSwitch.setChecked(false);
                    } else {
                        PosSettingWriter.write(413, "1");
                        tvSettingLayout.setVisibility(View.VISIBLE);
                    }
                }
        }
    }

    /**
     * Turning the switch on at API 24 or later without overlay permission stores nothing yet. The
     * dialog's confirm action opens the system overlay settings for this package with request code
     * 1, and its cancel action unchecks the switch. Turning it off, or on when permission is held
     * or the API is lower, writes key 413 at once and sets the entry's visibility.
     */
    private void setTvSettingEnabled(boolean checked) {
        if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(requireContext())) {
                //Android 7.0 及以上需要悬浮窗权限
                ConfirmDialog.show(this,
                        "开启电视叫号功能",
                        "建议开启，关闭后无法正常使用电视叫号",
                        "否", "是（建议开启）",
                        () -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // The "package:" URI points the overlay settings screen at this
                            // application's own entry, so the user does not have to search for it.
                            intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                            startActivityForResult(intent, 1);
                        },
                        () -> {
                            //取消开关的处理
                            openTvSwitch.setChecked(false);
                        });
                return;
            }
        }
        // For example, checked=false writes "0" and hides tvSettingLayout, while checked=true with
        // permission already held writes "1" and shows it.
        PosSettingWriter.write(413, checked ? "1" : "0");
        if (checked) {
            tvSettingLayout.setVisibility(View.VISIBLE);
        } else {
            tvSettingLayout.setVisibility(View.GONE);
        }
    }
}
