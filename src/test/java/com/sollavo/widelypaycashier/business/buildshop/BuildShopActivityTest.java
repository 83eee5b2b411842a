/*
 * Robolectric tests drive the shop-creation form that a newly logged-in user lands on, against a
 * local gateway. The user fills the three text fields, picks an area from the wheel dialog and
 * loads a picture into each of the three photo slots, then submits. Each test starts from a fresh
 * install with a new gateway, which @After stops. submitted, area and photo are the shared steps.
 * photo drains the shadow's records of started screens before tapping, so the picker intent it
 * reads is the one its own tap produced.
 */
package com.sollavo.widelypaycashier.business.buildshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.openpay.OpenPayActivity;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildShopActivityTest {
    /**
     * The three photo slots the form needs, in the order submitted and the enablement test fill
     * them.
     */
    private static final int[] PHOTOS = {R.id.icv_shop_head, R.id.icv_shop_photo_one, R.id.icv_shop_photo_two};
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        // Runs before Screens.gateway, so each test begins from the state of a new install.
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        // JUnit runs @After even when a test fails, so the gateway is always stopped before the
        // next test starts one.
        gateway.stop();
    }

    @Test
    public void aNewUserCreatesHerShopWithPhotosAndLandsOnItsHome() throws Exception {
        // The form returned by login is filled and submitted, and the success text is checked on
        // the same activity.
        Activity form = submitted(Session.login(gateway, "13800000071"), "一号店");
        assertTrue(Screens.texts(form).contains("建店成功"));
        form.findViewById(R.id.tv_finish).performClick();
        // Finish starts the next screen asynchronously, so the test polls for up to 10 s until the
        // shadow records a started activity.
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);
        // Screens.next takes the recorded intent and Screens.start launches it, giving a real home
        // activity whose shop title can be read.
        Activity home = Screens.start(Screens.next(form));
        assertTrue(home instanceof HomeActivity);
        assertEquals("一号店", ((TextView) home.findViewById(R.id.tv_switch_shop)).getText().toString());
        // The form finishes itself as it leaves, so it is removed from the back stack.
        assertTrue(form.isFinishing());
    }

    @Test
    public void openPaymentOnTheSuccessPageGoesHomeAndOnToOpeningPayment() throws Exception {
        Activity form = submitted(Session.login(gateway, "13800000070"), "三号店");
        form.findViewById(R.id.tv_open_pay).performClick();
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);
        Activity home = Screens.start(Screens.next(form));
        assertTrue(home instanceof HomeActivity);
        // Home is only launched here, not driven; it starts OpenPayActivity itself, which is read
        // from home's own record of started screens.
        assertEquals(OpenPayActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void submitStaysOffWhileAFieldOrAPhotoIsMissing() throws Exception {
        Activity form = Session.login(gateway, "13800000072");
        View submit = form.findViewById(R.id.tv_submit);
        fill(form, "二号店", "文三路2号", "057188880002");
        for (int id : PHOTOS) {
            photo(form, id);
        }
        // With the text and all three photos in place but no area chosen, submit stays off, so the
        // area alone is enough to block it.
        assertFalse("no area yet", submit.isEnabled());
        area(form);
        assertTrue(submit.isEnabled());
        // Each text field is cleared and restored in turn. Blanking any one turns submit off and
        // restoring it turns submit back on, so the rule is checked on every text change.
        for (int id : new int[]{R.id.et_shop_name, R.id.et_shop_address, R.id.et_shop_phone}) {
            EditText field = form.findViewById(id);
            String text = field.getText().toString();
            field.setText("");
            assertFalse(submit.isEnabled());
            field.setText(text);
            assertTrue(submit.isEnabled());
        }
        // The delete icon inside the second photo slot removes its picture, and that alone must
        // turn submit off again.
        form.findViewById(R.id.icv_shop_photo_two).findViewById(R.id.iv_delete).performClick();
        assertFalse("a photo deleted", submit.isEnabled());
    }

    /** Fills the whole form, submits it and waits for the success page. */
    private static Activity submitted(Activity form, String name) throws Exception {
        // area waits for tv_area to hold text and photo waits for card.hasImage, so by the submit
        // click every requirement is met.
        fill(form, name, "文三路1号", "057188880001");
        area(form);
        for (int id : PHOTOS) {
            photo(form, id);
        }
        form.findViewById(R.id.tv_submit).performClick();
        // tv_finish is null until the success layout is showing, so its appearance marks that the
        // submission came back.
        Screens.waitFor(() -> form.findViewById(R.id.tv_finish) != null, 10000);
        return form;
    }

    private static void fill(Activity form, String name, String address, String phone) {
        ((EditText) form.findViewById(R.id.et_shop_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_shop_address)).setText(address);
        ((EditText) form.findViewById(R.id.et_shop_phone)).setText(phone);
    }

    /** Opens the area wheels and takes the first province, city and district. */
    public static void area(Activity form) throws Exception {
        // Tapping the area field shows SelectAreaFragment as a dialog, which is then looked up by
        // its tag once it is attached.
        form.findViewById(R.id.tv_area).performClick();
        Screens.waitFor(() -> ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG) != null, 10000);
        DialogFragment wheels = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG);
        View ok = wheels.getDialog().findViewById(R.id.tv_ok);
        // The OK button is clicked only after it becomes enabled.
        Screens.waitFor(ok::isEnabled, 10000);
        ok.performClick();
        // A non-empty area field confirms that the dialog's choice reached the form.
        Screens.waitFor(() -> ((TextView) form.findViewById(R.id.tv_area)).length() > 0, 10000);
    }

    /** Taps a photo slot and picks a picture in the system picker. */
    public static void photo(Activity form, int slot) throws Exception {
        IDCardView card = form.findViewById(slot);
        // (Robolectric keeps one record of started screens for all; earlier starts are dropped)
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            continue;
        }
        card.findViewById(R.id.iv_idcard).performClick();
        // The slot asks for a result from the system content picker, and the action is checked to
        // be GET_CONTENT.
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Plain started-activity records are drained as well, so later waits on
        // peekNextStartedActivity see only new starts.
        while (shadowOf(form).getNextStartedActivity() != null) {
            continue;
        }
        // A real 8×8 PNG is written to the cache directory, one file per slot id, so the form has
        // an actual file behind the Uri it receives.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + slot + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is delivered to the form as an OK result carrying the file Uri,
        // matched to the request by its intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The image is not in place when receiveResult returns, so the test waits until the slot
        // reports it holds one.
        Screens.waitFor(() -> card.hasImage, 10000);
    }
}
