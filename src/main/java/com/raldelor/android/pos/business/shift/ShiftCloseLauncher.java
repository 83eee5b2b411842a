package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.component.dialog.ConfirmDialog;

/**
 * Opens the shift closing dialog (关账) over the shift page.
 */
public class ShiftCloseLauncher {

    public static void show(ShiftFragment host) {
        ConfirmDialog.show(host, new ShiftCloseFragment(), ShiftCloseFragment.TAG);
    }
}
