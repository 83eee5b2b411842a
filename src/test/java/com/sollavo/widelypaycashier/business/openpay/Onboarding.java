package com.sollavo.widelypaycashier.business.openpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.openpay.bankinfo.BankInfoContract;
import com.sollavo.widelypaycashier.business.openpay.faceinfo.OfflineFaceLivenessActivity;
import com.sollavo.widelypaycashier.business.openpay.userinfo.UserInfoOpenContract;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import gateway.LocalGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the onboarding screens driven as a person drives them. The camera and the picker
 * are devices: a "photo" is a picture file handed back as the picker's result.
 */
final class Onboarding {
    /** The 我的 page of the last accountInfo. */
    private static Activity me;

    private Onboarding() {
    }

    /** From the program's start: an owner with a shop opens payment from 我的 → 账户信息 → 结算账户. */
    static FragmentActivity open(LocalGateway gateway, String mobile) throws Exception {
        FragmentActivity open = openAtOnce(gateway, mobile);
        // the form starts OCR a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return open;
    }

    /** The same, as soon as the form is shown, before the second after which it starts OCR. */
    static FragmentActivity openAtOnce(LocalGateway gateway, String mobile) throws Exception {
        Activity shopMg = accountInfo(gateway, mobile);
        shopMg.findViewById(R.id.rl_bank_info).performClick();
        Screens.waitFor(() -> shadowOf(shopMg).peekNextStartedActivity() != null, 10000);
        FragmentActivity open = (FragmentActivity) Screens.start(Screens.next(shopMg));
        // the form first loads the shop's registration behind a progress dialog, as a person sees it
        Screens.waitFor(() -> open.getSupportFragmentManager()
                .findFragmentByTag(ProgressHelper.progressTag(open)) == null, 10000);
        return open;
    }

    /** Home → 我的 → 账户信息 (the shop's payment account page). */
    static Activity accountInfo(LocalGateway gateway, String mobile) throws Exception {
        return accountInfo(gateway, mobile, false);
    }

    /** The same, for a shop whose payment account is already open when paymentOpen is true. */
    static Activity accountInfo(LocalGateway gateway, String mobile, boolean paymentOpen) throws Exception {
        Activity home = Session.ownerWithShop(gateway, mobile, "一号店");
        if (paymentOpen) {
            Session.openPayment();
        }
        home.findViewById(R.id.iv_set).performClick();
        me = Screens.start(Screens.next(home));
        return accountInfoAgain();
    }

    /** 我的 (the page that the last accountInfo went through) → 账户信息 once more. */
    static Activity accountInfoAgain() throws Exception {
        Activity me = Onboarding.me;
        Screens.waitFor(() -> me.findViewById(R.id.rl_pay_account).isEnabled(), 10000);
        me.findViewById(R.id.rl_pay_account).performClick();
        Activity shopMg = Screens.start(Screens.next(me));
        Screens.waitFor(() -> ((TextView) shopMg.findViewById(R.id.tv_statusString)).length() > 0, 10000);
        return shopMg;
    }

    /**
     * Identity step: the card photos, whose reading the recogniser refuses (its licence was
     * refused), each then read from just behind that check; the group photo and a typed phone.
     */
    static void identity(FragmentActivity open, String idNumber) throws Exception {
        View form = top(open);
        UserInfoOpenContract.View fragment = (UserInfoOpenContract.View) topFragment(open);
        camera(open, card(form, R.id.iDCardView_front), "Access token invalid or no longer valid");
        fragment.onIdCardRecognized(new IDCardResult("front", new Word("张三"), new Word(idNumber), null, null));
        camera(open, card(form, R.id.iDCardView_reverse), "Access token invalid or no longer valid");
        fragment.onIdCardRecognized(new IDCardResult("back", null, null, new Word("20150101"), new Word("20350101")));
        card(form, R.id.iDCardView_man).performClick();
        pick(open, picture("group", Color.GRAY));
        Screens.waitFor(() -> ((IDCardView) form.findViewById(R.id.iDCardView_man)).hasImage, 15000);
        ((TextView) form.findViewById(R.id.tv_phone)).setText("13900000001");
    }

    /** Settlement step up to the card verification: shop area, address, photos, bank card photo, bank, area, branch. */
    static void settlement(FragmentActivity open) throws Exception {
        Screens.waitFor(() -> text(top(open), R.id.tv_name).startsWith("持卡人"), 10000);
        View form = top(open);
        ((TextView) form.findViewById(R.id.et_shop_address)).setText("文三路1号");
        ((TextView) form.findViewById(R.id.et_shop_phone)).setText("057188880001");
        form.findViewById(R.id.tv_area).performClick();
        DialogFragment area = dialog(open, SelectAreaFragment.TAG);
        View ok = area.getDialog().findViewById(R.id.tv_ok);
        Screens.waitFor(ok::isEnabled, 10000);
        ok.performClick();
        int[] photos = {R.id.icv_shop_head, R.id.icv_shop_photo_one, R.id.icv_shop_photo_two};
        for (int id : photos) {
            card(form, id).performClick();
            pick(open, picture("shop" + id, Color.LTGRAY));
            Screens.waitFor(() -> ((IDCardView) form.findViewById(id)).hasImage, 15000);
        }
        camera(open, form.findViewById(R.id.iv_clearing_photo), "银行卡识别失败");
        ((BankInfoContract.Presenter) topFragment(open)).showBankCardResult(
                new BankCardResult("6222 0202 0000 1234", BankCardResult.BankCardType.Debit, "工商银行"));
        chooseBank(open, form, R.id.tv_bank);
        choosePayArea(open, form);
        chooseBank(open, form, R.id.tv_bank_branch);
    }

    /** Starts the card verification and waits for its answer. */
    static void verify(View form) throws Exception {
        tap(form, R.id.tv_bankcard_verify);
        Screens.waitFor(() -> text(form, R.id.tv_bankcard_verify).endsWith("秒"), 10000);
        Screens.waitFor(() -> text(form, R.id.tv_bankcard_verify).startsWith("验证"), 20000);
    }

    /** Bank (or branch) from the list that BankSelectActivity shows: the first row. */
    static void chooseBank(Activity host, View form, int field) throws Exception {
        form.findViewById(field).performClick();
        Activity select = Screens.start(Screens.next(host));
        Screens.waitFor(() -> {
            // the rows are laid out on the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView list = find(select.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getChildCount() > 0;
        }, 10000);
        RecyclerView list = find(select.getWindow().getDecorView(), RecyclerView.class);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.waitFor(() -> text(form, field).length() > 0, 10000);
    }

    /** 开户省市: the first province and its first city. */
    static void choosePayArea(FragmentActivity open, View form) throws Exception {
        form.findViewById(R.id.tv_bank_area).performClick();
        DialogFragment area = dialog(open, SelectAreaFragment.TAG);
        idle(1500);
        area.getDialog().findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> text(form, R.id.tv_bank_area).trim().length() > 0, 10000);
    }

    /** Signs the pad with one stroke and goes on. */
    static void sign(FragmentActivity open) throws Exception {
        DialogFragment signature = dialog(open, "SignatureDialogFragment");
        View pad = signature.getDialog().findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 30, 0));
        signature.getDialog().findViewById(R.id.tv_next).performClick();
    }

    /** Face step: 开始 opens the liveness screen, which the SDK runs; returns the screen's start. */
    static Intent startFace(FragmentActivity open) throws Exception {
        top(open).findViewById(R.id.tv_start).performClick();
        Intent faceIntent = Screens.next(open);
        Robolectric.buildActivity(OfflineFaceLivenessActivity.class, faceIntent).setup();
        return faceIntent;
    }

    /**
     * The liveness run from just behind its licence check: the stand-in's camera, a picker, hands in
     * a picture, and the screen's result goes back to the face step.
     */
    static void faceBehindLicence(FragmentActivity open, Intent faceIntent) throws Exception {
        OfflineFaceLivenessActivity face = Robolectric.buildActivity(OfflineFaceLivenessActivity.class, faceIntent).create().get();
        shadowOf(face).callOnActivityResult(200, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("face", Color.DKGRAY))));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(open).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /** Picks a date in the identity form's date picker and confirms it. */
    static void pickDate(FragmentActivity open, int field, int year, int month, int day) {
        top(open).findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        picker.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the screen settle (ButterKnife drops a tap that comes in the same frame). */
    static void tap(View form, int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image view of an IDCardView, which the user taps. */
    static View card(View form, int id) {
        return form.findViewById(id).findViewById(R.id.iv_idcard);
    }

    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** The view of the screen on top: the steps are fragments stacked in the activity's content. */
    static View top(FragmentActivity activity) {
        Fragment top = topFragment(activity);
        return top == null ? null : top.getView();
    }

    static Fragment topFragment(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment) && f.getView() != null) {
                top = f;
            }
        }
        return top;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static DialogFragment dialog(FragmentActivity host, String tag) throws Exception {
        Screens.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                || childDialog(host, tag) != null, 10000);
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
        return (DialogFragment) (f != null ? f : childDialog(host, tag));
    }

    private static Fragment childDialog(FragmentActivity host, String tag) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            Fragment c = f.getChildFragmentManager().findFragmentByTag(tag);
            if (c != null) {
                return c;
            }
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                c = g.getChildFragmentManager().findFragmentByTag(tag);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Taps the image, then "takes" the photo: the OCR camera screen that host started returns a
     * picture from its picker, and the recogniser's refusal shows as the given toast.
     */
    static void camera(Activity host, View image, String refusal) throws Exception {
        ShadowToast.reset();
        image.performClick();
        Intent cameraIntent = Screens.next(host);
        Activity camera = Robolectric.buildActivity(com.baidu.ocr.ui.camera.CameraActivity.class, cameraIntent).setup().get();
        pick(camera, picture("card", Color.WHITE));
        shadowOf(host).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Screens.waitFor(() -> refusal.equals(toast()), 15000);
    }

    /** Answers the picker that host started with the given picture. */
    static void pick(Activity host, File picture) throws Exception {
        Screens.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
        Intent picker = Screens.next(host);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return write(b, name);
    }

    private static File write(Bitmap b, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Screens.waitFor(() -> System.currentTimeMillis() > end, ms + 1000);
    }
}
