/*
 * Checks that the page's show_loading and hide_loading bridge calls add and remove the progress
 * fragment under the tag that ProgressHelper gives this activity, with a gateway obtained before
 * and stopped after each test.
 */
package cn.raldelor.hybrid.api.controller.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.support.v4.app.FragmentActivity;

import com.raldelor.android.pos.component.dialog.ProgressHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class UiControllerTest {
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
    public void thePageShowsAndHidesTheLoadingIndicator() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // Taking the tag from ProgressHelper makes the lookups below match the fragment that the
        // bridge adds.
        String tag = ProgressHelper.progressTag(page);
        WebPages.call(page, "ui", "show_loading", "{}");
        // The cast holds because the page is a FragmentActivity, and the fragment must already be
        // there when show_loading returns, since nothing waits here.
        assertNotNull(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag));
        WebPages.call(page, "ui", "hide_loading", "{}");
        // hide_loading must remove it again, so the same tag lookup now gives null.
        assertNull(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag));
    }
}
