/*
 * Checks sub-screens of the settings home against a business centre that setUp starts, logs in to
 * and opens the settings home for, fresh for each test. open() brings an entry into sight, moves
 * the clock on and taps it; page() then finds whichever fragment is visible in the main menu
 * container, so every lookup reads the sub-screen now shown, and back() pops it. The take-number
 * test saves a range with enter(), goes back and reopens the page to read it back, then opens the
 * operation log. The refused case checks that the log loads with no entry.
 */
package com.raldelor.android.pos.business.setting;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C11, the settings' sub-screens opened from the settings home: the site manager lists this host as
 * the main one with its logged-in waiter; the WeChat fast-food take-number range is saved at the
 * business centre and shows again when the page is opened anew, and the operation log lists the
 * change with its host and waiter; a range whose end is not above its start is refused and nothing
 * is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AdminSettingsTest {

    /**
     * Both are set in setUp for each test and used by every helper; main is the activity that
     * page() and open() search.
     */
    private BizCenter center;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
        center = BizCenters.start();
        main = DinnerSteps.toMain(center);
        DinnerSteps.jump(main, SettingFragment.class);
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void siteManagerShowsThisHostAsMainWithItsWaiter() throws Exception {
        // The site manager fills in later, so its 主机 label is awaited before texts across the
        // whole activity are read.
        open(R.id.tv_host_manager);
        Screens.waitFor(() -> Screens.withText(page(), "主机") != null, 10000);
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("营业中"));
        assertTrue(texts.contains("店长"));
        // This host cannot be its own backup site.
        assertNull(Screens.withText(page(), "设为备用站点"));
    }

    @Test
    public void takeNumberRangeIsSavedReadBackAndLogged() throws Exception {
        open(R.id.wechat_fastfood_tv);
        // The label is typed as lowercase b; the read-back below expects B, so it comes back
        // upper-cased.
        enter("20", "80", "b");
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Going back and reopening makes the fields show the saved range, not the values still
        // typed on the open page.
        back();
        open(R.id.wechat_fastfood_tv);
        assertEquals("20", text(R.id.wechat_fastfood_number_min_edt));
        assertEquals("80", text(R.id.wechat_fastfood_number_max_edt));
        assertEquals("B", text(R.id.wechat_fastfood_number_label_edt));

        back();
        open(R.id.tv_contronl_msg);
        Screens.waitFor(() -> page().findViewById(R.id.tvLogContentItem) != null, 10000);
        // The log item's parent is the whole row, so the waiter 店长 is looked for beside the change
        // text.
        View row = (View) page().findViewById(R.id.tvLogContentItem).getParent();
        assertTrue(Screens.withText(row, "店长") != null);
        String change = ((TextView) row.findViewById(R.id.tvLogContentItem)).getText().toString();
        // The change is logged as JSON pairs holding the typed 20 and 80 under keys taken as they
        // stand.
        assertTrue(change, change.contains("\"419\":\"20\"") && change.contains("\"420\":\"80\""));
    }

    @Test
    public void rangeWhoseEndIsNotAboveItsStartIsRefused() throws Exception {
        open(R.id.wechat_fastfood_tv);
        // The start and end are both 50, so the end is not above the start; the toast is read at
        // once with no wait, as the refusal comes straight from the tap.
        enter("50", "50", "A");
        assertEquals("取餐号截至数需大于起始数！", ShadowToast.getTextOfLatestToast());

        back();
        open(R.id.tv_contronl_msg);
        // The load-more row shows the log has loaded, so a missing log item then means nothing was
        // recorded.
        Screens.waitFor(() -> page().findViewById(R.id.tvLoadMore) != null, 10000);
        assertNull(page().findViewById(R.id.tvLogContentItem));
    }

    /**
     * Looks the entry up on the settings home and scrolls it into sight before tapping, since it
     * may lie below the visible part.
     */
    private void open(int entry) throws Exception {
        View view = main.findViewById(entry);
        // The settings home scrolls: the entry is brought into sight first.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        // The clock is moved on a second so this tap comes well after any earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Screens.tap(view);
    }

    private void enter(String min, String max, String label) {
        ((EditText) page().findViewById(R.id.wechat_fastfood_number_min_edt)).setText(min);
        ((EditText) page().findViewById(R.id.wechat_fastfood_number_max_edt)).setText(max);
        ((EditText) page().findViewById(R.id.wechat_fastfood_number_label_edt)).setText(label);
        // As in open, the clock moves a second ahead before the save tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Screens.tap(page().findViewById(R.id.save_tv));
    }

    private String text(int id) {
        return ((EditText) page().findViewById(id)).getText().toString();
    }

    /** The page shown over the settings home. */
    private View page() {
        // Keeps the last visible fragment in the main menu container; if none is visible it
        // returns null and callers fail on findViewById.
        View shown = null;
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_menufragment && fragment.isVisible()) {
                shown = fragment.getView();
            }
        }
        return shown;
    }

    /**
     * The looper is idled so the back press has removed the sub-screen before the next open or
     * lookup.
     */
    private void back() {
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
    }
}
