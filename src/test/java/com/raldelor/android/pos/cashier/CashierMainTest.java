/*
 * Robolectric tests that take the cashier from its launcher through the activation screen's login
 * (CashierSteps.login) to the main screen, then check the main tiles, the shop-name editor, a
 * refused shop-details request and the logo upload. Each test gets its own BizCenter from
 * CashierSteps.center(), and tearDown resets BizCenters afterwards. Screens helpers tap views,
 * hand back the intent a screen started, and start that intent as the next activity.
 * Screens.waitFor keeps checking a condition up to the given limit, because replies from the
 * center reach the screens later than the taps.
 */
package com.raldelor.android.pos.cashier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.cashier.business.cash.CashActivity;
import com.raldelor.android.pos.cashier.business.dishs.DishMenuActivity;
import com.raldelor.android.pos.cashier.business.menu.MenuSettingActivity;
import com.raldelor.android.pos.cashier.business.printer.PrinterSettingManagerActivity;
import com.raldelor.android.pos.cashier.business.set.EditorInfoFragment;
import com.raldelor.android.pos.cashier.business.set.SetActivity;
import com.raldelor.android.pos.cashier.business.statistic.StatisticActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowActivity;

/**
 * B2 the main tiles and B11 the settings, from a login on the activation screen against the
 * business-centre stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CashierMainTest {

    @After
    public void tearDown() {
        // Runs after every test, failed ones too, so the next test's CashierSteps.center() starts
        // from reset BizCenters.
        BizCenters.reset();
    }

    /** Each tile opens its page and back closes it; back twice on the main screen leaves. */
    @Test
    public void eachTileOpensItsPageAndBackLeaves() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        // tiles and pages are parallel arrays: tiles[i] must open pages[i]. A new tile needs its
        // page at the same index.
        int[] tiles = {R.id.tv_cash, R.id.tv_openorder, R.id.tv_dish_manage, R.id.tv_pay_set,
                R.id.tv_device_manage, R.id.tv_paylist_query, R.id.tv_business_statistics, R.id.tv_set};
        // tv_pay_set and tv_paylist_query both open CashierFragmentActivity, so the class-name
        // check alone cannot tell those two apart.
        Class<?>[] pages = {CashActivity.class, DishMenuActivity.class, MenuSettingActivity.class,
                CashierFragmentActivity.class, PrinterSettingManagerActivity.class, CashierFragmentActivity.class,
                StatisticActivity.class, SetActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Screens.tap(main.findViewById(tiles[i]));
            // Screens.next only gives the intent the main screen started; the page runs only once
            // Screens.start is called.
            Intent opened = Screens.next(main);
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
            Activity page = Screens.start(opened);
            page.onBackPressed();
            // Lets whatever back posted on the main looper run before isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getSimpleName(), page.isFinishing());
        }

        // The first back on the main screen only shows the exit_program toast. The second back,
        // below, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_program), CashierSteps.toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The shop's new name is kept by the cloud and shown when settings open again; logout leads to activation. */
    @Test
    public void settingsChangeTheShopName() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Screens.tap(main.findViewById(R.id.tv_set));
        SetActivity set = (SetActivity) Screens.start(Screens.next(main));
        TextView shopName = (TextView) set.findViewById(R.id.tv_shopName);
        // The name arrives from the center after the page opens. SHOP_NAME is the name that login
        // submitted on the shop page.
        Screens.waitFor(() -> CashierSteps.SHOP_NAME.equals(shopName.getText().toString()), 30000);

        Screens.tap(set.findViewById(R.id.rl_shopinfo));
        // The rl_shop_name row exists only once rl_shopinfo is opened. Its own tv_shopName is read
        // through the row, not the tv_shopName found above.
        Screens.waitFor(() -> set.findViewById(R.id.rl_shop_name) != null
                && CashierSteps.SHOP_NAME.equals(((TextView) set.findViewById(R.id.rl_shop_name)
                .findViewById(R.id.tv_shopName)).getText().toString()), 30000);
        Screens.tap(set.findViewById(R.id.rl_shop_name));
        EditorInfoFragment editor = (EditorInfoFragment) set.getSupportFragmentManager().findFragmentByTag(EditorInfoFragment.TAG);
        // The next line taps the editor toolbar's right label, which sends the typed name.
        CashierSteps.type(set, R.id.et_editinfo, "大馆");
        ((MwToolbar) editor.getView().findViewById(R.id.toolbar)).findViewById(R.id.mToolbarRightLabel).performClick();
        // The settings page's own name view changes only after the save completes, so this waits
        // for it.
        Screens.waitFor(() -> "大馆".equals(shopName.getText().toString()), 30000);

        // Settings are reopened from the main screen to check that the name now comes from the
        // center, not from the old page.
        set.finish();
        Screens.tap(main.findViewById(R.id.tv_set));
        SetActivity again = (SetActivity) Screens.start(Screens.next(main));
        Screens.waitFor(() -> "大馆".equals(((TextView) again.findViewById(R.id.tv_shopName)).getText().toString()), 30000);

        Screens.tap(again.findViewById(R.id.tv_logout));
        // The logout confirmation is a fragment. Every fragment with a view and a bt_dialog_right
        // is checked for the label 确认 and clicked, and fragments without a view are skipped.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            TextView confirm = f.getView() == null ? null : (TextView) f.getView().findViewById(R.id.bt_dialog_right);
            if (confirm != null) {
                assertEquals("确认", confirm.getText().toString());
                confirm.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming logout leads back to the activation screen.
        assertEquals(CashierActiveActivity.class.getName(), Screens.next(again).getComponent().getClassName());
    }

    /** The cloud does not give the shop's details: the shop's name row then opens no editor. */
    @Test
    public void theShopNameWaitsForTheShopsDetails() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        // Registered after login, so only the shop-details request is refused: every call to that
        // path throws Refused with code 1 and the message below.
        center.onHttp("setting/getMsyShopInfoByShopId", call -> {
            throw new BizCenter.Refused(1, "门店信息获取失败");
        });
        Screens.tap(main.findViewById(R.id.tv_set));
        SetActivity set = (SetActivity) Screens.start(Screens.next(main));
        Screens.tap(set.findViewById(R.id.rl_shopinfo));
        // The refusal's message is what the settings page shows as a toast.
        Screens.waitFor(() -> "门店信息获取失败".equals(CashierSteps.toast()), 30000);
        Screens.tap(set.findViewById(R.id.rl_shop_name));
        // With no shop details loaded, tapping the name row adds no EditorInfoFragment.
        assertNull(set.getSupportFragmentManager().findFragmentByTag(EditorInfoFragment.TAG));
    }

    /** A picture picked and cropped for the logo is uploaded as a form; the shop keeps its address. */
    @Test
    public void settingsUploadTheShopLogo() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        // The logo flow needs these permissions on top of the ones launch() grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(main.findViewById(R.id.tv_set));
        SetActivity set = (SetActivity) Screens.start(Screens.next(main));
        Screens.tap(set.findViewById(R.id.rl_shopinfo));
        Screens.waitFor(() -> set.findViewById(R.id.rl_shop_name) != null
                && CashierSteps.SHOP_NAME.equals(((TextView) set.findViewById(R.id.rl_shop_name)
                .findViewById(R.id.tv_shopName)).getText().toString()), 30000);
        // Drains every intent already started for a result, so the next one taken is the picker
        // that the logo tap opens.
        while (shadowOf(set).getNextStartedActivityForResult() != null) {
            continue;
        }
        Screens.tap(set.findViewById(R.id.rl_logo));
        Screens.waitFor(() -> shadowOf(set).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        write(picture);
        // The picker's result is the URI of the PNG file just written.
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the system's crop screen writes its result where it is told
        ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's "output" extra names the file where the crop result is expected, so
        // the test writes a PNG there itself. The OK reply that follows carries no data.
        write(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // String.valueOf turns a null fslogourl into "null". The wait therefore holds until the
        // upload has stored a URL.
        Screens.waitFor(() -> String.valueOf(AppContext.getInstance().shop.fslogourl).startsWith("http"), 30000);
        // Reading one byte from the stored URL shows that it serves content.
        try (InputStream logo = new URL(AppContext.getInstance().shop.fslogourl).openStream()) {
            assertTrue(logo.read() >= 0);
        }
    }

    /**
     * Writes an 8×8 ARGB PNG at quality 100. It serves as both the picked picture and the crop
     * result.
     */
    private static void write(File picture) throws Exception {
        // Creates the parent folders first, because the crop output path may point into a folder
        // that does not exist yet.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
