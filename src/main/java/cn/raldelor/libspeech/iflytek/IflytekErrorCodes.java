/*
 * Static checks that sort SDK error codes into no-speech, network and permission groups by exact
 * match; a code outside every list makes all three return false, and the engine consults only
 * isPermissionError.
 */
package cn.raldelor.libspeech.iflytek;

/**
 * 讯飞语音错误码分类
 */
public class IflytekErrorCodes {

    public static boolean isNoSpeechError(int errorCode) {

        return errorCode == 10118
                || errorCode == 20008
                || errorCode == 20007;
    }

    public static boolean isNetworkError(int errorCode) {
        return errorCode == 20003
                || errorCode == 20001
                || errorCode == 20002
                || errorCode == 10114
                || errorCode == 10120
                || errorCode == 10204
                || errorCode == 10205;
    }

    public static boolean isPermissionError(int errorCode) {
        return errorCode == 20006
                || errorCode == 10105
                || errorCode == 20016;
    }
}
