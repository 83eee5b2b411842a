package com.raldelor.android.pos;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import bizcenter.BizCenter;

/**
 * C's steps from the launcher, as a person takes them: activate the device as the shop's host,
 * sync, and log in as the shop's manager to the main screen.
 */
public final class DinnerSteps {

    private DinnerSteps() {
    }

    /** Activates and binds this device as host and syncs; the launcher then opens the login. */
    public static void activate() throws Exception {
        final Activity active = Screens.start(Screens.next(Screens.launch()));
        ((EditText) active.findViewById(R.id.shopid_input)).setText("3021");
        Screens.tap(active.findViewById(R.id.active));
        Screens.waitFor(() -> active.findViewById(R.id.jump_bind_host) != null, 10000);
        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> bind.findViewById(R.id.jump_to_sync) != null, 15000);
        Screens.tap(bind.findViewById(R.id.jump_to_sync));
        Screens.waitFor(() -> bind.findViewById(R.id.sync_action) != null, 15000);
        Screens.tap(bind.findViewById(R.id.sync_action));
        Screens.waitFor(() -> "开始使用".equals(((TextView) bind.findViewById(R.id.sync_action)).getText().toString()), 10000);
        Screens.tap(bind.findViewById(R.id.sync_action));
    }

    /** The manager's password that activation gave, from the stand-in's log. */
    public static String managerPassword(BizCenter center) {
        String password = null;
        for (String line : center.log()) {
            if (line.startsWith("staff admin password ")) {
                password = line.substring("staff admin password ".length());
            }
        }
        return password;
    }

    /** Activates, then logs in as the manager from the launcher; returns the started main screen. */
    public static Activity toMain(BizCenter center) throws Exception {
        activate();
        final Activity login = Screens.start(Screens.next(Screens.launch()));
        ((EditText) login.findViewById(R.id.login_password)).setText(managerPassword(center));
        Screens.tap(login.findViewById(R.id.login_action));
        final Intent[] opened = new Intent[1];
        Screens.waitFor(() -> (opened[0] = Screens.next(login)) != null, 10000);
        return Screens.start(opened[0]);
    }

    /** Shows the main screen's home screen of the class given through the program's own "main/jump". */
    public static <T extends Fragment> T jump(Activity main, Class<T> home) throws Exception {
        Screens.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                if (home.isInstance(fragment)) {
                    return true;
                }
            }
            return false;
        }, 10000);
        int index = 0;
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (home.isInstance(fragment)) {
                DrivenBus.post("main/jump", index);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return home.cast(fragment);
            }
            index++;
        }
        throw new AssertionError(home.getSimpleName() + " is not a home screen");
    }
}
