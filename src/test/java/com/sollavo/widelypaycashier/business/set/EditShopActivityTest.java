/*
 * Checks that changes to a shop made from the me page are saved. The owner opens the shop form and
 * finds submit disabled before any input. The test sets a new address and door photo, submits, and
 * waits for the form to finish. On reopening, both values are there. open() serves the first visit
 * and the reopen, and each waits for the shop name to arrive in the form.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivityTest;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditShopActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void theOwnerChangesTheAddressAndTheDoorPhotoFromTheMePage() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000082", "改名小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        Activity edit = open(me);
        // Nothing has been typed yet, so submit starts disabled.
        assertFalse("nothing changed yet", edit.findViewById(R.id.tv_submit).isEnabled());

        ((EditText) edit.findViewById(R.id.et_shop_address)).setText("文三路9号");
        // The door photo goes in through BuildShopActivityTest's photo helper, aimed at the
        // IDCardView with id icv_shop_head.
        BuildShopActivityTest.photo(edit, R.id.icv_shop_head);
        edit.findViewById(R.id.tv_submit).performClick();
        // The edit screen finishing is taken as the sign that the save went through; the wait
        // gives up after ten seconds.
        Screens.waitFor(edit::isFinishing, 10000);

        Activity again = open(me);
        assertEquals("文三路9号", ((TextView) again.findViewById(R.id.et_shop_address)).getText().toString());
        // hasImage is read straight from the reopened IDCardView, so it shows the saved photo was
        // loaded back.
        assertTrue(((IDCardView) again.findViewById(R.id.icv_shop_head)).hasImage);
    }

    /** Taps the me page's shop head and waits for the shop's details in the form. */
    private static Activity open(Activity me) throws Exception {
        me.findViewById(R.id.iv_head).performClick();
        Activity edit = Screens.start(Screens.next(me));
        assertTrue(edit instanceof EditShopActivity);
        // The expected name is the one ownerWithShop was given. The form fills in after it starts,
        // and the wait ends when that name appears; a different shop name in the test would make
        // this time out.
        Screens.waitFor(() -> "改名小店".equals(((EditText) edit.findViewById(R.id.et_shop_name)).getText().toString()), 10000);
        return edit;
    }
}
