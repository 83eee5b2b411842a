/*
 * Robolectric tests of the pay-code list reached from home's cashier-code entry, the add screen it
 * opens, and the view of a single code. The home helper makes an owner with an open payment and
 * binds codes through CodeRepository before the list opens, so the list loads them from the
 * LocalGateway. The tests check the footer text, which counts the codes left up to five, and the
 * visibility of the add button. They also check the explain fragments, the toasts shown, and the
 * QR image, which ZXing decodes back to its URL.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.code.CodeRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayCodeActivityTest {
    /**
     * The owner's mobile, used both to create the shop and as the last argument of every updateQr
     * bind.
     */
    private static final String MOBILE = "13800000015";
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

    /** Home of an owner whose payment is open, with the given codes already bound to the shop. */
    private Activity home(String... codes) throws Exception {
        Activity home = Session.ownerWithShop(gateway, MOBILE, "收款码小店");
        Session.openPayment();
        for (String code : codes) {
            // A one-slot array lets the lambdas store the result. Either success or error ends the
            // wait, so a failed bind is not thrown here and shows only in later checks.
            Object[] reply = new Object[1];
            // Each code is named by prefixing 码, so qr-0002 is listed as 码qr-0002.
            CodeRepository.getInstance().updateQr(BaseDataRepository.getInstance().getShopId(), code, "码" + code, MOBILE)
                    .subscribe(r -> reply[0] = r, e -> reply[0] = e);
            Screens.waitFor(() -> reply[0] != null, 10000);
        }
        return home;
    }

    /** Home's 收款码 entry, which checks the pay status first. */
    private static Activity codeList(Activity home) throws Exception {
        home.findViewById(R.id.tv_cashier_code).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        return Screens.start(Screens.next(home));
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rv_list);
    }

    private static String footer(Activity list) {
        TextView text = list.findViewById(R.id.tv_text);
        // Returns null both when the view is absent and when it is empty, so waits that compare
        // with equals keep polling until text arrives.
        return text == null || text.getText().length() == 0 ? null : text.getText().toString();
    }

    private static Fragment explain(Activity list) {
        return ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag(AddCodeExplainFragment.TAG);
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with the stride equal to the width, into a
     * luminance source. It then binarizes that source and lets MultiFormatReader find the code;
     * ZXing throws NotFoundException if the image holds none.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void anOwnerBindsAnOfficialCodeAndTheListShowsIt() throws Exception {
        Activity list = codeList(home());
        assertTrue(list instanceof PayCodeActivity);
        // no code yet: the first visit explains how to add one; a tap closes it
        Screens.waitFor(() -> explain(list) != null && explain(list).getView() != null, 10000);
        explain(list).getView().performClick();
        Screens.waitFor(() -> explain(list) == null, 10000);

        list.findViewById(R.id.btn_add).performClick();
        Activity add = Screens.start(Screens.next(list));
        // no name, no scan
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入收款码名称", ShadowToast.getTextOfLatestToast());
        // Validation stops the flow before the scan screen, so no start is recorded.
        assertNull(shadowOf(add).peekNextStartedActivity());

        // the "buy" link opens the shop's page for ordering code stickers
        Screens.waitFor(() -> true, 0);
        add.findViewById(R.id.iv_buy).performClick();
        Screens.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 10000);
        // Only the prefix of the hybrid_url extra is checked, built from the gateway's base URL.
        assertTrue(Screens.next(add).getStringExtra("hybrid_url").startsWith(gateway.getBaseUrl() + "h5/msyqr"));

        Screens.waitFor(() -> true, 0);
        ((EditText) add.findViewById(R.id.et_editinfo)).setText("前台");
        add.findViewById(R.id.tv_add).performClick();
        Screens.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 10000);
        Intent toScan = Screens.next(add);
        Activity scan = Screens.start(toScan);
        Screens.scan(scan, "https://qr.example/sticker/0001");
        // The scan result travels back to the add screen through Screens.returnResult with the
        // original intent, and after that the finish button appears.
        Screens.returnResult(add, toScan, scan);
        Screens.waitFor(() -> add.findViewById(R.id.tv_finish) != null, 10000);

        add.findViewById(R.id.tv_finish).performClick();
        assertTrue(add.isFinishing());
        // One code bound out of a limit of five leaves 5 - 1 = 4 in the footer, which the list
        // must show once the add screen has finished.
        Screens.waitFor(() -> "您还可以最多添加4个收款码。".equals(footer(list)), 10000);
        assertTrue(Screens.texts(list).contains("前台"));
    }

    @Test
    public void theAddScreenTurnedSidewaysStillTakesTheName() throws Exception {
        Activity list = codeList(home("qr-1"));
        Screens.waitFor(() -> "您还可以最多添加4个收款码。".equals(footer(list)), 10000);
        list.findViewById(R.id.btn_add).performClick();
        // setup().recreate() rebuilds the add screen, as on a rotation, before any input. The name
        // is therefore typed into the new instance and must still lead to WcScanActivity.
        Activity add = Robolectric.buildActivity(AddPayCodeActivity.class, Screens.next(list)).setup().recreate().get();
        ((EditText) add.findViewById(R.id.et_editinfo)).setText("前台");
        add.findViewById(R.id.tv_add).performClick();
        Screens.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 10000);
        assertEquals(WcScanActivity.class.getName(), Screens.next(add).getComponent().getClassName());
    }

    @Test
    public void theAddButtonGoesAtFiveCodes() throws Exception {
        // Four codes leave one slot, so the footer reads 1 and the add button is still shown.
        Activity home = home("qr-1", "qr-2", "qr-3", "qr-4");
        Activity list = codeList(home);
        Screens.waitFor(() -> "您还可以最多添加1个收款码。".equals(footer(list)), 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_add).getVisibility());
        // with codes, the toolbar offers the guide
        TextView guide = list.findViewById(R.id.mToolbarRightLabel);
        assertEquals("使用指南", guide.getText().toString());
        guide.performClick();
        Screens.waitFor(() -> ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag(CodeExplainFragment.TAG) != null, 10000);
        // The list is finished before the fifth bind, so the next visit from the same home loads
        // five codes and shows the limit text.
        list.finish();

        Object[] reply = new Object[1];
        CodeRepository.getInstance().updateQr(BaseDataRepository.getInstance().getShopId(), "qr-5", "码5", MOBILE)
                .subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        Activity full = codeList(home);
        Screens.waitFor(() -> "可添加的收款码已达到上限".equals(footer(full)), 10000);
        // At the limit, both the add button and the rl_shop section are GONE.
        assertEquals(View.GONE, full.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.rl_shop).getVisibility());
    }

    @Test
    public void anOwnerOpensACodeAndSavesItsImage() throws Exception {
        Activity list = codeList(home("qr-0002"));
        Screens.waitFor(() -> rows(list).getChildCount() > 0, 10000);
        Screens.tap(rows(list).getChildAt(0));
        // The code view counts as ready only once iv_pay_code holds a BitmapDrawable, the type
        // that decode casts to.
        Screens.waitFor(() -> list.findViewById(R.id.iv_pay_code) != null
                && ((ImageView) list.findViewById(R.id.iv_pay_code)).getDrawable() instanceof BitmapDrawable, 10000);
        assertTrue(Screens.texts(list).contains("码qr-0002"));
        // The QR encodes the gateway's h5/qr page with the shop id and the code, not the code's
        // name.
        assertEquals(gateway.getBaseUrl() + "h5/qr?shopId=" + BaseDataRepository.getInstance().getShopId()
                        + "&code=qr-0002",
                decode(list.findViewById(R.id.iv_pay_code)));

        list.findViewById(R.id.btn_save_mobile).performClick();
        Screens.waitFor(() -> "图片已成功保存至相册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The saved file is named from the code's name plus a fixed suffix, under cashier on
        // external storage. File.length is 0 for a missing file, so this also checks that it
        // exists.
        File saved = new File(Environment.getExternalStorageDirectory(), "cashier/码qr-0002纯收银码.jpg");
        assertTrue(saved.getPath(), saved.length() > 0);
    }

    @Test
    public void anOpenCodeTurnedSidewaysIsStillShown() throws Exception {
        Activity home = home("qr-0003");
        home.findViewById(R.id.tv_cashier_code).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        // The controller is kept so the same screen can be recreated after a code is opened.
        ActivityController<PayCodeActivity> screen = Robolectric.buildActivity(PayCodeActivity.class, Screens.next(home)).setup();
        Activity list = screen.get();
        Screens.waitFor(() -> rows(list).getChildCount() > 0, 10000);
        Screens.tap(rows(list).getChildAt(0));
        Screens.waitFor(() -> list.findViewById(R.id.iv_pay_code) != null, 10000);

        // After recreate, the new instance must show the opened code's name and image again
        // without another tap.
        Activity turned = screen.recreate().get();
        Screens.waitFor(() -> turned.findViewById(R.id.iv_pay_code) != null
                && ((ImageView) turned.findViewById(R.id.iv_pay_code)).getDrawable() instanceof BitmapDrawable, 10000);
        assertTrue(Screens.texts(turned).contains("码qr-0003"));
    }
}
