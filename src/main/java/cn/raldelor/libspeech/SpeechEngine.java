/*
 * Runs Baidu speech recognition as a process-wide singleton. start asks for audio, network,
 * phone-state and storage permissions. Only after they are granted does startRecognition build a
 * parameter map from the caller's AsrParams and then either open the BaiduASRDigitalDialog screen
 * or start the BaiduAsrClient directly. Recognizer events reach the inner listener, which logs
 * them and forwards final results, cancellations and errors to the SpeechCallback stored by the
 * last start. The recognizing flag is set when a session starts and cleared on onExit; it blocks
 * overlapping sessions and gates resume and pause.
 */
package cn.raldelor.libspeech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.raldelor.hybrid.api.controller.multimedia.AsrParams;
import cn.raldelor.libspeech.recognizer.BaiduAsrClient;
import cn.raldelor.libspeech.recognizer.CompositeRecognizerCallback;
import cn.raldelor.libspeech.recognizer.RecogResult;
import cn.raldelor.libspeech.recognizer.RecognizerCallback;
import cn.raldelor.libspeech.ui.BaiduASRDigitalDialog;
import cn.raldelor.libspeech.ui.DialogInput;
import cn.raldelor.permission.PermissionCallback;
import cn.raldelor.permission.PermissionRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeechEngine {
    private static SpeechEngine instance;
    private boolean recognizing = false;
    private BaiduAsrClient recognizer;
    private SpeechCallback callback;

    private RecognizerCallback listener = new RecognizerCallback() {
        // onReady sets this flag and the first final result clears it, so only one final result
        // per ready event reaches the callback; later ones are only logged.
        boolean ready;

        @Override
        public void onReady() {
            log("引擎就绪，可以开始说话。");
            ready = true;
        }

        @Override
        public void onBegin() {
            log("检测到用户说话");
        }

        @Override
        public void onEnd() {
            log("检测到用户的已经停止说话");
        }

        @Override
        public void onPartialResult(String[] results, RecogResult recogResult) {
            log("临时结果： " + recogResult.getOrigalJson());
        }

        @Override
        public void onNluResult(String nluResult) {
            log("语音的在线语义结果 : " + nluResult);
        }

        @Override
        public void onFinalResult(String[] results, RecogResult recogResult) {
            log("最终结果 ： " + recogResult.getOrigalJson());
            if (ready) {
                ready = false;
                callback.onResult(recogResult.getOrigalJson());
            }
        }

        @Override
        public void onResult(RecogResult recogResult) {
            log("识别一段话结束。如果是长语音的情况会继续识别下段话");
        }

        @Override
        public void onError(int error, int subError, String info, RecogResult recogResult) {
            log("【asr.finish事件】识别错误 : " + recogResult.getOrigalJson());
            // 9: 没有权限
            if (error == 9) {
                // Permission loss is reported through onStart rather than onError, so
                // SpeechAsrController's listener gets onStart instead of a failure.
                callback.onStart("没有权限");
            } else {
                callback.onError(2, error, subError, recogResult.getOrigalJson());
            }
        }

        @Override
        public void onUnloaded() {
            log("离线命令词资源释放成功");
        }

        @Override
        public void onLoaded() {
            log("离线命令词资源加载成功");
        }

        @Override
        public void onLongSpeechFinish() {
            log("长语音识别结束");
        }

        @Override
        public void onExit() {
            recognizing = false;
            log("识别引擎结束并空闲中");
        }

        @Override
        public void onCancel() {
            log("取消成功");
            // A cancel is delivered as an empty result string.
            callback.onResult("");
        }

        @Override
        public void onAudioData(byte[] data, int offset, int length) {

        }

        @Override
        public void onVolumeChanged(int volumePercent, int volume) {
        }
    };

    private SpeechEngine(Context context) {
        initRecognizer(context);
    }

    /**
     * The context matters only on the first call; later calls return the existing engine whatever
     * context they pass.
     */
    public static SpeechEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechEngine.class) {
                if (instance == null) {
                    instance = new SpeechEngine(context);
                }
            }
        }
        return instance;
    }

    private void initRecognizer(Context context) {
        // The recognizer gets the application context rather than the given one, plus the shared
        // listener that every session reports to.
        recognizer = new BaiduAsrClient(context.getApplicationContext(), listener);
    }

    public void start(SpeechCallback callback) {
        // The field is replaced before the checks, so a null argument clears the stored callback
        // and returns without requesting permissions.
        this.callback = callback;
        if (this.callback == null) {
            new Throwable("callback is null");
            return;
        }
        if (this.callback.getActivity() == null) {
            new Throwable("activity is null");
            return;
        }

        Log.e("TAG", "onStartASR");
        // Recognition starts only from onGranted; any denial, permanent or not, reports 缺少权限
        // through onStart.
        PermissionRequest.newBuilder(callback.getActivity()).
                addPermission(Manifest.permission.RECORD_AUDIO).
                addPermission(Manifest.permission.ACCESS_NETWORK_STATE).
                addPermission(Manifest.permission.READ_PHONE_STATE).
                addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Log.e("TAG", "onGranted");
                        startRecognition();
                    }

                    @Override
                    public void onDenied(List<String> denied, List<String> alwaysDenied) {
                        if (SpeechEngine.this.callback != null) {
                            SpeechEngine.this.callback.onStart("缺少权限");
                        }
                    }

                    @Override
                    public void onNeverAskAgain(List<String> denied, List<String> alwaysDenied) {
                        if (SpeechEngine.this.callback != null) {
                            SpeechEngine.this.callback.onStart("缺少权限");
                        }
                    }
                }).start();
    }

    /**
     * Despite its name, this stops the running session. It does nothing when idle, and it ignores
     * the callback argument.
     */
    public void resume(SpeechCallback callback) {
        if (recognizer != null && recognizing) {
            recognizer.stop();
        }
    }

    /**
     * Cancels rather than stops the running session, and does nothing when idle.
     */
    public void pause(SpeechCallback callback) {
        if (recognizer != null && recognizing) {
            recognizer.cancel();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.release();
        }
        // Clearing the singleton makes the next getInstance build a new engine and recognizer.
        instance = null;
    }

    /**
     * 开始识别
     */
    private void startRecognition() {
        // A second start while a session runs is dropped; the flag clears only in onExit.
        if (recognizing == true) {
            return;
        }

        recognizing = true;

        // Both flags stay false when getParams returns null, which gives touch VAD and no tones.
        boolean payTone = false;
        boolean ui = false;

        AsrParams params = callback.getParams();
        if (params != null) {
            payTone = params.isPayTone();
            ui = params.isUI();
        }
        Map<String, Object> datas = buildParams(payTone, ui);

        //开始识别参数
        Activity activity = callback.getActivity();
        // On the UI path, the shared listener is wrapped in a CompositeRecognizerCallback and
        // installed on the recognizer; this local variable hides the callback field. The dialog
        // input is set before the dialog Activity is started. If the activity is finishing, the
        // code takes the direct start below instead.
        if (ui && activity != null && !activity.isFinishing()) {//有结果界面
            CompositeRecognizerCallback callback = new CompositeRecognizerCallback();
            callback.addCallback(listener);
            recognizer.setCallback(callback);

            BaiduASRDigitalDialog.setInput(new DialogInput(recognizer, callback, datas));

            activity.startActivity(new Intent(activity, BaiduASRDigitalDialog.class));
        } else {//没结果界面
            recognizer.start(datas);//设置参数
        }
    }

    /**
     * 构建识别参数
     */
    private Map<String, Object> buildParams(boolean payTone, boolean ui) {
        // LinkedHashMap keeps keys in insertion order. Example: ui true with payTone false gives
        // {decoder=0, vad=dnn, vad.endpoint-timeout=2000}; ui false with payTone true gives
        // decoder, vad=touch, then the five sound_* entries.
        Map<String, Object> datas = new LinkedHashMap<>();

        datas.put("decoder", 0);

        if (ui) {
            datas.put("vad", "dnn");

            datas.put("vad.endpoint-timeout", 2000);
        } else{
            datas.put("vad", "touch");
        }

        if (payTone) {//是否播放返回音
            // These values are string resource ids from ResourceIds.String.
            datas.put("sound_start", ResourceIds.String.bdspeech_recognition_start);
            datas.put("sound_end", ResourceIds.String.bdspeech_speech_end);
            datas.put("sound_success", ResourceIds.String.bdspeech_recognition_success);
            datas.put("sound_error", ResourceIds.String.bdspeech_recognition_error);
            datas.put("sound_cancel", ResourceIds.String.bdspeech_recognition_cancel);
        }

        return datas;
    }

    private void log(String msg) {
        // Every listener message goes through here, logged at error level under the tag BD-SPEECH.
        Log.e("BD-SPEECH", msg);
    }
}
