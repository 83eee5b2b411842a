package com.raldelor.android.pos.business.member;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.member.view.MemberOrderUnBindDialogFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * C5, members on an order: on an open table's order the cashier looks a member up by phone and binds
 * it (the centre's order carries the member) after an unknown number is refused, and unbinds it again.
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

    /** Opens table A01 for two from the map and returns the ordering page. */
    private View openTable() throws Exception {
        // The guard against double taps keeps its last tap across tests: let a minute pass first.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        center = BizCenters.start();
        main = DinnerSteps.toMain(center);
        final View map = DinnerSteps.jump(main, TablesFragment.class).getView();
        Screens.waitFor(() -> Screens.withText(map, "A01") != null, 10000);
        Screens.tap(Screens.withText(map, "A01"));
        View keypad = fragment(CountKeyboardFragment.TAG).getView();
        Screens.tap(Screens.withText(keypad, "2"));
        Screens.tap(Screens.withText(keypad, "确定"));
        Screens.waitFor(() -> fragment(DinnerOrderFragment.class.getName()) != null
                && fragment(DinnerOrderFragment.class.getName()).getView() != null, 10000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return fragment(DinnerOrderFragment.class.getName()).getView();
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
}
