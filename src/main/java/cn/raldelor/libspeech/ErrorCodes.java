/*
 * Classifies error pairs: types 1 and 2 are recoverable, and type 3 with error 3101 or 3102 is a
 * permission error.
 */
package cn.raldelor.libspeech;

public class ErrorCodes {
    /** 网络异常 */
    public static boolean isRecoverableError(int type, int error) {
        return type == 1 || type == 2;
    }

    /** 缺少权限 */
    public static boolean isPermissionError(int type, int error) {
        return type == 3 && (error == 3101 || error == 3102);
    }
}
