package com.raldelor.android.pos.air.business.sync;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        activateOnOtherDevice("3021");

        Activity active = activate("3021");
        assertEquals(View.INVISIBLE, active.findViewById(R.id.bind_result).getVisibility());
        assertFalse(SyncState.isHost());

        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> bind.findViewById(R.id.host_list_spinner) != null, 15000);
        Screens.tap(bind.findViewById(R.id.jump_to_sync));
        Screens.waitFor(() -> bind.findViewById(R.id.sync_action) != null, 15000);
        assertTrue(center.log().contains("host Main bound to " + DeviceUtil.getDeviceId()));

        Screens.tap(bind.findViewById(R.id.sync_action));
        Screens.waitFor(() -> "开始使用".equals(((TextView) bind.findViewById(R.id.sync_action)).getText().toString()), 10000);
    }

    @Test
    public void theAirSearchSaysNoHostForAShopThatNoHostServes() throws Exception {
        BizCenters.start();
        activateOnOtherDevice("3021");

        Activity active = activate("4000");
        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> Screens.withText(bind.getWindow().getDecorView(), "没有查询到门店主机") != null, 15000);
        assertTrue(Screens.withText(bind.getWindow().getDecorView(), "请确认主机已开机联网后点击重试").isShown());
    }

    /** From the launcher, enters the shop id on the activation screen; returns it showing the result. */
    private static Activity activate(String shopId) throws Exception {
        final Activity active = Screens.start(Screens.next(Screens.launch()));
        ((EditText) active.findViewById(R.id.shopid_input)).setText(shopId);
        Screens.tap(active.findViewById(R.id.active));
        Screens.waitFor(() -> active.findViewById(R.id.jump_bind_host) != null, 10000);
        return active;
    }

    /** The shop's host, another device, activates the shop with the cloud first. */
    private static void activateOnOtherDevice(String shopId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("shopId", shopId);
        body.put("deviceId", "host-device");
        URL url = new URL(new URL(RuntimeEnvironment.getApplication().getString(R.string.pos_server_url)), "activate");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            java.util.Scanner text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            assertEquals(0, JSONObject.parseObject(text.next()).getIntValue("errno"));
        }
    }
}
