/*
 * Checks the pay settings pages after a login, reached from the main screen's pay-set tile through
 * ManageSteps. One test picks a rounding option and saves it, then reads it back from the app's
 * config and from the page opened again. The other posts an opening of weixin to the cloud's
 * open-pay URL and reopens the status page to see that method shown as opened.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.cashier.business.active.ActiveConfig;
import com.raldelor.myd.cashier.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;
import unnamed.ResourceStrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B7 pay settings, from a login on the activation screen: the rounding rule, and which pay methods
 * the cloud has opened for the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySettingTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    @Test
    public void saveARoundingRule() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity paySetting = ManageSteps.open(main, main.findViewById(R.id.tv_pay_set), null);
        Activity round = ManageSteps.openText(paySetting, "抹零设置", null);

        ((RadioButton) round.findViewById(R.id.mRoundMJRb)).performClick();
        // Saving is expected to toast 保存成功 and finish the rounding page at once.
        ManageSteps.menu(round, R.id.action_save);

        assertEquals("保存成功", CashierSteps.toast());
        assertTrue(round.isFinishing());
        // With mRoundMJRb checked, saving stores 2 under config key 112 and 0 under key 115.
        assertEquals("2", AppContext.getInstance().getConfig("112", "1"));
        assertEquals("0", AppContext.getInstance().getConfig("115", "1"));
        // The page opened again must show the saved choice checked.
        Activity again = ManageSteps.openText(paySetting, "抹零设置", null);
        assertTrue(((RadioButton) again.findViewById(R.id.mRoundMJRb)).isChecked());
    }

    /** A method the cloud has not opened offers its opening page; once opened there it shows 已开通. */
    @Test
    public void payMethodsShowWhatTheCloudOpened() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity paySetting = ManageSteps.open(main, main.findViewById(R.id.tv_pay_set), null);
        Activity status = ManageSteps.openText(paySetting, "收款方式设置", null);
        ManageSteps.waitShown(status, "未开通");
        assertTrue(ManageSteps.isShown(status, "微信"));

        // Posts the shop's id and pay_type weixin to the open-pay URL, so the cloud lists weixin
        // as opened.
        JSONObject form = new JSONObject();
        form.put("shopId", ResourceStrings.get(104));
        form.put("pay_type", "weixin");
        CashierSteps.http(ActiveConfig.getPayOpenUrl(), form.toJSONString());

        // The status page is finished and opened anew so it lists the methods again; exactly one
        // method is then expected to remain unopened.
        status.finish();
        Activity again = ManageSteps.openText(paySetting, "收款方式设置", null);
        ManageSteps.waitShown(again, "已开通");
        assertEquals(1, ManageSteps.count(again, "未开通"));
    }
}
