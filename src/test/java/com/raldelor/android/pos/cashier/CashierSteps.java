package com.raldelor.android.pos.cashier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.active.ActiveConfig;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.cashier.business.webview.H5Fragment;
import com.raldelor.android.pos.cashier.business.webview.js.shop.ShopJsBridge;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bizcenter.BizCenter;
import unnamed.H5JsCallbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps that the cashier's (program B's) tests share: the business-centre stand-in, the start
 * from the launcher, and the activation screen's login with the code the centre prints.
 */
final class CashierSteps {
    static final String PHONE = "13800000001";
    static final String SHOP_NAME = "小馆";

    private CashierSteps() {
    }

    static BizCenter center() throws Exception {
        return BizCenters.start();
    }

    /** Starts the program from its launcher, with the permissions it asks for granted. */
    static CashierActiveActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (CashierActiveActivity) Screens.start(Screens.next(Screens.launch()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone, taps 获取验证码 and returns the code the centre printed for it. */
    static String requestCode(BizCenter center, Activity active, String phone) throws Exception {
        type(active, R.id.mActiveLoginNameEdt, phone);
        int printed = center.log().size();
        Screens.tap(active.findViewById(R.id.tv_getcode));
        final String[] code = {null};
        Screens.waitFor(() -> (code[0] = codeIn(center.log(), printed, phone)) != null, 30000);
        return code[0];
    }

    private static String codeIn(List<String> log, int from, String phone) {
        Pattern sent = Pattern.compile("verify code (\\d{6}) sent to " + phone);
        for (int i = log.size() - 1; i >= from; i--) {
            Matcher m = sent.matcher(log.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Lets the get-code button's 60 s countdown run out. */
    static void waitOutCountdown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shop page shown over the activation screen, or null. */
    static H5Fragment shopPage(Activity active) {
        for (Fragment f : ((CashierActiveActivity) active).getSupportFragmentManager().getFragments()) {
            if (f instanceof H5Fragment && f.isVisible()) {
                return (H5Fragment) f;
            }
        }
        return null;
    }

    /** What the page's script calls: the bridge object the page was given. */
    static ShopJsBridge bridge(H5Fragment page) {
        return (ShopJsBridge) shadowOf(page.webView).getJavascriptInterface(H5JsCallbacks.INTERFACE_NAME);
    }

    /** The message last sent to the page: MWJSBridge.nativeCallback("<base64 of the JSON>"). */
    static JSONObject lastReply(H5Fragment page) {
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        String encoded = js.substring(js.indexOf('"') + 1, js.lastIndexOf('"'));
        return JSON.parseObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8));
    }

    /** What the self-service shop page sends when its form is filled in. */
    static JSONObject submitShopPage(String phone, String code, String shopName) throws Exception {
        JSONObject form = new JSONObject();
        form.put("phone", phone);
        form.put("code", code);
        form.put("shopName", shopName);
        return JSON.parseObject(http(ActiveConfig.getUrl(), form.toJSONString()));
    }

    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A cashier whose shop is open logs in on the activation screen with the code the centre
     * prints; returns the main screen that the login opens.
     */
    static Activity login(BizCenter center, CashierActiveActivity active) throws Exception {
        String opened = requestCode(center, active, PHONE);
        submitShopPage(PHONE, opened, SHOP_NAME);
        waitOutCountdown();
        String code = requestCode(center, active, PHONE);
        type(active, R.id.mActiveLoginPasswordEdt, code);
        Screens.tap(active.findViewById(R.id.tv_login));
        final Intent[] next = {null};
        Screens.waitFor(() -> (next[0] = Screens.next(active)) != null, 30000);
        assertEquals(CashierMainActivity.class.getName(), next[0].getComponent().getClassName());
        return Screens.start(next[0]);
    }
}
