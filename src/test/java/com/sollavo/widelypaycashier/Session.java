package com.sollavo.widelypaycashier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

import org.robolectric.RuntimeEnvironment;

import gateway.LocalGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a user's session, begun the way a person begins it, from the program's start.
 */
public final class Session {
    private Session() {
    }

    /** A later run than the first: the guide has been seen, and the permissions were granted. */
    public static void notFirstRun() {
        BaseDataRepository.getInstance().hasShowUserGuide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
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
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        login.findViewById(R.id.tv_getcode).performClick();
        Screens.waitFor(() -> gateway.getLastCode(mobile) != null, 10000);
        ((EditText) login.findViewById(R.id.et_code)).setText(gateway.getLastCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent next = Screens.next(login);
        return Screens.start(next);
    }
}
