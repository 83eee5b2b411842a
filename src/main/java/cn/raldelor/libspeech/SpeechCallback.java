/*
 * Base class that the engines report to: subclasses supply the Activity and AsrParams, and
 * override whichever no-op event hooks they need.
 */
package cn.raldelor.libspeech;

import android.app.Activity;

import cn.raldelor.hybrid.api.controller.multimedia.AsrParams;

public abstract class SpeechCallback {
    /** 提供activity **/
    public abstract Activity getActivity();

    /** 提供参数，提供音效和对话框参数 **/
    public abstract AsrParams getParams();

    public void onStart(String info) {
        // 发现无权限则回调
    }

    public void onResult(String info) {
        // 得到结果
    }

    /**
     * select is the platform code; SpeechEngine passes 2.
     */
    public void onError(int select, int error, int subError, String info) {
        // 发现平台识别错误则回调该函数
    }
}
