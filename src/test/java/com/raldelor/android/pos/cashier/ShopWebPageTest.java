package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.cashier.business.webview.H5Fragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bizcenter.BizCenter;
import unnamed.ResourceStrings;

import static com.raldelor.android.pos.cashier.CashierSteps.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B12 the cloud's web pages in the app's WebView, filled in as a person would: the self-service shop
 * page, the pay-opening page and the feedback page. Robolectric's WebView has no engine, so the test plays its part: it
 * loads the page that the WebView was given, fills in the page's form and submits it, and makes the
 * calls that the page's script makes through the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopWebPageTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    /** A phone with no shop fills in the shop page; back from it, the printed code logs in. */
    @Test
    public void aShopIsOpenedByFillingInItsPage() throws Exception {
        BizCenter center = CashierSteps.center();
        CashierActiveActivity active = CashierSteps.launch();
        String code = CashierSteps.requestCode(center, active, PHONE);
        CashierSteps.type(active, R.id.mActiveLoginPasswordEdt, code);
        Screens.tap(active.findViewById(R.id.tv_login));
        Screens.waitFor(() -> CashierSteps.shopPage(active) != null, 30000);
        H5Fragment page = CashierSteps.shopPage(active);

        Map<String, String> form = load(page);
        assertEquals(Arrays.asList("phone", "code", "shopName"), new ArrayList<>(form.keySet()));
        form.put("phone", PHONE);
        form.put("code", code);
        form.put("shopName", CashierSteps.SHOP_NAME);
        assertTrue(submit(page, form).contains("门店已开通"));
        // the result page's 返回
        CashierSteps.bridge(page).call("{\"module\":\"h5_util\",\"method\":\"back_to_last\",\"requestKey\":\"back_to_last_2\"}");
        DishSteps.idle();
        assertNull(CashierSteps.shopPage(active));

        CashierSteps.waitOutCountdown();
        CashierSteps.type(active, R.id.mActiveLoginPasswordEdt, CashierSteps.requestCode(center, active, PHONE));
        Screens.tap(active.findViewById(R.id.tv_login));
        Screens.waitFor(active::isFinishing, 30000);
        assertEquals(CashierMainActivity.class.getName(), Screens.next(active).getComponent().getClassName());
    }

    /**
     * A customer's WeChat code is refused while the shop has not opened WeChat; 收款方式设置's 未开通
     * opens the pay-opening page, whose form (with the user's token from the bridge) opens it, and
     * the same code is then collected.
     */
    @Test
    public void aPayMethodIsRefusedUntilItsPageOpensIt() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = DishSteps.login(center);
        main.findViewById(R.id.tv_cash).performClick();
        Activity cash = Screens.start(Screens.next(main));
        DishSteps.keys(cash, "8");
        scan(cash);
        DishSteps.await(() -> "门店未开通微信支付，请先在收款方式设置中开通(S6)".equals(DishSteps.toast()));

        Activity paySetting = ManageSteps.open(main, main.findViewById(R.id.tv_pay_set), null);
        Activity status = ManageSteps.openText(paySetting, "收款方式设置", null);
        ManageSteps.waitShown(status, "未开通");
        DishSteps.tap(status, "未开通");
        H5Fragment page = webPage(status);
        Map<String, String> form = load(page);
        assertEquals(Arrays.asList("token", "pay_type"), new ArrayList<>(form.keySet()));
        // the page's script asks the bridge for the user's token and puts it in the form
        CashierSteps.bridge(page).call("{\"module\":\"h5_authorization\",\"method\":\"get_user_token\",\"requestKey\":\"get_user_token_2\"}");
        DishSteps.idle();
        form.put("token", CashierSteps.lastReply(page).getJSONObject("data").getString("token"));
        form.put("pay_type", "weixin");
        assertTrue(submit(page, form).contains("微信收款已开通"));

        Activity success = Screens.start(DishSteps.awaitNext(scan(cash)));
        assertTrue(Screens.texts(success).contains("微信支付收款 ¥8.00"));
    }

    /** Once the page has told the app that the user's token expired, its next ask for the token is answered with an error. */
    @Test
    public void anAskForAnExpiredTokenIsAnswered() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = DishSteps.login(center);
        Activity paySetting = ManageSteps.open(main, main.findViewById(R.id.tv_pay_set), null);
        Activity status = ManageSteps.openText(paySetting, "收款方式设置", null);
        ManageSteps.waitShown(status, "未开通");
        DishSteps.tap(status, "未开通");
        H5Fragment page = webPage(status);
        CashierSteps.bridge(page).call("{\"module\":\"h5_authorization\",\"method\":\"token_expired\",\"requestKey\":\"token_expired_1\"}");
        DishSteps.idle();
        CashierSteps.bridge(page).call("{\"module\":\"h5_authorization\",\"method\":\"get_user_token\",\"requestKey\":\"get_user_token_2\"}");
        DishSteps.idle();
        assertEquals("get_user_token_2", CashierSteps.lastReply(page).getString("requestKey"));
        assertEquals(104, CashierSteps.lastReply(page).getIntValue("errorCode"));
    }

    /** Settings' 意见反馈 page: what is written in its form reaches the cloud with the token the page was given. */
    @Test
    public void feedbackIsSentFromItsPage() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity set = ManageSteps.open(main, main.findViewById(R.id.tv_set), null);
        set.findViewById(R.id.rl_opinion).performClick();
        H5Fragment page = webPage(set);
        Map<String, String> form = load(page);
        assertNotNull(ResourceStrings.get(106));
        assertEquals(ResourceStrings.get(106), form.get("token"));
        assertEquals(Arrays.asList("token", "content"), new ArrayList<>(form.keySet()));
        form.put("content", "打印机连不上");
        assertTrue(submit(page, form).contains("感谢您的反馈"));
        assertTrue(center.log().contains("feedback from " + form.get("token") + ": 打印机连不上"));
    }

    /** 收款 → 扫码收款 on the cash screen, the customer's WeChat code before the camera. */
    private static Activity scan(Activity cash) throws Exception {
        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "扫码收款");
        Intent scan = Screens.next(cash);
        Activity scanner = DishSteps.scan(Screens.start(scan), "134567890123456789");
        Screens.returnResult(cash, scan, scanner);
        return cash;
    }

    /** The web page shown over the activity's screen. */
    private static H5Fragment webPage(Activity activity) throws InterruptedException {
        final H5Fragment[] page = {null};
        Screens.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof H5Fragment && f.isVisible()) {
                    page[0] = (H5Fragment) f;
                }
            }
            return page[0] != null;
        }, 10000);
        return page[0];
    }

    /** The engine's part: loads the page the WebView was given and gives its form's fields with their values. */
    private static Map<String, String> load(H5Fragment page) throws Exception {
        String html = CashierSteps.http(address(page), null);
        assertTrue(html, html.contains("<form method=\"post\">"));
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher field = Pattern.compile("<(input|select|textarea) name=\"([^\"]+)\"[^>]*?(value=\"([^\"]*)\")?>").matcher(html);
        while (field.find()) {
            fields.put(field.group(2), field.group(4) == null ? "" : field.group(4));
        }
        return fields;
    }

    /** Submits the form as the engine does: its fields URL-encoded, posted to the page's own address. */
    private static String submit(H5Fragment page, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return CashierSteps.http(address(page), body.toString());
    }

    /** The page's address as the engine requests it: what may not stand in a URL percent-encoded. */
    private static String address(H5Fragment page) throws Exception {
        URL url = new URL(shadowOf(page.webView).getLastLoadedUrl());
        return new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null).toASCIIString();
    }
}
