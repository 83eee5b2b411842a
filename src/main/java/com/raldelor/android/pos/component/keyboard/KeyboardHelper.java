package com.raldelor.android.pos.component.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field or a screen.
 */
public class KeyboardHelper {

    /** Hides the keyboard of the screen's focused view. */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hide(focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hide(EditText editText) {
        hide((View) editText);
    }

    public static void hideKeyboard(EditText editText) {
        hide((View) editText);
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void show(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = manager(editText);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The field is going away: its keyboard is hidden and it lets go of the focus. */
    public static void unregister(EditText editText) {
        if (editText == null) {
            return;
        }
        hide((View) editText);
        editText.clearFocus();
    }

    private static void hide(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = manager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
