package com.raldelor.android.pos.business.sync.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour: a device whose shop is not activated goes from the launcher to the
 * activation screen, which asks for the shop id (no register QR code: that is the air mode's);
 * activating a shop there makes this device the shop's host, which then binds to one of the shop's
 * stations that the business centre lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActiveBizCenterActivityTest {

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aNewDeviceLandsOnActivation() {
        Intent next = Screens.next(Screens.launch());
        assertEquals(ActiveBizCenterActivity.class.getName(), next.getComponent().getClassName());

        Activity activity = Screens.start(next);
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof ActiveFragment);
        assertTrue(activity.findViewById(R.id.shopid_input).isShown());
        assertTrue(activity.findViewById(R.id.active).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_active_center_register).getVisibility());
    }

    @Test
    public void activatingTheShopMakesThisDeviceItsHostThenBindsIt() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity activity = Screens.start(Screens.next(Screens.launch()));
        ((EditText) activity.findViewById(R.id.shopid_input)).setText("3021");
        Screens.tap(activity.findViewById(R.id.active));

        Screens.waitFor(() -> activity.findViewById(R.id.bind_result) != null, 10000);
        assertEquals("本机已设置为门店主机，将实时为您备份云端数据。\n您还可以添加更多设备作为副机。",
                ((TextView) activity.findViewById(R.id.bind_result)).getText().toString());
        assertEquals("3021", center.getShopId());

        Screens.tap(activity.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(activity));
        Screens.waitFor(() -> bind.findViewById(R.id.host_list_spinner) != null, 15000);
        assertEquals("Main", ((Spinner) bind.findViewById(R.id.host_list_spinner)).getSelectedItem().toString());
        Screens.tap(bind.findViewById(R.id.jump_to_sync));

        Screens.waitFor(() -> bind.findViewById(R.id.sync_action) != null, 15000);
        assertTrue(center.log().toString().contains("host Main bound to"));
    }
}
