/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served), written from the calls in the project:
 * ui.camera.CameraNativeHelper. The on-device quality-control library is native code that the
 * stand-in does not have, so init succeeds without work (no callback, as on success) and release
 * does nothing.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private static boolean initialized;

    public static void init(Context ctx, String token, CameraNativeInitCallback cb) {
        initialized = true;
    }

    public static void release() {
        initialized = false;
    }
}
