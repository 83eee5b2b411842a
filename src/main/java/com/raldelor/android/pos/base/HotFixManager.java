package com.raldelor.android.pos.base;

import com.taobao.sophix.SophixManager;

/**
 * The hot-fix patches of the POS program (Sophix): asks for a newer patch, and remembers when a
 * loaded one needs the program to start again.
 */
public class HotFixManager {

    /**
     * A new patch is loaded and takes effect only after a restart.
     */
    public static volatile boolean needRelaunch;

    public static void queryNewPatch() {
        SophixManager.getInstance().queryAndLoadNewPatch();
    }
}
