/*
 * Stand-in for BGA-QRCode (cn.bingoogolapple.qrcode, not served): core.BGAQRCodeUtil, written
 * from the calls in the project. Only the debug-log switch is called.
 */
package cn.bingoogolapple.qrcode.core;

public class BGAQRCodeUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
