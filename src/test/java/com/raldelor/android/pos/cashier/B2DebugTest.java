package com.raldelor.android.pos.cashier;

import android.app.Activity;

import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.sqlite.base.SqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;

@RunWith(RobolectricTestRunner.class)
public class B2DebugTest {
    @Test
    public void store() throws Exception {
        BizCenter center = BizCenters.start();
        DishSteps.menu(center);
        Activity main = DishSteps.login(center);
        System.out.println("B2DBG items after login: " + SqlHelper.queryList("mwclient.sqlite", "select * from tbmenuitem", new String[0], MenuItemBean.class).size());
        DishSteps.idle();
        System.out.println("B2DBG items after idle: " + SqlHelper.queryList("mwclient.sqlite", "select * from tbmenuitem", new String[0], MenuItemBean.class).size());
        main.findViewById(com.raldelor.myd.cashier.R.id.tv_openorder).performClick();
        Activity menu = com.sollavo.widelypaycashier.Screens.start(com.sollavo.widelypaycashier.Screens.next(main));
        for (int i = 0; i < 40; i++) {
            DishSteps.idle();
            Thread.sleep(100);
        }
        System.out.println("B2DBG texts: " + com.sollavo.widelypaycashier.Screens.texts(menu));
        android.support.v7.widget.RecyclerView rv = menu.findViewById(com.raldelor.myd.cashier.R.id.rec_dish_main_menu);
        System.out.println("B2DBG rv count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        BizCenters.stop();
    }
}
