package com.raldelor.android.pos.business.login;

/**
 * The login value that a developer's build may preset (stored key 992), which the login screen
 * starts from.
 */
public class LoginConfig {

    private static String value = "";

    public static void setValue(String loginValue) {
        value = loginValue == null ? "" : loginValue;
    }
}
