/*
 * Two tests that start no business centre, so the device is never activated. In the first, the
 * launcher's next screen must be ActiveBizCenterActivity, hosting ActiveFragment, with the shop-id
 * input and the register link showing. In the second, tapping the register link must open
 * QrCodeDisplayView, found by its TAG, whose image view holds a bitmap.
 */
package com.raldelor.android.pos.air.business.sync;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.ActiveFragment;
import com.raldelor.android.pos.business.sync.view.QrCodeDisplayView;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * C in air mode (com.raldelor.myd.xiaosan): a device whose shop is not activated goes from the
 * launcher to the activation screen in its air form, which also offers the register QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AirActivationTest {

    @Test
    public void aNewDeviceLandsOnAirActivation() {
        Intent next = Screens.next(Screens.launch());
        assertEquals(ActiveBizCenterActivity.class.getName(), next.getComponent().getClassName());

        Activity activity = Screens.start(next);
        // Only index 0 is checked, so ActiveFragment has to be the first fragment the activity
        // added.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof ActiveFragment);
        assertTrue(activity.findViewById(R.id.shopid_input).isShown());
        assertTrue(activity.findViewById(R.id.tv_active_center_register).isShown());
    }

    @Test
    public void theRegisterLinkShowsTheDevicesQrCode() {
        // This is the same launcher-to-activation path as the first test, done in a single line.
        FragmentActivity activity = (FragmentActivity) Screens.start(Screens.next(Screens.launch()));
        Screens.tap(activity.findViewById(R.id.tv_active_center_register));

        // The dialog is looked up by tag right after the tap, so the tap must add it at once.
        QrCodeDisplayView dialog = (QrCodeDisplayView) activity.getSupportFragmentManager().findFragmentByTag(QrCodeDisplayView.TAG);
        ImageView code = (ImageView) dialog.getView().findViewById(R.id.iv_bind_payment_code);
        // The cast expects a BitmapDrawable, and a non-null bitmap shows that the code was
        // actually drawn into the view.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }
}
