package com.sollavo.widelypaycashier.business.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.LocalGateway;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void theAgreementOpensFromLogin() throws Exception {
        Activity login = Session.loginScreen();
        login.findViewById(R.id.tv_protocol).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent intent = Screens.next(login);
        System.out.println("INTENT " + intent + " extras " + intent.getExtras());
        ResolveInfo info = login.getPackageManager().resolveActivity(intent, 0);
        System.out.println("RESOLVED " + info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity page = Screens.start(intent);
        System.out.println("TEXTS " + Screens.texts(page));
        WebView web = page.findViewById(R.id.webView);
        System.out.println("URL " + shadowOf(web).getLastLoadedUrl() + " JS " + shadowOf(web).getLastEvaluatedJavascript());
        System.out.println("IF " + shadowOf(web).getJavascriptInterface("__storage_android"));
    }
}
