/*
 * Tests the cashier app's activation screen under Robolectric, launching it with CashierSteps
 * against a centre from CashierSteps.center. Most tests request a login code for PHONE, type it
 * and tap login, then wait up to 30 s for the shop page, a toast or the next activity's intent.
 * The shop page is an H5Fragment web page: the tests feed its bridge JSON calls and read the
 * answers through CashierSteps.lastReply. tearDown resets the centre with BizCenters.reset, where
 * other tests stop it.
 */
package com.raldelor.android.pos.cashier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.active.ActiveConfig;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.cashier.business.webview.H5Fragment;
import com.raldelor.android.pos.cashier.business.webview.js.shop.ShopJsBridge;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bizcenter.BizCenter;
import unnamed.ResourceStrings;

import static com.raldelor.android.pos.cashier.CashierSteps.PHONE;
import static com.raldelor.android.pos.cashier.CashierSteps.toast;
import static com.raldelor.android.pos.cashier.CashierSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1 activation and login, and B12 the shop page, driven from the launcher against the
 * business-centre stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CashierActivationTest {

    @After
    public void tearDown() {
        // Resets the centre's state so each test starts from a phone with no shop.
        BizCenters.reset();
    }

    /**
     * A phone with no shop is sent to the shop page; once the page has opened the shop, the code
     * the centre prints logs in and the main screen opens.
     */
    @Test
    public void activatesAndLogsInWithThePrintedCode() throws Exception {
        BizCenter center = CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();

        String code = CashierSteps.requestCode(center, active, PHONE);
        type(active, R.id.mActiveLoginPasswordEdt, code);
        Screens.tap(active.findViewById(R.id.tv_login));
        // Login is asynchronous, so the test polls for the shop page.
        Screens.waitFor(() -> CashierSteps.shopPage(active) != null, 30000);
        // A phone without a shop gets the 需要自助建店 (self-service shop setup needed) toast along with
        // the shop page.
        assertEquals("需要自助建店", toast());
        H5Fragment page = CashierSteps.shopPage(active);
        assertEquals(ActiveConfig.getUrl(), shadowOf(page.webView).getLastLoadedUrl());

        // The page's form opens the shop, then the page asks to go back.
        assertEquals(0, CashierSteps.submitShopPage(PHONE, code, CashierSteps.SHOP_NAME).getIntValue("errno"));
        // The back_to_last call goes to the bridge as a JSON string; idling the main looper runs
        // the work it posts, which removes the page.
        CashierSteps.bridge(page).call("{\"module\":\"h5_util\",\"method\":\"back_to_last\",\"requestKey\":\"b\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CashierSteps.shopPage(active));

        // The code countdown must run out before a second code can be requested for the same
        // phone.
        CashierSteps.waitOutCountdown();
        type(active, R.id.mActiveLoginPasswordEdt, CashierSteps.requestCode(center, active, PHONE));
        Screens.tap(active.findViewById(R.id.tv_login));
        // This time the shop exists, so login finishes the activation screen and names the main
        // activity as next.
        Screens.waitFor(() -> active.isFinishing(), 30000);
        Intent main = Screens.next(active);
        assertEquals(CashierMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PHONE, ResourceStrings.get(202));
        assertFalse(ResourceStrings.get(104).isEmpty());
    }

    /** The shop-id login (the menu's dev item) names the first of phone, code and shop id missing. */
    @Test
    public void shopIdLoginChecksPhoneThenCodeThenShopId() throws Exception {
        CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        // The shop id field is emptied so the third menu click can reach its own message.
        type(active, R.id.et_shopid, "");

        // Each click of the dev item reports only the first missing field: phone (输入手机号), then
        // code (输入验证码), then shop id.
        shadowOf(active).clickMenuItem(R.id.action_dev);
        assertEquals("输入手机号", toast());
        type(active, R.id.mActiveLoginNameEdt, PHONE);
        shadowOf(active).clickMenuItem(R.id.action_dev);
        assertEquals("输入验证码", toast());
        type(active, R.id.mActiveLoginPasswordEdt, "123456");
        shadowOf(active).clickMenuItem(R.id.action_dev);
        assertEquals("输入shopid", toast());
    }

    /** The menu's sync item pulls the shop's data from the centre, then binds this terminal. */
    @Test
    public void theMenusSyncItemPullsTheDataFromTheCentre() throws Exception {
        CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        shadowOf(active).clickMenuItem(R.id.action_sync);
        // Polls until the toast reads 数据同步成功 (data synced).
        Screens.waitFor(() -> "数据同步成功".equals(toast()), 30000);
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() throws Exception {
        BizCenter center = CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        String code = CashierSteps.requestCode(center, active, PHONE);

        // Picks a code that differs from the real one: 111111 if the centre issued 000000,
        // otherwise 000000.
        type(active, R.id.mActiveLoginPasswordEdt, code.equals("000000") ? "111111" : "000000");
        Screens.tap(active.findViewById(R.id.tv_login));
        Screens.waitFor(() -> "验证码错误(S6)".equals(toast()), 30000);
        // The refused login starts no activity, opens no shop page and leaves the screen running.
        assertNull(Screens.next(active));
        assertNull(CashierSteps.shopPage(active));
        assertFalse(active.isFinishing());
    }

    /** Unlike the code login, the shop-id login opens the main screen and keeps activation open. */
    @Test
    public void shopIdLoginKeepsTheActivationScreen() throws Exception {
        BizCenter center = CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        String code = CashierSteps.requestCode(center, active, PHONE);
        // The shop is created through the page's form, and its id is read from the reply's
        // data.shopId.
        String shopId = CashierSteps.submitShopPage(PHONE, code, CashierSteps.SHOP_NAME)
                .getJSONObject("data").getString("shopId");

        type(active, R.id.mActiveLoginPasswordEdt, "123456");
        type(active, R.id.et_shopid, shopId);
        shadowOf(active).clickMenuItem(R.id.action_dev);
        final Intent[] next = {null};
        // The array keeps the intent found inside the lambda, since the lambda cannot assign a
        // local directly.
        Screens.waitFor(() -> (next[0] = Screens.next(active)) != null, 30000);
        assertEquals(CashierMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(shopId, ResourceStrings.get(104));
        // Unlike the code login at 600, this login leaves the activation screen running.
        assertFalse(active.isFinishing());
    }

    /** Refused permissions leave the app from the dialog's one button. */
    @Test
    public void refusedPermissionsOfferToLeave() throws Exception {
        CashierSteps.center();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity active = Screens.start(Screens.next(Screens.launch()));
        Fragment request = ((CashierActiveActivity) active).getSupportFragmentManager()
                .findFragmentByTag("PermissionHelper.RequestFragment");
        // The denial is delivered straight to the permission helper's request fragment, found by
        // its tag, instead of through a system dialog.
        request.onRequestPermissionsResult(4100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's only button is the positive one, and clicking it finishes the activity.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(active.isFinishing());
    }

    /** B12: the shop page loads from the stand-in, and a call from the page reaches its driver. */
    @Test
    public void shopPageLoadsAndAPageCallReachesItsDriver() throws Exception {
        BizCenter center = CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        type(active, R.id.mActiveLoginPasswordEdt, CashierSteps.requestCode(center, active, PHONE));
        Screens.tap(active.findViewById(R.id.tv_login));
        Screens.waitFor(() -> CashierSteps.shopPage(active) != null, 30000);
        H5Fragment page = CashierSteps.shopPage(active);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The page's URL is fetched again, and its HTML must carry the shop-setup title.
        assertTrue(CashierSteps.http(url, null).contains("<title>自助建店</title>"));

        ShopJsBridge bridge = CashierSteps.bridge(page);
        // The reply echoes requestKey k1, which is how the page matches a reply to its call;
        // data.platform is Android.
        bridge.call("{\"module\":\"h5_util\",\"method\":\"get_device_info\",\"requestKey\":\"k1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject reply = CashierSteps.lastReply(page);
        assertEquals("k1", reply.getString("requestKey"));
        assertEquals("Android", reply.getJSONObject("data").getString("platform"));

        // get_user_token makes the app start the activation activity again, which shows up as the
        // next intent.
        bridge.call("{\"module\":\"h5_authorization\",\"method\":\"get_user_token\",\"requestKey\":\"k2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CashierActiveActivity.class.getName(), Screens.next(active).getComponent().getClassName());
    }
}
