/*
 * Bridges an AsyncLoader speech-recognition request to one of two engines, chosen by the AsrParams
 * platform flags, and turns engine events into LoadCallback start, success and failure calls. load
 * stores the params in a static field that every controller shares. As a result, setCallback and
 * removeCallback on any instance act on the platform of the most recent load, and they do nothing
 * before the first load. Engine errors become failure codes 106, 107 or 101.
 */
package cn.raldelor.libspeech;

import android.app.Activity;

import cn.raldelor.hybrid.api.controller.multimedia.AsrParams;
import cn.raldelor.libspeech.iflytek.IflytekAsrEngine;
import cn.raldelor.libspeech.iflytek.IflytekErrorCodes;

import unnamed.AsyncLoader;

/**
 * 语音识别控制器
 */
public class SpeechAsrController implements AsyncLoader<AsrParams> {
    private Activity activity;
    private AsyncLoader.LoadCallback listener;
    /**
     * Because this field is static, a second controller's load replaces the params that the first
     * controller's callback and control methods see.
     */
    private static AsrParams params;
    private SpeechCallback callback = new SpeechCallback() {

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public AsrParams getParams() {
            return params;
        }

        @Override
        public void onStart(String info) {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onError(int platform, int error, int subError, String info) {
            // The default 107 survives only for no-speech errors on platform 1 or permission
            // errors on platform 2. Example: platform 2 with error 3 and subError 3101 is not
            // recoverable but is a permission error, so 107 is reported. Error 1 gives 106, and
            // error 3 with subError 5 gives 101.
            int errorCode = 107;
            if (platform == 1) {
                //iflytek
                if (IflytekErrorCodes.isNetworkError(error)) {
                    errorCode = 106;
                } else if (!IflytekErrorCodes.isNoSpeechError(error)) {
                    errorCode = 101;
                }
            } else if (platform == 2) {
                //baidu
                if (ErrorCodes.isRecoverableError(error, subError)) {
                    errorCode = 106;
                } else if (!ErrorCodes.isPermissionError(error, subError)) {
                    errorCode = 101;
                }
            } else {
                errorCode = 101;
            }

            if (listener != null) {
                listener.onFailure(errorCode, info);
            }
        }

        @Override
        public void onResult(String info) {
            if (listener != null) {
                listener.onSuccess(info);
            }
        }
    };

    public SpeechAsrController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load(AsrParams params, LoadCallback listener) {
        SpeechAsrController.params = params;
        this.listener = listener;
        if (params.isIflytekPlatform()) {//讯飞
            IflytekAsrEngine.getInstance(activity).start(callback);
        } else if (params.isBDPlatform()) {// 百度
            SpeechEngine.getInstance(activity).start(callback);
        } else {
            this.listener.onFailure(102, "没有此平台类型 ： platform = " + params.getPlatform());
        }
    }

    @Override
    public void setCallback(LoadCallback listener) {
        this.listener = listener;
        if (params == null) {
            return;
        }
        if (params.isIflytekPlatform()) {//讯飞
            IflytekAsrEngine.getInstance(activity).stop(callback);
        } else if (params.isBDPlatform()) {//百度
            // For the Baidu engine this calls resume, which stops the running recognition;
            // removeCallback likewise reaches cancel through pause.
            SpeechEngine.getInstance(activity).resume(callback);
        }
    }

    @Override
    public void removeCallback(LoadCallback listener) {
        this.listener = listener;
        if (params == null) {
            return;
        }
        if (params.isIflytekPlatform()) {//讯飞
            IflytekAsrEngine.getInstance(activity).cancel(callback);
        } else if (params.isBDPlatform()) {//百度
            SpeechEngine.getInstance(activity).pause(callback);
        }
    }

    @Override
    public void cancel() {
        if (activity != null) {
            // Releasing SpeechEngine clears its singleton, so a later load builds a fresh engine.
            SpeechEngine.getInstance(activity).release();
            IflytekAsrEngine.getInstance(activity).release();
        }
    }
}
