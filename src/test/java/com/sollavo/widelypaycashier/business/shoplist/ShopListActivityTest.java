/*
 * Robolectric tests of the shop list screen, which serves both as the list shown right after login
 * and as the switch page opened from home. Each test starts from a fresh install with a local
 * gateway that holds shops per phone number and is stopped after the test. Session helpers log in
 * or create an owner with a shop, and Screens helpers start each screen from the intent the
 * previous one fired. Lists load asynchronously, so results are polled with a ten-second limit
 * rather than asserted at once.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivityTest;
import com.sollavo.widelypaycashier.business.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        // Each test's setup starts its own gateway, so the one from this test must be stopped
        // here.
        gateway.stop();
    }

    @Test
    public void anOwnerOfTwoShopsSearchesPicksOneAndSwitchesToTheOtherFromHome() throws Exception {
        // Two shops under one phone number give the login a choice, so login lands on the shop
        // list rather than on home, as the next assertion checks.
        gateway.addShop("13800000073", "东门店", 5);
        gateway.addShop("13800000073", "西门店", 5);
        Activity list = Session.login(gateway, "13800000073");
        assertTrue(list instanceof ShopListActivity);
        // The rows arrive after an asynchronous load, so the count is polled instead of read at
        // once.
        Screens.waitFor(() -> names(list).size() == 2, 10000);

        ((EditText) list.findViewById(R.id.edit_shop_search)).setText("西");
        // Comparing with a one-element list checks both that the filter kept 西门店 and that 东门店 is
        // gone.
        Screens.waitFor(() -> names(list).equals(java.util.Collections.singletonList("西门店")), 10000);
        Activity home = pick(list, "西门店");
        assertTrue(home instanceof HomeActivity);
        TextView shopName = home.findViewById(R.id.tv_switch_shop);
        assertEquals("西门店", shopName.getText().toString());

        // The shop name on home is the entry to the switch page, which shows the current shop on
        // top in cl_current.
        shopName.performClick();
        Activity switcher = Screens.start(Screens.next(home));
        assertTrue(Screens.texts(switcher).contains("切换门店"));
        assertEquals("西门店", ((TextView) switcher.findViewById(R.id.cl_current).findViewById(R.id.tv_shop_name)).getText().toString());
        // The switch page lists both shops, the current one included, so the other one can be
        // picked from it.
        Screens.waitFor(() -> names(switcher).size() == 2, 10000);
        Activity again = pick(switcher, "东门店");
        assertEquals("东门店", ((TextView) again.findViewById(R.id.tv_switch_shop)).getText().toString());
    }

    @Test
    public void aShopCreatedFromTheSwitchPageIsAddedToTheOwnersShops() throws Exception {
        // ownerWithShop returns home for an owner who already has one shop, which the list must
        // keep after the new one is added.
        Activity home = Session.ownerWithShop(gateway, "13800000074", "老店");
        home.findViewById(R.id.tv_switch_shop).performClick();
        Activity switcher = Screens.start(Screens.next(home));
        switcher.findViewById(R.id.btn_build_shop).performClick();
        Activity form = Screens.start(Screens.next(switcher));
        assertTrue(form instanceof BuildShopActivity);
        ((EditText) form.findViewById(R.id.et_shop_name)).setText("新店");
        ((EditText) form.findViewById(R.id.et_shop_address)).setText("文三路3号");
        ((EditText) form.findViewById(R.id.et_shop_phone)).setText("057188880003");
        // The area and each of the three image pickers are filled through the build-shop test's
        // helpers before submitting.
        BuildShopActivityTest.area(form);
        for (int id : new int[]{R.id.icv_shop_head, R.id.icv_shop_photo_one, R.id.icv_shop_photo_two}) {
            BuildShopActivityTest.photo(form, id);
        }
        form.findViewById(R.id.tv_submit).performClick();
        // The finish button exists only after the submit is answered, so clicking earlier would
        // hit a null view.
        Screens.waitFor(() -> form.findViewById(R.id.tv_finish) != null, 10000);
        form.findViewById(R.id.tv_finish).performClick();
        Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);
        Activity newHome = Screens.start(Screens.next(form));
        assertEquals("新店", ((TextView) newHome.findViewById(R.id.tv_switch_shop)).getText().toString());

        newHome.findViewById(R.id.tv_switch_shop).performClick();
        Activity list = Screens.start(Screens.next(newHome));
        // Both names must appear, so the new shop is added to the owner's shops and does not
        // replace the old one.
        Screens.waitFor(() -> names(list).contains("老店") && names(list).contains("新店"), 10000);
    }

    @Test
    public void theSwitchPageTurnedSidewaysStillListsTheShops() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000075", "转屏店");
        home.findViewById(R.id.tv_switch_shop).performClick();
        // setup() and then recreate() destroy and rebuild the activity as a rotation does, so the
        // list must load again in the new instance.
        Activity switcher = Robolectric.buildActivity(ShopListActivity.class, Screens.next(home)).setup().recreate().get();
        Screens.waitFor(() -> names(switcher).contains("转屏店"), 10000);
    }

    @Test
    public void theListAfterLoginTurnedSidewaysStillListsTheShops() throws Exception {
        gateway.addShop("13800000076", "转屏甲店", 5);
        gateway.addShop("13800000076", "转屏乙店", 5);
        Activity list = Session.login(gateway, "13800000076");
        // Reusing the login list's intent gives the rebuilt screen the same extras that the login
        // passed.
        Activity turned = Robolectric.buildActivity(ShopListActivity.class, list.getIntent()).setup().recreate().get();
        Screens.waitFor(() -> names(turned).size() == 2, 10000);
    }

    /** The shop names in the list, in order. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        // Only a missing rv_list is tolerated; a screen without rv_shop_container would throw
        // here.
        RecyclerView rows = screen.findViewById(R.id.rv_shop_container).findViewById(R.id.rv_list);
        // Only the child views laid out in the RecyclerView are read, not every item of its
        // adapter; with no RecyclerView the result is an empty list.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_shop_name);
            // Children without a shop name view are skipped, so they never count toward the size
            // that the tests compare.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the row of the named shop and returns the screen that it opens. */
    private static Activity pick(Activity screen, String shop) throws Exception {
        // The row is found by its visible text within the list container and tapped there.
        Screens.tap(Screens.withText(screen.findViewById(R.id.rv_shop_container), shop));
        // The row opens its screen asynchronously, so the started intent is awaited before it is
        // taken.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        return Screens.start(Screens.next(screen));
    }
}
