/*
 * Robolectric tests of the open-payment onboarding, each starting from a fresh install and a
 * LocalGateway and reaching the form from the program's start through Onboarding. The form's steps
 * are fragments stacked in one activity, and Onboarding.top returns the top step's view. Tests
 * therefore read top(open) again after a step changes, but keep a held form view while they stay
 * on one step. Because the recognisers' licences are refused, card and ID results are handed
 * straight to the step's fragment, and the liveness run is continued through faceBehindLicence.
 * Some tests check the later edit of an opened account, and the area picker after the screen is
 * recreated.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.openpay.userinfo.UserInfoOpenContract;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import gateway.LocalGateway;

import static com.sollavo.widelypaycashier.business.openpay.Onboarding.tap;
import static com.sollavo.widelypaycashier.business.openpay.Onboarding.text;
import static com.sollavo.widelypaycashier.business.openpay.Onboarding.toast;
import static com.sollavo.widelypaycashier.business.openpay.Onboarding.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Merchant onboarding (open payment), each job from the program's start: identity, settlement
 * account, face check and submit, and the later edit of the registered account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OpenPayActivityTest {
    /**
     * Set anew in each startGateway and stopped after each test.
     */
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
    public void theIdentityStepIsFilledFromTheCardPhotosAndLeadsToTheSettlementStep() throws Exception {
        // open idles two seconds, so the form has already started OCR and shown the licence toast.
        FragmentActivity open = Onboarding.open(gateway, "13800001101");
        // the OCR SDK's licence is refused as the form starts OCR
        assertEquals("licence方式获取token失败: License file check error", toast());
        View form = top(open);
        // The identity tab is selected and the bank-card tab is not.
        assertTrue(form.findViewById(R.id.tv_idcard).isSelected());
        assertFalse(form.findViewById(R.id.tv_bankcard).isSelected());

        Onboarding.identity(open, "110101199001011234");
        assertEquals("张三", text(form, R.id.tv_name));
        // The card's "20150101" is shown as "2015-01-01".
        assertEquals("2015-01-01", text(form, R.id.tv_idcard_strat));
        assertEquals("2035-01-01", text(form, R.id.tv_idcard_end));
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        tap(form, R.id.tv_submit);

        // The settlement form's name line reads "持卡人：" followed by the name taken from the
        // identity step.
        Screens.waitFor(() -> text(top(open), R.id.tv_name).equals("持卡人：张三"), 10000);
        assertTrue(top(open).findViewById(R.id.tv_bankcard).isSelected());
    }

    @Test
    public void validityDatesOutOfOrderAndIncompleteFieldsAreRefused() throws Exception {
        FragmentActivity open = Onboarding.open(gateway, "13800001102");
        View form = top(open);
        // pickDate takes a one-based month and subtracts one for DatePicker. The end date of
        // 2030-01-01 comes first, so the start of 2031-01-01 is refused and its field stays empty.
        Onboarding.pickDate(open, R.id.tv_idcard_end, 2030, 1, 1);
        Onboarding.pickDate(open, R.id.tv_idcard_strat, 2031, 1, 1);
        assertEquals("开始时间不能大于结束时间", toast());
        assertEquals("", text(form, R.id.tv_idcard_strat));

        Onboarding.pickDate(open, R.id.tv_idcard_strat, 2020, 1, 1);
        // An end date of 2019-12-31, before the start of 2020-01-01, is refused, and the earlier
        // end of 2030-01-01 remains.
        Onboarding.pickDate(open, R.id.tv_idcard_end, 2019, 12, 31);
        assertEquals("结束时间不能小于开始时间", toast());
        assertEquals("2020-01-01", text(form, R.id.tv_idcard_strat));
        assertEquals("2030-01-01", text(form, R.id.tv_idcard_end));

        ((TextView) form.findViewById(R.id.tv_name)).setText("张三");
        // A name alone is refused as incomplete, and the identity step stays on top.
        tap(form, R.id.tv_submit);
        assertEquals("参数不完整", toast());
        assertEquals(form, top(open));
    }

    @Test
    public void aDateCanBePickedAtOnceAndACardValidWithoutEndIsRead() throws Exception {
        // openAtOnce skips the two-second idle, so the date is picked before the form starts OCR.
        FragmentActivity open = Onboarding.openAtOnce(gateway, "13800001103");
        View form = top(open);
        Onboarding.pickDate(open, R.id.tv_idcard_strat, 2020, 1, 1);
        assertEquals("2020-01-01", text(form, R.id.tv_idcard_strat));

        // Only now does the form start OCR, before the card photo is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Onboarding.camera(open, Onboarding.card(form, R.id.iDCardView_reverse), "Access token invalid or no longer valid");
        ((UserInfoOpenContract.View) Onboarding.topFragment(open))
                .onIdCardRecognized(new IDCardResult("back", null, null, new Word("20150101"), new Word("长期")));
        // The start date is reformatted, while the end value "长期" is shown as it came.
        assertEquals("2015-01-01", text(form, R.id.tv_idcard_strat));
        assertEquals("长期", text(form, R.id.tv_idcard_end));
    }

    @Test
    public void theSettlementStepVerifiesTheCardWithACountdownAndAsksForTheSignature() throws Exception {
        FragmentActivity open = settlementForm("13800001103");
        View form = top(open);
        // A branch cannot be chosen before a bank and an area: a toast appears and no screen is
        // started.
        tap(form, R.id.tv_bank_branch);
        assertEquals("请先选择开户银行和开户省市", toast());
        assertTrue(Screens.next(open) == null);
        // The hint opens a step with tv_know on top, and tapping tv_know returns to the same form
        // view.
        tap(form, R.id.tv_hint_wx);
        Screens.waitFor(() -> top(open).findViewById(R.id.tv_know) != null, 10000);
        tap(top(open), R.id.tv_know);
        Screens.waitFor(() -> top(open) == form, 10000);

        Onboarding.settlement(open);
        // After the bank is chosen from the first row of the list, the field reads 中国工商银行.
        assertEquals("中国工商银行", text(form, R.id.tv_bank));
        ((TextView) form.findViewById(R.id.tv_id_card)).setText("6222 0202");
        // A shortened card number fails verification: the button goes back to "验证", the bank stays
        // editable and submit stays disabled.
        Onboarding.verify(form);
        assertEquals("银行卡号、姓名或身份证号有误", toast());
        assertEquals("验证", text(form, R.id.tv_bankcard_verify));
        assertTrue(form.findViewById(R.id.tv_bank).isEnabled());
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());

        ((TextView) form.findViewById(R.id.tv_id_card)).setText("6222 0202 0000 1234");
        // The full number verifies: the bank field locks and submit is enabled.
        Onboarding.verify(form);
        assertEquals("验证成功", text(form, R.id.tv_bankcard_verify));
        assertFalse(form.findViewById(R.id.tv_bank).isEnabled());
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        tap(form, R.id.tv_submit);
        Onboarding.sign(open);

        Screens.waitFor(() -> top(open).findViewById(R.id.tv_start) != null, 10000);
        // The face step shows the identity name masked as "*三".
        assertEquals("请确保是*三本人操作", text(top(open), R.id.tv_nameinfo));
        assertTrue(top(open).findViewById(R.id.tv_face).isSelected());
    }

    @Test
    public void theBankAreaPickerTurnedSidewaysClosesInsteadOfFailingOnOk() throws Exception {
        // the picker has lost its provinces and its caller: it is not shown again after the turn
        FragmentActivity turned = turnedWithAreaPicker("13800001106", R.id.tv_bank_area);
        // After the recreate, the picker is gone and the form is usable again.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG));
        assertTrue(top(turned).findViewById(R.id.tv_submit).isShown());
    }

    @Test
    public void theShopAreaPickerTurnedSidewaysClosesInsteadOfFailingOnOk() throws Exception {
        FragmentActivity turned = turnedWithAreaPicker("13800001107", R.id.tv_area);
        // The shop-area field gives the same result as the bank-area field.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG));
    }

    @Test
    public void theFaceCheckSubmitsTheRegistrationAndTheAccountIsOpen() throws Exception {
        // Runs the whole flow as the tests above do, up to the face step.
        FragmentActivity open = Onboarding.open(gateway, "13800001104");
        Onboarding.identity(open, "110101199001011234");
        tap(top(open), R.id.tv_submit);
        Onboarding.settlement(open);
        Onboarding.verify(top(open));
        tap(top(open), R.id.tv_submit);
        Onboarding.sign(open);
        Screens.waitFor(() -> top(open).findViewById(R.id.tv_start) != null, 10000);

        // the liveness SDK's licence is refused: its run ends as a detection timeout, the step stays
        Intent faceIntent = Onboarding.startFace(open);
        // The refused liveness licence ends as a timeout toast, and the face step stays on top.
        assertEquals("活体检测采集超时", toast());
        assertTrue(top(open).findViewById(R.id.tv_start).isShown());

        // Once the face result is fed back, the registration is submitted and the status step
        // replaces the face step.
        Onboarding.faceBehindLicence(open, faceIntent);
        Screens.waitFor(() -> top(open).findViewById(R.id.tv_status) != null, 15000);
        assertEquals("资料已提交，请等待审核...", text(top(open), R.id.tv_status));
        tap(top(open), R.id.tv_finish);
        // tv_finish closes the onboarding activity.
        assertTrue(open.isFinishing());

        // accountInfoAgain goes through the 我的 page left by the last accountInfo, so the account
        // page is reloaded.
        Activity account = Onboarding.accountInfoAgain();
        // The tail 1234 comes from the verified card number "6222 0202 0000 1234".
        Screens.waitFor(() -> text(account.getWindow().getDecorView(), R.id.tv_bank).contains("尾号1234"), 10000);
        assertEquals("收款账户已开通", text(account.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void theRegisteredAccountTakesAnotherVerifiedCard() throws Exception {
        // paymentOpen true opens the payment account before the account page is shown, so the page
        // offers tv_modify.
        Activity account = Onboarding.accountInfo(gateway, "13800001105", true);
        View page = account.getWindow().getDecorView();
        Screens.waitFor(() -> page.findViewById(R.id.tv_modify).isShown(), 10000);
        tap(page, R.id.tv_modify);
        FragmentActivity host = (FragmentActivity) account;
        Screens.waitFor(() -> top(host).findViewById(R.id.tv_bankcard_verify) != null
                && text(top(host), R.id.tv_submit).equals("提 交"), 10000);
        View form = top(host);
        // In the edit form the shop name cannot be changed.
        assertFalse(form.findViewById(R.id.et_shop_name).isEnabled());

        ((TextView) form.findViewById(R.id.tv_id_card)).setText("6222 0202 0000 5678");
        Onboarding.verify(form);
        assertEquals("验证成功", text(form, R.id.tv_bankcard_verify));
        tap(form, R.id.tv_submit);
        // The edit is accepted only after the new card, ending in 5678, has been verified.
        Screens.waitFor(() -> "修改成功".equals(toast()), 10000);
        // the account page shows the new card at once
        Screens.waitFor(() -> text(page, R.id.tv_bank).contains("尾号5678"), 10000);
    }

    /** The settlement form, after the identity step. */
    private FragmentActivity settlementForm(String mobile) throws Exception {
        FragmentActivity open = Onboarding.open(gateway, mobile);
        Onboarding.identity(open, "110101199001011234");
        tap(top(open), R.id.tv_submit);
        // The settlement step is on top once its name line starts with 持卡人.
        Screens.waitFor(() -> text(top(open), R.id.tv_name).startsWith("持卡人"), 10000);
        return open;
    }

    /** The screen turned sideways while the area picker of the settlement form's field is open. */
    private FragmentActivity turnedWithAreaPicker(String mobile, int field) throws Exception {
        FragmentActivity open = settlementForm(mobile);
        top(open).findViewById(field).performClick();
        // Waits until the picker fragment exists before recreating the activity.
        Onboarding.dialog(open, SelectAreaFragment.TAG);
        // recreate replaces the activity instance, so the method returns BaseActivity.current, not
        // open.
        open.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentActivity) BaseActivity.current;
    }
}
