/*
 * Carries one session's input for BaiduASRDigitalDialog: the recognizer it starts, stops or
 * cancels, the callback collection it registers on, and the start params. The constructor stores
 * the references as given, without copying, so later changes to the map are seen by the dialog.
 */
package cn.raldelor.libspeech.ui;

import java.util.Map;

import cn.raldelor.libspeech.recognizer.BaiduAsrClient;
import cn.raldelor.libspeech.recognizer.CompositeRecognizerCallback;

/**
 * 识别界面(BaiduASRDigitalDialog)的输入：识别器、回调集合和开始识别的参数。
 */
public class DialogInput {
    private BaiduAsrClient recognizer;
    private CompositeRecognizerCallback callback;
    private Map<String, Object> params;

    public DialogInput(BaiduAsrClient recognizer, CompositeRecognizerCallback callback, Map<String, Object> params) {
        this.recognizer = recognizer;
        this.callback = callback;
        this.params = params;
    }

    public BaiduAsrClient getRecognizer() {
        return recognizer;
    }

    public CompositeRecognizerCallback getCallback() {
        return callback;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
