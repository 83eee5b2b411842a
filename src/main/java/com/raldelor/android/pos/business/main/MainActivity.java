package com.raldelor.android.pos.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.business.login.LoginActivity;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.android.pos.business.shift.ShiftFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventSubscribe;
import unnamed.ResourceStrings;
import unnamed.SocketDataCallback;
import unnamed.UserLogoutRequest;

/**
 * C's main screen, the module "main" on the program's bus, opened by the login: it keeps C's home
 * screens in its page area (R.id.main_menufragment), where the pages that they open go over them;
 * "main/jump" shows the home screen of the index given, "main/logout" ends the session and goes
 * back to the login. Its entries, one for each home screen in jump's order and one to log out, do
 * the same.
 */
public class MainActivity extends BaseActivity implements DrivenModule {

    /**
     * C's home screens in the order of main/jump's index (the tables first); each one is added
     * here when it comes into the build.
     */
    private final List<HomeFragment> homes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        UserDBModel user = AppContext.getInstance().loginUser;
        ((TextView) findViewById(R.id.main_title)).setText(user == null ? "" : user.fsUserName);

        homes.add(new TablesFragment());
        homes.add(new ReportFragment());
        homes.add(new ShiftFragment());
        homes.add(new SettingFragment());
        homes.add(new PrintMonitorFragment());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < homes.size(); i++) {
            HomeFragment restored = (HomeFragment) manager.findFragmentByTag(homes.get(i).fragmentTag);
            if (restored != null) {
                homes.set(i, restored);
                continue;
            }
            transaction.add(R.id.main_menufragment, homes.get(i), homes.get(i).fragmentTag);
            if (i > 0) {
                transaction.hide(homes.get(i));
            }
        }
        transaction.commit();
        int[] entries = {R.id.main_tables, R.id.main_report, R.id.main_shift, R.id.main_setting, R.id.main_print};
        for (int i = 0; i < entries.length; i++) {
            final int index = i;
            findViewById(entries[i]).setOnClickListener(v -> jump(index));
        }
        findViewById(R.id.main_logout).setOnClickListener(v -> logout());
        DrivenBus.register(this);
    }

    @Override
    protected void onDestroy() {
        DrivenBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public String getModuleName() {
        return "main";
    }

    /**
     * Closes the pages opened over the home screens (FragmentNavigator puts them on the back stack),
     * shows the home screen of the index and hides the others.
     */
    @EventSubscribe(value = "jump", mainThread = true)
    public void jump(int index) {
        if (index < 0 || index >= homes.size()) {
            return;
        }
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < homes.size(); i++) {
            if (i == index) {
                transaction.show(homes.get(i));
            } else {
                transaction.hide(homes.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Logs the user out of this device's host at the business centre, ends the session and opens
     * the login.
     */
    @EventSubscribe(value = "logout", mainThread = true)
    public void logout() {
        UserDBModel user = AppContext.getInstance().loginUser;
        UserLogoutRequest.logout(user == null ? "" : user.fsUserId, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                AppContext.getInstance().logout();
                ResourceStrings.put(302, "");
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
