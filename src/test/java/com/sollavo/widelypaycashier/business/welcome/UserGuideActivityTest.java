/*
 * Walks a first run from the splash into the guide, where the guide button reveals a two-page
 * pager with radio buttons marking the page, page two's login button opens login, and a simulated
 * restart afterwards goes straight to login without the guide.
 */
package com.sollavo.widelypaycashier.business.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    @Test
    public void theGuideShowsTwoPagesThenLoginAndOnlyOnce() throws Exception {
        Session.freshInstall();
        Activity guide = Screens.start(Screens.next(Screens.launch()));
        guide.findViewById(R.id.btn_guide).performClick();
        // The guide button disappears once the pager is shown.
        Screens.waitFor(() -> guide.findViewById(R.id.btn_guide) == null, 2000);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((RadioButton) guide.findViewById(R.id.rb_guide_page_0)).isChecked());
        // Moving to the second page checks its radio button and unchecks the first; the login
        // button exists only on that page.
        pager.setCurrentItem(1);
        Screens.waitFor(() -> guide.findViewById(R.id.iv_login_btn) != null, 2000);
        assertTrue(((RadioButton) guide.findViewById(R.id.rb_guide_page_1)).isChecked());
        assertFalse(((RadioButton) guide.findViewById(R.id.rb_guide_page_0)).isChecked());

        guide.findViewById(R.id.iv_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.next(guide).getComponent().getClassName());

        // The next start of the program goes to login without the guide.
        Session.newProcess();
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent next = Screens.next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
