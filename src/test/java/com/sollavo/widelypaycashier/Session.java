package com.sollavo.widelypaycashier;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.business.home.HomeStartup;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.business.push.MessageDeduplicator;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.code.CodeRepository;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlData;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import butterknife.internal.DebouncingOnClickListener;
import gateway.LocalGateway;
import io.reactivex.Observable;
import unnamed.PrefHelper;
import unnamed.PushVoiceManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a user's session, begun the way a person begins it, from the program's start.
 */
public final class Session {
    private Session() {
    }

    /**
     * The program's process ends and starts again: its singletons are made anew and read what was
     * stored. (Robolectric keeps static fields from one test to the next and from one start to the
     * next.)
     */
    public static void newProcess() throws Exception {
        for (String name : new String[]{"source.BaseDataRepository", "tools.net.RequestFactory",
                "source.av2.user.UserRepository", "source.av2.shop.ShopRepository", "source.av2.pay.PayRepository",
                "source.av2.app.AppsRepository", "source.av2.file.FileRepository", "source.av2.code.CodeRepository",
                "source.av2.province.ProvinceRepository", "source.av2.winpos.WinPosRepository",
                "source.av2.yunvoice.YunVoiceRepository"}) {
            Field instance = Class.forName("com.sollavo.widelypaycashier." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the push voice (its player thread) and the record of announced orders belong to the process too
        for (Class<?> type : new Class<?>[]{PushVoiceManager.class, MessageDeduplicator.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the home screen's delayed start-up work (its shop detail fetch) dies with the process
        HomeStartup.release();
        HomeActivity.isRunning = false;
        // ButterKnife's one-click-at-a-time flag, left off when a test ends between a click and the next frame
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        HomeActivity.lastBackPressTime = 0;
        LoginActivity.lastBackPressTime = 0;
        HomeLauncher.cooperation = 5;
    }

    /**
     * A new install: a new process whose storage is this test's own (empty) one, not the one that
     * an earlier test's application left in the preference helper.
     */
    public static void freshInstall() throws Exception {
        Field instances = PrefHelper.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((SimpleArrayMap<?, ?>) instances.get(null)).clear();
        newProcess();
    }

    /** A later run than the first: the guide has been seen, and the permissions were granted. */
    public static void notFirstRun() {
        BaseDataRepository.getInstance().markUserGuideShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        // a phone's IMEI (Robolectric's telephony has none; the multipart uploads send it)
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("868012345678901");
    }

    /** From the splash of a later run, waits for the login screen and returns it. */
    public static Activity loginScreen() throws Exception {
        notFirstRun();
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return Screens.start(Screens.next(splash));
    }

    /**
     * Logs in with the phone number and the SMS code that the gateway sent to it, and returns the
     * screen that the login opened (home, the shop list, or the new-shop form).
     */
    public static Activity login(LocalGateway gateway, String mobile) throws Exception {
        return login(gateway, loginScreen(), mobile);
    }

    /** The same, on a login screen that is already open. */
    public static Activity login(LocalGateway gateway, Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        login.findViewById(R.id.tv_getcode).performClick();
        Screens.waitFor(() -> gateway.getLastCode(mobile) != null, 10000);
        ((EditText) login.findViewById(R.id.et_code)).setText(gateway.getLastCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent next = Screens.next(login);
        return Screens.start(next);
    }

    /**
     * A logged-in owner with a shop: a new user logs in, the shop is created through the app's own
     * repository, and the next start of the program opens home. Returns the home screen.
     */
    public static Activity ownerWithShop(LocalGateway gateway, String mobile, String shopName) throws Exception {
        login(gateway, mobile);
        RegisterShopRequest request = new RegisterShopRequest();
        request.setShopName(shopName);
        request.setMobile(mobile);
        Object[] reply = new Object[1];
        ShopRepository.getInstance().registerShop(request).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        // the new shop becomes the current one, as after the new-shop form
        int shopId = ((BaseResponse<RegisterShopData>) reply[0]).data.getShopId();
        reply[0] = null;
        ShopRepository.getInstance().selectShop(mobile, shopId).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return Screens.start(Screens.next(splash));
    }

    /**
     * A cashier of the current shop, added through the app's own repository: a code is sent to the
     * cashier's phone, and the cashier is added with it.
     */
    public static void addEmployee(LocalGateway gateway, String mobile, String name) throws Exception {
        await(UserRepository.getInstance().sendCode(mobile));
        await(UserRepository.getInstance().addEmployee(mobile, gateway.getLastCode(mobile),
                BaseDataRepository.getInstance().getShopId(), name));
    }

    private static void await(Observable<?> request) throws Exception {
        Object[] reply = new Object[1];
        request.subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
    }

    /**
     * Opens payment for the current shop through the app's own repository, as onboarding's last
     * step does (the gateway passes the application at once), and drops the cached pay status.
     */
    public static void openPayment() throws Exception {
        RegisterMyBankRequest request = new RegisterMyBankRequest();
        request.setShopId(BaseDataRepository.getInstance().getShopId());
        request.setArtificialPersonName("张三");
        request.setArtificialCredentialId("110101199001011234");
        request.setBankCardNumber("6222020000000000");
        request.setBankId("102");
        Object[] reply = new Object[1];
        PayRepository.getInstance().registerMyBank(request).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        if (reply[0] instanceof Throwable) {
            throw new AssertionError("payment not opened", (Throwable) reply[0]);
        }
        PayRepository.getInstance().refreshPayStatus();
    }

    /**
     * Records a collection of fee yuan from a customer's pay code through the app's own repository,
     * as the collect screen does (the gateway reads codes 10–15… as WeChat, 25–30… as Alipay).
     */
    public static void collect(String fee, String payCode) throws Exception {
        Object[] reply = new Object[1];
        BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shop -> PayRepository.getInstance().micropay(shop, fee, payCode, BaseDataRepository.getInstance().getCashierName()))
                .subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        if (reply[0] instanceof Throwable) {
            throw new AssertionError("collection refused", (Throwable) reply[0]);
        }
    }

    /**
     * A customer pays fee yuan (payWay 1 WeChat, 2 Alipay) on the page that the shop's pay code 前台
     * opens; the code is bound to the current shop first and its page found through the app's own
     * repository, as the pay code screen does.
     */
    public static void payByShopCode(String fee, int payWay) throws Exception {
        int shopId = BaseDataRepository.getInstance().getShopId();
        Object[] reply = new Object[1];
        CodeRepository.getInstance().updateQr(shopId, "qr-front", "前台", BaseDataRepository.getInstance().getMobile())
                .flatMap(r -> CodeRepository.getInstance().qrDetail(shopId, "qr-front"))
                .subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        if (reply[0] instanceof Throwable) {
            throw new AssertionError("no pay code", (Throwable) reply[0]);
        }
        String page = ((BaseResponse<QrUrlData>) reply[0]).data.getUrl() + "&amount=" + fee + "&payWay=" + payWay;
        try (InputStream in = new URL(page).openStream()) {
            in.read();
        }
    }
}
