package com.raldelor.android.pos.air.business.sync;

import android.app.Activity;
import android.view.View;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C in air mode (com.raldelor.myd.xiaosan): a second device of a shop whose host is another device
 * binds as a deputy through the air search page, which finds the shop's station and lists its hosts;
 * for a shop whose host nobody serves the page says that no host was found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AirBindTest {

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aSecondDeviceBindsAsDeputyThroughTheAirSearch() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");

        Activity active = DinnerSteps.activateShop("3021");
        assertEquals(View.INVISIBLE, active.findViewById(R.id.bind_result).getVisibility());
        assertFalse(SyncState.isHost());

        Activity bind = DinnerSteps.bind(active, R.id.host_list_spinner);
        assertTrue(center.log().contains("host Main bound to " + DeviceUtil.getDeviceId()));

        DinnerSteps.sync(bind);
    }

    @Test
    public void theAirSearchSaysNoHostForAShopThatNoHostServes() throws Exception {
        BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");

        Activity active = DinnerSteps.activateShop("4000");
        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> Screens.withText(bind.getWindow().getDecorView(), "没有查询到门店主机") != null, 15000);
        assertTrue(Screens.withText(bind.getWindow().getDecorView(), "请确认主机已开机联网后点击重试").isShown());
    }
}
