/*
 * Calls NotifyDispatchService the way the system would, with the 中控登录 notice, and checks through
 * the BizCenters centre that the device's push login happened. After a notice the device's id
 * joins MessageHandlers.devices() and the centre logs "push login" with it. The second test drops
 * all logins and sends the notice again, and expects exactly one more login line in the log.
 */
package com.raldelor.android.pos.business.message;

import android.app.Activity;
import android.content.Intent;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.android.pos.util.DeviceUtil;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import bizcenter.BizCenter;
import bizcenter.MessageHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour: the centre's "中控登录" notice starts NotifyDispatchService, which logs this
 * device in to the business centre's push channel; a login that the centre dropped is made again on
 * the next notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MessageTest {

    @After
    public void tearDown() {
        MessageHandlers.dropAll();
        BizCenters.stop();
    }

    @Test
    public void centreLoginNoticeLogsTheDeviceInToThePushChannel() throws Exception {
        BizCenter center = BizCenters.start();
        Activity main = DinnerSteps.toMain(center);
        // Reaching the main screen alone does not put the device on the push channel here; only
        // the notice does.
        assertFalse(MessageHandlers.devices().contains(DeviceUtil.getDeviceId()));

        notice(main);
        Screens.waitFor(() -> MessageHandlers.devices().contains(DeviceUtil.getDeviceId()), 10000);
        assertTrue(center.log().contains("push login " + DeviceUtil.getDeviceId()));
    }

    @Test
    public void aDroppedPushLoginIsMadeAgainOnTheNextNotice() throws Exception {
        BizCenter center = BizCenters.start();
        Activity main = DinnerSteps.toMain(center);
        notice(main);
        Screens.waitFor(() -> MessageHandlers.devices().contains(DeviceUtil.getDeviceId()), 10000);

        final String login = "push login " + DeviceUtil.getDeviceId();
        // Counts the earlier login lines, so the check after the second notice counts only the new
        // one: with 1 before, 2 are expected after.
        final int before = Collections.frequency(center.log(), login);

        MessageHandlers.dropAll();
        Thread.sleep(500);
        notice(main);
        Screens.waitFor(() -> Collections.frequency(center.log(), login) > before, 10000);
        // Exactly one more line, so the second notice makes one new login and not several.
        assertEquals(before + 1, Collections.frequency(center.log(), login));
    }

    /** The centre's "中控登录" notice, as the system delivers it to the service. */
    private static void notice(Activity main) {
        // ENTER_TYPE_KEY 1 is the extra that marks this start as the notice; startCommand(0, 1)
        // passes no flags and start id 1.
        Intent notice = new Intent(main, NotifyDispatchService.class).putExtra("ENTER_TYPE_KEY", 1);
        Robolectric.buildService(NotifyDispatchService.class, notice).create().startCommand(0, 1);
    }
}
