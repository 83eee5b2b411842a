package com.raldelor.android.pos.business.member;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.android.pos.business.member.view.MemberOrderUnBindDialogFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C5, members on an order: on an open table's order the cashier looks a member up by phone and binds
 * it (the centre's order carries the member) after an unknown number is refused, and unbinds it again;
 * with "默认使用会员价" on, a bound member's dishes are at the member price, and the paid bill earns the
 * member points that the next lookup carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MemberTest {

    private BizCenter center;
    private Activity main;

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /** Starts the centre, with a dish of ¥28 whose member price is ¥25, and logs in to the main screen. */
    private void start() throws Exception {
        DinnerSteps.forgetLastTap();
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fdVIPPrice = new BigDecimal("25");
        main = DinnerSteps.toMain(center);
    }

    /** Opens table A01 for two from the map and returns the ordering page. */
    private View openTable() throws Exception {
        start();
        return openTable("A01");
    }

    /** Opens the table for two from the map and returns the ordering page. */
    private View openTable(final String table) throws Exception {
        View page = DinnerSteps.openTable(main, table, "2").getView();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return page;
    }

    private Fragment fragment(String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog of the type, once the page has shown it. */
    private View dialog(final Class<?> type) throws Exception {
        final View[] shown = new View[1];
        Screens.waitFor(() -> {
            for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    shown[0] = f.getView();
                }
            }
            return shown[0] != null;
        }, 10000);
        return shown[0];
    }

    /** A tap, then the pause a person takes before the next one (the screens drop double taps). */
    private static void press(View view) {
        Screens.tap(view);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private JSONObject centreMember() {
        return OrderHandlers.book(center).onTable("A01").order.getJSONObject("memberInfoS");
    }

    /** Looks the member up by phone in the strip's bind dialog and binds it to the page's order. */
    private void bind(View page, String phone) throws Exception {
        press(page.findViewById(R.id.rl_bind_member));
        View input = dialog(MemberBindDialogFragment.class);
        ((EditText) input.findViewById(R.id.member_bind_input)).setText(phone);
        press(input.findViewById(R.id.member_bind_confirm));
    }

    @Test
    public void aMemberLookedUpByPhoneIsBoundToTheOrderAndUnboundAgain() throws Exception {
        final View page = openTable();
        press(page.findViewById(R.id.rl_bind_member));
        View input = dialog(MemberBindDialogFragment.class);
        EditText number = (EditText) input.findViewById(R.id.member_bind_input);

        // A number no member has is refused and binds nothing; the dialog stays for another try.
        number.setText("13900000000");
        press(input.findViewById(R.id.member_bind_confirm));
        Screens.waitFor(() -> "会员不存在(S6)".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(centreMember());

        number.setText("13800000001");
        press(input.findViewById(R.id.member_bind_confirm));
        final TextView label = (TextView) page.findViewById(R.id.table_related_bind_member_btn);
        Screens.waitFor(() -> "金卡会员".equals(label.getText().toString()), 10000);
        assertEquals("880001", centreMember().getString("card_no"));

        press(page.findViewById(R.id.rl_bind_member));
        View info = dialog(MemberOrderUnBindDialogFragment.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.mMemberInfoNameLabel)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.mMemberInfoPhoneLabel)).getText().toString());
        press(info.findViewById(R.id.mMemberSelectUnBindBtn));
        Screens.waitFor(() -> centreMember() == null, 10000);
        Screens.waitFor(() -> "绑定会员".equals(label.getText().toString()), 10000);
    }

    @Test
    public void withMemberPriceOnABoundMemberPaysTheMemberPriceAndTheBillEarnsItPoints() throws Exception {
        start();
        // The manager turns "默认使用会员价" on in the settings.
        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        Switch memberPrice = (Switch) settings.findViewById(R.id.switch_setting_auto_use_member_price);
        memberPrice.requestRectangleOnScreen(new Rect(0, 0, memberPrice.getWidth(), memberPrice.getHeight()), true);
        press(memberPrice);
        assertTrue(memberPrice.isChecked());

        final View page = openTable("A01");
        final OrderHandlers.Order order = OrderHandlers.book(center).onTable("A01");
        ListView menu = (ListView) page.findViewById(R.id.dinner_order_menu);
        menu.performItemClick(Screens.withText(menu, "宫保鸡丁"), 0, 0);
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("28")) == 0, 10000);

        // Bound, the member pays the dish's member price: on the page's total and the centre's order.
        bind(page, "13800000001");
        final TextView total = (TextView) page.findViewById(R.id.dinner_order_total);
        Screens.waitFor(() -> total.getText().toString().startsWith("合计：¥25"), 10000);
        assertEquals(0, order.payable().compareTo(new BigDecimal("25")));

        press(page.findViewById(R.id.dinner_order_pay));
        final View pay = dialog(PayDinnerFragment.class);
        final TextView left = (TextView) pay.findViewById(R.id.tv_left_to_pay_amount);
        Screens.waitFor(() -> left.getText().toString().startsWith("¥25"), 10000);
        View keyboard = pay.findViewById(R.id.pay_number_keyboard);
        press(Screens.withText(keyboard, "清空"));
        press(Screens.withText(keyboard, "3"));
        press(Screens.withText(keyboard, "0"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        press(Screens.withText(pay.findViewById(R.id.pay_type_list), "现金"));
        Screens.waitFor(() -> order.paid.compareTo(new BigDecimal("30")) == 0, 10000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        press(pay.findViewById(R.id.pay_finish));
        Screens.waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);

        // Looked up by phone again for the next table, the member has its 50 points and 25 for the bill
        // (paid with 30 in cash: the 5 given back earns none).
        final View next = openTable("A02");
        bind(next, "13800000001");
        Screens.waitFor(() -> OrderHandlers.book(center).onTable("A02").order.getJSONObject("memberInfoS") != null, 10000);
        assertEquals(75, OrderHandlers.book(center).onTable("A02").order.getJSONObject("memberInfoS").getIntValue("score"));
    }
}
