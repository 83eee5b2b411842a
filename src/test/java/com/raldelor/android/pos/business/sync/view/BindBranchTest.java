package com.raldelor.android.pos.business.sync.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.login.LoginActivity;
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
import unnamed.HostIpStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C's activation when the shop already has its host on another device: this device becomes a
 * deputy, finds the host through the centre's broadcast answer and the cloud's station, and binds to
 * a station the host lists, then syncs on to the login; the centre's address typed on the
 * activation screen leads to the same binding; for a shop whose host nobody serves, the search says
 * none was found. (This device as the host: ActiveBizCenterActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BindBranchTest {

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aSecondDeviceOfTheShopBindsAsDeputy() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");

        Activity result = DinnerSteps.activateShop("3021");
        assertEquals("本机已设置为门店副机。", ((TextView) result.findViewById(R.id.bind_result)).getText().toString());
        assertFalse(SyncState.isHost());
        Screens.waitFor(() -> HostIpStore.hasHost("3021"), 10000);

        Activity bind = DinnerSteps.bind(result, R.id.host_list_spinner);
        assertTrue(center.log().contains("host Main bound to " + DeviceUtil.getDeviceId()));

        DinnerSteps.sync(bind);
        Screens.tap(bind.findViewById(R.id.sync_action));
        assertEquals(LoginActivity.class.getName(), Screens.next(Screens.launch()).getComponent().getClassName());
    }

    @Test
    public void aShopThatNoHostServesIsNotFound() throws Exception {
        BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");

        Activity result = DinnerSteps.activateShop("4000");
        Screens.tap(result.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(result));
        Screens.waitFor(() -> bind.findViewById(R.id.search_host).getVisibility() == View.VISIBLE, 15000);
        assertEquals("没有查询到门店主机", ((TextView) bind.findViewById(R.id.search_tips)).getText().toString());
        assertEquals("请确认主机已开机联网后再次查询", ((TextView) bind.findViewById(R.id.bind_tips)).getText().toString());
    }

    @Test
    public void aTypedCentreAddressBindsThisDeviceToTheHostThere() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");

        final Activity active = Screens.start(Screens.next(Screens.launch()));
        Screens.tap(active.findViewById(R.id.tvIPSetting));
        ((EditText) active.findViewById(R.id.et_center_ip)).setText(active.getString(R.string.station_ip));
        ((EditText) active.findViewById(R.id.et_shopid)).setText("3021");
        Screens.tap(active.findViewById(R.id.bt_center_set));
        Screens.waitFor(() -> active.findViewById(R.id.jump_bind_host) != null, 10000);
        assertEquals("本机已设置为门店副机。", ((TextView) active.findViewById(R.id.bind_result)).getText().toString());

        DinnerSteps.bind(active, R.id.host_list_spinner);
        assertTrue(center.log().contains("host Main bound to " + DeviceUtil.getDeviceId()));
    }
}
