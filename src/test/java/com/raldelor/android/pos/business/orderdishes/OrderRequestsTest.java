/*
 * Checks a dish's requirements and weighing on the ordering page of table A01, against a
 * BizCenters centre set up by shop. The shop has 宫保鸡丁 at 28, a weighed 鲈鱼 at 40 for each 份 of 500
 * g, and two requirements: 加辣 at 3 extra and 少盐 at 0. Totals are checked on the page and in the
 * centre's OrderHandlers order. The scale tests drive UsbScaleConnector by plugging it in, sending
 * it a reading and unplugging it, and tearDown unplugs it so no test starts with a scale left from
 * an earlier one. One test holds the centre's order save on a CountDownLatch, so the requirements
 * are opened while a save is still pending.
 */
package com.raldelor.android.pos.business.orderdishes;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.order.widget.ModifyQuantityElectronicFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.NoteFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;
import bizcenter.OrderRequestHandlers;
import unnamed.UsbScaleConnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * C2, a dish's requirements: on the ordering page a waiter taps an ordered dish, picks the shop's
 * requirements and adds one of his own; the requirements' extra prices go into the centre's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderRequestsTest {

    private BizCenter center;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        UsbScaleConnector.unplug();
        BizCenters.stop();
    }

    private Fragment fragment(String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void press(View view) {
        Screens.tap(view);
        // Idles the main looper 600 ms after the tap, so the next tap is not dropped as a double.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private static String total(View page) {
        return ((TextView) page.findViewById(R.id.dinner_order_total)).getText().toString();
    }

    /** The shop's menu (one dish) and requirements as the manager entered them on the centre. */
    private void shop() {
        // The centre's menu; the requirements added to its asks list are the ones the page offers.
        MenuHandlers.Menu menu = MenuHandlers.menu(center);
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        // a weighed dish, sold by the 份 of 500 g
        DinnerSteps.dish(center, 2, "鲈鱼", "40").fiIsEditQty = 1;
        // Grams per 份, used to turn a weight into 份: 1250 g / 500 = 2.5.
        OrderRequestHandlers.unitWeights(center).put("份", new BigDecimal(500));
        // Each row holds an id, a name and an extra price.
        String[][] asks = {{"1", "加辣", "3"}, {"2", "少盐", "0"}};
        for (String[] a : asks) {
            AirAskManageInfo ask = new AirAskManageInfo();
            ask.fiId = Integer.parseInt(a[0]);
            ask.fsAskName = a[1];
            // Building the BigDecimal from the string keeps the price exact, for example 3 for 加辣.
            ask.fdAddPrice = new BigDecimal(a[2]);
            menu.asks.add(ask);
        }
    }

    /** From the start to the ordering page of table A01, opened for two. */
    private View openTable() throws Exception {
        // A fresh centre for every test, set up with the shop before the app reaches its main
        // screen.
        center = BizCenters.start();
        shop();
        main = DinnerSteps.toMain(center);
        return DinnerSteps.openTable(main, "A01", "2").getView();
    }

    @Test
    public void requirementsOfAnOrderedDishAddTheirPricesToTheCentresOrder() throws Exception {
        View page = openTable();

        press(Screens.withText(page.findViewById(R.id.dinner_order_menu), "宫保鸡丁"));
        // The first dish must be in the order before its row is tapped for requirements.
        Screens.waitFor(() -> "合计：¥28.00".equals(total(page)), 10000);

        press(Screens.withText(page.findViewById(R.id.dinner_order_dishes), "宫保鸡丁"));
        Screens.waitFor(() -> fragment(NoteFragment.TAG) != null && fragment(NoteFragment.TAG).getView() != null, 10000);
        View notes = fragment(NoteFragment.TAG).getView();
        press(Screens.withText(notes.findViewById(R.id.request_item_list), "加辣"));
        press(Screens.withText(notes.findViewById(R.id.request_item_list), "少盐"));
        // 少盐 again: it is taken off
        press(Screens.withText(notes.findViewById(R.id.request_item_list), "少盐"));
        // the waiter's own requirement with its extra price
        ((EditText) notes.findViewById(R.id.reqContentEt)).setText("打包");
        ((EditText) notes.findViewById(R.id.reqPriceEt)).setText("1.5");
        // addBtn puts 打包 with its 1.5 into the grid, which is checked before confirming.
        press(notes.findViewById(R.id.addBtn));
        assertNotNull(Screens.withText(notes.findViewById(R.id.reqGridView), "打包"));
        press(notes.findViewById(R.id.request_confirm));

        // 28 + 3 for 加辣 + 1.5 for 打包 = 32.50; 少盐 was taken off, and it would have added 0 anyway.
        Screens.waitFor(() -> "合计：¥32.50".equals(total(page)), 10000);
        OrderHandlers.Order kept = OrderHandlers.book(center).onTable("A01");
        assertEquals(0, new BigDecimal("32.5").compareTo(kept.due()));
        // Two notes are kept on the dish, 加辣 and 打包; 少盐 is not among them.
        assertEquals(2, kept.dishes().getJSONObject(0).getJSONObject("menuBiz").getJSONArray("selectNote").size());
    }

    @Test
    public void requirementsChosenWhileTheOrderIsBeingSavedGoIntoTheSavedOrder() throws Exception {
        View page = openTable();
        press(Screens.withText(page.findViewById(R.id.dinner_order_menu), "宫保鸡丁"));
        Screens.waitFor(() -> "合计：¥28.00".equals(total(page)), 10000);
        // the centre answers the next save only once the requirements are open
        BizCenter.Handler update = center.handler("OrderRequest.updateOrder");
        CountDownLatch notesOpen = new CountDownLatch(1);
        center.on("OrderRequest.updateOrder", call -> {
            try {
                // Blocks the centre's reply for up to 10 seconds, until countDown runs after the
                // notes open.
                notesOpen.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return update.handle(call);
        });
        // Orders the second 宫保鸡丁, whose save now waits on the latch, then taps the ordered row
        // while that save is still pending.
        press(Screens.withText(page.findViewById(R.id.dinner_order_menu), "宫保鸡丁"));
        press(Screens.withText(page.findViewById(R.id.dinner_order_dishes), "宫保鸡丁"));
        Screens.waitFor(() -> fragment(NoteFragment.TAG) != null && fragment(NoteFragment.TAG).getView() != null, 10000);
        // Released only after the notes are open, so the save answers while they are shown.
        notesOpen.countDown();
        // Two 宫保鸡丁 at 28 each make 56.
        Screens.waitFor(() -> "合计：¥56.00".equals(total(page)), 10000);

        View notes = fragment(NoteFragment.TAG).getView();
        press(Screens.withText(notes.findViewById(R.id.request_item_list), "加辣"));
        press(notes.findViewById(R.id.request_confirm));
        // The one requirement picked, 加辣, must be on the first dish of the saved order.
        Screens.waitFor(() -> OrderHandlers.book(center).onTable("A01").dishes().getJSONObject(0)
                .getJSONObject("menuBiz").getJSONArray("selectNote").size() == 1, 10000);
    }

    private View scaleDialog(View page) throws Exception {
        // The dialog is looked up with its class's simple name as the tag.
        String tag = ModifyQuantityElectronicFragment.class.getSimpleName();
        press(Screens.withText(page.findViewById(R.id.dinner_order_menu), "鲈鱼"));
        Screens.waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null, 10000);
        return fragment(tag).getView();
    }

    /** Opens the scale's dialog for 鲈鱼 and chooses 手工称重: the keypad for the weight. */
    private View handWeighing(View page) throws Exception {
        press(Screens.withText(scaleDialog(page), "手工称重"));
        Screens.waitFor(() -> fragment(CountKeyboardFragment.TAG) != null
                && fragment(CountKeyboardFragment.TAG).getView() != null, 10000);
        return fragment(CountKeyboardFragment.TAG).getView();
    }

    @Test
    public void aScalePulledOutWhileWeighingLeavesHandWeighing() throws Exception {
        UsbScaleConnector.plugIn();
        TextView right = (TextView) scaleDialog(openTable()).findViewById(R.id.rightBtn);
        // With the scale plugged in, the right button offers 保存; once the scale is unplugged it
        // turns back to 手工称重.
        Screens.waitFor(() -> "保存".equals(right.getText().toString()), 10000);
        UsbScaleConnector.unplug();
        Screens.waitFor(() -> "手工称重".equals(right.getText().toString()), 10000);
    }

    @Test
    public void aWeighedDishIsOrderedByTheScalesWeightInItsUnits() throws Exception {
        UsbScaleConnector.plugIn();
        View page = openTable();
        View scale = scaleDialog(page);
        TextView units = (TextView) scale.findViewById(R.id.tv_electronic_weight_converstion);
        // 1.25 kg on the scale is 2.5 份 of 500 g
        Screens.waitFor(() -> {
            // The reading is sent again on each poll, with 100 ms idled, until the units field
            // shows 2.500, so the test does not rely on a single reading arriving.
            UsbScaleConnector.send("ST,GS,+1.250kg\r\n".getBytes());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "2.500".equals(units.getText().toString());
        }, 10000);
        // The weight field shows the kilograms as 1.25.
        assertEquals("1.25", ((TextView) scale.findViewById(R.id.tv_electronic_weight)).getText().toString());
        press(scale.findViewById(R.id.rightBtn));

        // 2.5 份 × 40 = 100.
        Screens.waitFor(() -> "合计：¥100.00".equals(total(page)), 10000);
        assertEquals(0, new BigDecimal("100").compareTo(OrderHandlers.book(center).onTable("A01").due()));
    }

    @Test
    public void withoutAScaleTheWeightIsKeyedInByHand() throws Exception {
        View page = openTable();
        View keypad = handWeighing(page);
        press(Screens.withText(keypad, "1"));
        press(Screens.withText(keypad, "."));
        press(Screens.withText(keypad, "5"));
        press(Screens.withText(keypad, "确定"));

        // 1.5 keyed in × 40 = 60.
        Screens.waitFor(() -> "合计：¥60.00".equals(total(page)), 10000);
        assertEquals(0, new BigDecimal("60").compareTo(OrderHandlers.book(center).onTable("A01").due()));
    }

    @Test
    public void aLoneDotKeyedInAsTheWeightAsksForAValue() throws Exception {
        View keypad = handWeighing(openTable());
        press(Screens.withText(keypad, "."));
        press(Screens.withText(keypad, "确定"));

        // A lone dot is not taken as a weight: a toast asks for a value and the keypad stays open.
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment(CountKeyboardFragment.TAG));
    }
}
