/*
 * Single no-argument callback that dialogs run for button presses, confirmation and dismissal.
 */
package com.raldelor.android.pos.component.dialog;

public interface DialogCallback {
    void response();
}
