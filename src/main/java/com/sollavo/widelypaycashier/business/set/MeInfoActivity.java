/*
 * Shows the account screen: shop name, masked phone and logo, the user's role, and rows that open
 * the cashier, device, about, message and pay account screens. onResume repeats the work every
 * time the screen returns: it asks PayRepository to refresh the pay status, reloads the shop
 * details and applies the role. For a boss it subscribes to pay status updates, which fill in the
 * open status and enable the pay account row. For other users the pay account, cashier and device
 * rows are hidden.
 */
package com.sollavo.widelypaycashier.business.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.base.GlideRequestFactory;
import com.sollavo.widelypaycashier.business.set.cashier.CashierListActivity;
import com.sollavo.widelypaycashier.business.set.device.DeviceListActivity;
import com.sollavo.widelypaycashier.debug.DebugActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusRunnable;
import com.sollavo.widelypaycashier.source.av2.pay.model.StatusRunnable;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonUtils;
import unnamed.StatusBarHelper;

public class MeInfoActivity extends CashierBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.rl_cashier)
    RelativeLayout rlCashier;
    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_pay_account)
    RelativeLayout rlPayAccount;
    @BindView(R.id.tv_open_status)
    TextView tvOpenStatus;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.rl_debug)
    RelativeLayout rlDebug;

    public static void start(Context context) {
        Intent intent = new Intent(context, MeInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_meinfo);
        ButterKnife.bind(this);
        StatusBarHelper.apply(this, 0, null);
    }

    /**
     * Disables the pay account row until showOpenStatus receives a status, so the row cannot be
     * opened before a status is shown. Only the non-boss branch changes visibility; the boss
     * branch leaves the rows as the layout declares them.
     */
    private void refreshRole() {
        loadShopInfo();

        rlPayAccount.setEnabled(false);
        if (BaseDataRepository.getInstance().isBoss()) {
            startStatusJump();
            tvRole.setText("老板");
        } else {
            tvRole.setText("收银员");
            rlPayAccount.setVisibility(View.GONE);
            rlCashier.setVisibility(View.GONE);
            rlDevice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //去查询一下是否有账号信息
        PayRepository.getInstance().refreshPayStatus();
        refreshRole();

        // The debug row is hidden on every resume, whatever the role.
        rlDebug.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.rl_notice, R.id.rl_about, R.id.rl_pay_account, R.id.rl_device, R.id.iv_head, R.id.rl_cashier, R.id.rl_debug})
    @Override
    public void onClick(View view) {
        // The about, message and pay account rows all open SetTemplateActivity, each with a
        // different integer argument.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                EditShopActivity.start(this);
                break;
            case R.id.rl_cashier://收银员设置
                CashierListActivity.start(this);
                break;
            case R.id.rl_device://设备设置
                DeviceListActivity.start(this);
                break;
            case R.id.rl_about://关于我们
                SetTemplateActivity.start(this, 0);
                break;
            case R.id.rl_pay_account://账户信息
                SetTemplateActivity.start(this, 3);
                break;
            case R.id.rl_notice://消息
                SetTemplateActivity.start(this, 1);
                break;
            case R.id.tv_logout://退出登录
                DialogHelper.showSimpleDialog(MeInfoActivity.this, "确认退出？", () -> logout());
                break;
            case R.id.rl_debug://调试信息
                DebugActivity.start(this);
                break;
            default:
                break;
        }
    }


    /**
     * 执行退出登录
     */
    private void logout() {
        // Posts a logout event carrying this activity's context. This method does nothing else;
        // the logout itself is left to whatever subscribes to the event on the default EventBus.
        EventBus.getDefault().post(new AppEvent.LoginOutEvent(obtainContext()));
    }


    /**
     * Called through statusJump with each pay status; shows the status text and re-enables the pay
     * account row that refreshRole disabled.
     */
    public void showOpenStatus(PayStatusData cache) {
        String openStatusString = cache.getOpenStatusString();
        tvOpenStatus.setText(openStatusString);
        rlPayAccount.setEnabled(true);
    }

    /**
     * The current pay status subscription; startStatusJump replaces it.
     */
    private Disposable statusJump;

    private void startStatusJump() {
        // Disposing the previous subscription first keeps repeated onResume calls from stacking
        // status listeners.
        if (statusJump != null) {
            statusJump.dispose();
        }
        statusJump = PayStatusRunnable.statusJump(new StatusRunnable() {
            @Override
            public void run(PayStatusData data) {
                showOpenStatus(data);
            }
        });
        // Also registers the subscription with the base activity's disposables.
        addDisposable(statusJump);
    }

    /**
     * 加载门店数据
     */
    public void loadShopInfo() {
        // The consumer takes Object, hence the cast. Load errors leave the previously shown
        // text in place.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showShopInfo((ShopDetailData) o);
            }

            /**
             * 显示门店数据
             */
            public void showShopInfo(ShopDetailData shopDetailData) throws Exception {
                // The name and logo come from the shop details, but the phone comes from
                // BaseDataRepository's mobile, masked by CommonUtils.maskPhone.
                tvShopName.setText(shopDetailData.getShopName());
                tvShopPhone.setText(CommonUtils.maskPhone(BaseDataRepository.getInstance().getMobile()));
                // Glide shows the default head image while the logo loads and in place of a logo
                // that fails to load.
                GlideRequestFactory.withContext(getBaseContext()).load(shopDetailData.getLogo()).placeholder(R.drawable.ncashier_meinfo_ic_head).error(R.drawable.ncashier_meinfo_ic_head).into(ivHead);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // loading errors are ignored
            }
        }));
    }

}
