/*
 * Holds a global mode code: 104 means release, 100 or 101 means debug, and any other value means
 * neither.
 */
package com.raldelor.android.pos.base;

public class RunMode {
    public static int mode = 100;

    public static boolean isReleaseMode() {
        return mode == 104;
    }

    public static boolean isDebugMode() {
        return (mode == 100 || mode == 101);
    }
}
