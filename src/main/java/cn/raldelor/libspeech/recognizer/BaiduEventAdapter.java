/*
 * Turns each named event from the speech EventManager into a call on a single RecognizerCallback,
 * parsing the JSON params whenever a result, error or volume is carried. Result events go through
 * RecogResult.parseJson, which decides whether a payload is final, partial or NLU. Finish events
 * split into onResult or onError by hasError. Event names that match no branch are ignored.
 */
package cn.raldelor.libspeech.recognizer;

import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;

/**
 * 将百度语音事件转发给 RecognizerCallback 的适配器
 */
public class BaiduEventAdapter implements EventListener {

    private RecognizerCallback callback;

    public BaiduEventAdapter(RecognizerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name:" + name + "; params:" + params;

        if (name.equals("asr.loaded")) {
            callback.onLoaded();
        } else if (name.equals("asr.unloaded")) {
            callback.onUnloaded();
        } else if (name.equals("asr.ready")) {
            callback.onReady();
        } else if (name.equals("asr.begin")) {
            callback.onBegin();
        } else if (name.equals("asr.end")) {
            callback.onEnd();
        } else if (name.equals("asr.partial")) {

            RecogResult recogResult = RecogResult.parseJson(params);

            String[] results = recogResult.getResultsRecognition();
            // The checks run in this order, so a payload that is both final and partial goes only
            // to onFinalResult, and one that matches none is dropped.
            if (recogResult.isFinalResult()) {
                callback.onFinalResult(results, recogResult);
            } else if (recogResult.isPartialResult()) {
                callback.onPartialResult(results, recogResult);
            } else if (recogResult.isNluResult()) {
                // NLU text comes from the binary data slice, decoded with the platform default
                // charset, not from params.
                callback.onNluResult(new String(data, offset, length));
            }

        } else if (name.equals("asr.finish")) {
            RecogResult recogResult = RecogResult.parseJson(params);
            if (!recogResult.hasError()) {
                callback.onResult(recogResult);

            } else {
                int errorCode = recogResult.getError();
                int subErrorCode = recogResult.getSubError();

                // 识别错误
                LogUtil.log("asr error:" +  params);

                callback.onError(errorCode, subErrorCode, recogResult.getDesc(), recogResult);
            }
        } else if (name.equals("asr.long-speech.finish")) {
            callback.onLongSpeechFinish();// 长语音
        } else if (name.equals("asr.exit")) {
            callback.onExit();
        } else if (name.equals("asr.volume")) {
            VolumeInfo volumeInfo = parseVolume(params);
            callback.onVolumeChanged(volumeInfo.volumePercent, volumeInfo.volume);
        } else if (name.equals("asr.audio")) {

            // A mismatch is only logged; the slice is still forwarded with the given offset and
            // length.
            if (data.length != length)
                LogUtil.log("internal error: asr.audio callback data length is not equal to length param");
            callback.onAudioData(data, offset, length);
        }else if(name.equals("asr.cancel")){
            callback.onCancel();
        }
    }

    /**
     * On malformed JSON or a missing key, the stack trace is printed and unread fields stay -1;
     * for example, {"volume-percent":40} gives 40 and -1 instead of throwing.
     */
    private VolumeInfo parseVolume(String jsonStr) {
        VolumeInfo vol = new VolumeInfo();
        vol.rawJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            vol.volumePercent = json.getInt("volume-percent");
            vol.volume = json.getInt("volume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vol;
    }

    /**
     * A value of -1 marks a field that parseVolume could not read.
     */
    private class VolumeInfo {
        private int volumePercent = -1;
        private int volume = -1;
        private String rawJson;
    }
}
