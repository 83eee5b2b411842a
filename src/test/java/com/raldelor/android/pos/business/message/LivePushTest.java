/*
 * Drives the app to its main screen against a BizCenters centre, then runs by hand each
 * NotifyDispatchService start that the login queued, since Robolectric only records started
 * services. It then opens the message page from 设置, waits until this device's id is among
 * MessageHandlers.devices(), sends a system message through the centre, and polls with the main
 * looper idled until the text shows on that page. tearDown drops the push logins and stops the
 * centre, so the next test starts without them.
 */
package com.raldelor.android.pos.business.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import bizcenter.BizCenter;
import bizcenter.MessageHandlers;

import static org.robolectric.Shadows.shadowOf;

/**
 * C, restaurant flavour: logging in puts the device on the centre's push channel (the login starts
 * NotifyDispatchService's 中控登录), so a message that comes through the centre from another device
 * of the shop shows at once in the open 消息中心.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LivePushTest {

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        MessageHandlers.dropAll();
        BizCenters.stop();
    }

    @Test
    public void aMessageFromAnotherDeviceShowsLiveAfterLogin() throws Exception {
        BizCenter center = BizCenters.start();
        Activity main = DinnerSteps.toMain(center);
        // the system runs the services that the login started
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // getNextStartedService gives out each queued start once, so the loop ends when none
            // are left. Only NotifyDispatchService starts are run; starts of other services are
            // taken off the queue and dropped.
            if (NotifyDispatchService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(NotifyDispatchService.class, started).create().startCommand(0, 1);
            }
        }

        Screens.tap(Screens.withText(main.getWindow().getDecorView(), "设置"));
        Screens.tap(DinnerSteps.find(main, SettingFragment.class).getView().findViewById(R.id.messageLayout));
        Screens.waitFor(() -> page(main) != null && page(main).getView() != null, 10000);
        View page = page(main).getView();
        // The message is sent only after the push login shows up, or it could go out before the
        // device is on the channel.
        Screens.waitFor(() -> MessageHandlers.devices().contains(DeviceUtil.getDeviceId()), 10000);

        MessageHandlers.sendSystemMessage(center, "副机", "2号桌 加水");
        Screens.waitFor(() -> {
            // The main looper is idled on every poll, so the update posted to the main thread runs
            // before the text is looked for.
            ShadowLooper.idleMainLooper();
            return Screens.withText(page, "2号桌 加水") != null;
        }, 10000);
    }

    /**
     * Returns null until the message page's fragment has been added under that tag.
     */
    private static Fragment page(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("messageSettingFragment");
    }
}
