/*
 * Shows short, centred toasts from any thread. A call made off the main thread is posted to the
 * main looper and returns null. A call made on the main thread builds and shows the toast at once
 * and returns it.
 */
package com.raldelor.android.pos.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.raldelor.android.pos.base.AppContextHolder;

public class ToastUtil {
    public static Toast showToast(final String toastText) {
        // Toasts must be created on a looper thread, so off the main thread the work is handed to
        // the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showToastOnMainThread(toastText);
            // The toast does not exist yet, so callers off the main thread always get null and
            // cannot cancel it.
            return null;
        } else {
            Toast mToast = Toast.makeText(AppContextHolder.getAppContext(), toastText, Toast.LENGTH_SHORT);
            // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead
            // of the default bottom position.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            return mToast;
        }
    }

    public static Toast show(String toastText) {
        return showToast(toastText);
    }

    public static Toast show(int resId) {
        return showToast(AppContextHolder.getAppContext().getString(resId));
    }

    public static Toast showRes(int resId) {
        return show(resId);
    }

    public static Toast showToast(int resId) {
        return show(resId);
    }

    private static void showToastOnMainThread(final String toastText) {
        // This check is repeated here because the method can be reached directly. The posted
        // runnable calls showToast again, which then takes the main-thread branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(toastText);
                }
            });
        } else {
            showToast(toastText);
        }
    }
}
