/*
 * Checks the business statistics screen against sales recorded at the centre. A 30 cash sale and a
 * 12.5 WeChat sale show ￥42.50 together, along with a ￥0.00 figure. After the WeChat sale is
 * refunded, a newly opened screen shows ￥30.00.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.myd.cashier.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;

/**
 * B10 statistics, from a login on the activation screen: today's sales are the recorded payments,
 * less the refunded ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    @Test
    public void todaysSalesAreThePaymentsLessRefunds() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        ManageSteps.cashSale(center, "30");
        // The value returned for the WeChat sale is what refund takes later to name that trade.
        String refunded = ManageSteps.wechatSale(center, "12.5");

        Activity statistic = ManageSteps.open(main, main.findViewById(R.id.tv_business_statistics), null);
        ManageSteps.waitShown(statistic, "￥42.50");
        ManageSteps.waitShown(statistic, "￥0.00");

        ManageSteps.refund(center, refunded);
        // The first screen is finished and a new one opened, so the total comes from a fresh load:
        // 42.50 − 12.50 = 30.00.
        statistic.finish();
        Activity again = ManageSteps.open(main, main.findViewById(R.id.tv_business_statistics), null);
        ManageSteps.waitShown(again, "￥30.00");
    }
}
