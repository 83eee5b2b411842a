package com.raldelor.android.pos.component.dialog;

/**
 * The action of a ConfirmDialog button.
 */
public interface ConfirmListener {

    void onConfirm();
}
