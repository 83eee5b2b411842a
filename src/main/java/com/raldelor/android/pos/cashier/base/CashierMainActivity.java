/*
 * Home screen of the cashier app: it binds the feature entries, opens the matching screen when one
 * is tapped, and logs each tap with Analytics. launchMain brings this screen back on top of the
 * task, clearing the screens above it. Back must be pressed twice within 2000 ms to leave the app;
 * the first press only shows a toast.
 */
package com.raldelor.android.pos.cashier.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.cashier.business.cash.CashActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.cashier.business.dishs.DishMenuActivity;
import com.raldelor.android.pos.cashier.business.menu.MenuSettingActivity;
import com.raldelor.android.pos.cashier.business.printer.PrinterSettingManagerActivity;
import com.raldelor.android.pos.cashier.business.set.SetActivity;
import com.raldelor.android.pos.cashier.business.statistic.StatisticActivity;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.Analytics;

public class CashierMainActivity extends BaseActivity {

    protected TextView cashTextView;

    /**
     * 开台
     */
    private TextView openOrderTextView;
    private TextView settingTextView;

    /**
     * Time of the last back press from SystemClock.elapsedRealtime; 0 until the first press.
     */
    private long lastBackPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        // Runs the init helper after the layout is bound, using this activity's context.
        com.raldelor.android.pos.cashier.base.CashierInitHelper.init(getActivityContext());
    }

    /**
     * 主界面跳转API，会清除所有子界面
     *
     * @param host
     */
    public static void launchMain(ScreenHost host) {
        Analytics.track("跳转到主页", "60100");
        Intent intent = new Intent(host.getHostContext(), CashierMainActivity.class);
        // If this activity is already in the task, the activities above it are finished and it
        // comes to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.launch(intent);
    }

    private void bindViews() {
        setContentView(R.layout.cashier_activity_main);
        openOrderTextView = (TextView) findViewById(R.id.tv_openorder);
        // This activity is the click listener for each entry; handleClick picks the target by view
        // id.
        findViewById(R.id.tv_dish_manage).setOnClickListener(this);
        findViewById(R.id.tv_pay_set).setOnClickListener(this);
        findViewById(R.id.tv_device_manage).setOnClickListener(this);
        findViewById(R.id.tv_paylist_query).setOnClickListener(this);
        findViewById(R.id.tv_business_statistics).setOnClickListener(this);
        openOrderTextView.setOnClickListener(this);
        settingTextView = (TextView) findViewById(R.id.tv_set);
        settingTextView.setOnClickListener(this);
        cashTextView = (TextView) findViewById(R.id.tv_cash);
        cashTextView.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set:
                Analytics.track("点击设置", "60200");
                startActivity(new Intent(this, SetActivity.class));
                break;
            case R.id.tv_openorder:
                Analytics.track("点击", "60200");
                startActivity(new Intent(this, DishMenuActivity.class));
                break;
            case R.id.tv_cash:
                Analytics.track("点击收款", "60200");
                startActivity(new Intent(this, CashActivity.class));
                break;
            case R.id.tv_dish_manage: {
                Analytics.track("点击菜品管理", "60200");
                startActivity(new Intent(this, MenuSettingActivity.class));
                break;
            }
            case R.id.tv_pay_set: {
                Analytics.track("点击收银设置", "60200");
                // Screens shown through CashierFragmentActivity are described by a ClazzInfo
                // instead of an activity class.
                startActivity(CashierFragmentActivity.createIntent(this, ClazzInfo.getPaySetting()));
                break;
            }
            case R.id.tv_device_manage: {
                Analytics.track("点击打印机管理", "60200");
                startActivity(new Intent(this, PrinterSettingManagerActivity.class));
                break;
            }
            case R.id.tv_business_statistics: {
                Analytics.track("点击统计", "60200");
                startActivity(new Intent(this, StatisticActivity.class));
                break;
            }
            case R.id.tv_paylist_query: {
                Analytics.track("点击流水", "60200");
                startActivity(CashierFragmentActivity.createIntent(this, ClazzInfo.getPayTradeList()));
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500 differs
        // by 1500 and exits, while one at 12500 differs by 2500 and only restarts the window.
        if (SystemClock.elapsedRealtime() - lastBackPressedTime < 2000) {
            // Exits the app, then finishes this activity.
            BootDistribution.exitApp(this);
            finish();
        } else {
            lastBackPressedTime = SystemClock.elapsedRealtime();
            ToastUtil.show(R.string.exit_program);
        }
    }
}
