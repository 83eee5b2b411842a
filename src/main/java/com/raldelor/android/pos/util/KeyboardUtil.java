/*
 * Hides the on-screen keyboard for the window that holds the given view, using the input method
 * service from the application context.
 */
package com.raldelor.android.pos.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldelor.android.pos.base.AppContextHolder;

public final class KeyboardUtil {
    private static int hideCount = 0;

    public static void hideKeyboard(View myView) {
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window token; the flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
    }
}
