/*
 * Wraps one shared speech recognizer so that a caller's SpeechCallback can run a dictation session
 * and receive each stage as a JSON status string. init hands the app id to SpeechUtility, and
 * getInstance then builds the recognizer from the application context. start stores the callback
 * and requests recording and related permissions. Once they are granted, it either runs the
 * headless recognizer or shows a recognition dialog, depending on the callback's AsrParams and
 * Activity. Both listener paths parse results with IflytekResultParser and send BEGIN, SUCCESS and
 * END statuses through sendResult; errors go to callback.onError and permission failures to
 * callback.onStart.
 */
package cn.raldelor.libspeech.iflytek;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.raldelor.hybrid.api.controller.multimedia.AsrParams;
import cn.raldelor.libspeech.SpeechCallback;
import cn.raldelor.permission.PermissionCallback;
import cn.raldelor.permission.PermissionRequest;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.LogUtil;

public class IflytekAsrEngine {

    /**
     * The single shared engine, created lazily by getInstance; once it exists, the Context passed
     * on later calls is ignored.
     */
    private static IflytekAsrEngine instance;

    /**
     * Builds the SDK parameter string as appid=<id>, so an id of 123 is passed as "appid=123".
     */
    public static void init(Context context, String appid) {
        StringBuilder param = new StringBuilder();
        param.append("appid=" + appid);
        SpeechUtility.createUtility(context, param.toString());
    }

    /**
     * 初始化对象
     */
    private SpeechRecognizer recognizer;

    private RecognizerDialog dialog;// 听写对话框

    /**
     * Double-checked creation: the outer check skips the lock once the engine exists, and the
     * inner check stops two threads that both saw null from each building an engine.
     */
    public static IflytekAsrEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (IflytekAsrEngine.class) {
                if (instance == null) {
                    instance = new IflytekAsrEngine(context);
                }
            }
        }
        return instance;
    }

    private IflytekAsrEngine(Context context) {
        initRecognizer(context);
    }

    private void initRecognizer(Context context) {
        // The application context is used so that the recognizer does not keep a single Activity
        // alive.
        recognizer = SpeechRecognizer.createRecognizer(context.getApplicationContext(), initListener);
    }

    HashMap<String, String> params = new LinkedHashMap<>();

    /**
     * Shared by the recognizer and every dialog; it only logs, and it treats any nonzero code as
     * an init failure.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            LogUtil.log("SpeechRecognizer init() code = " + code);
            if (code != 0) {
                LogUtil.log("初始化失败，错误码：" + code);
            }

        }
    };


    /**
     * 初始化配置
     */
    public void configure() {
        //清除参数
        recognizer.setParameter("params", null);

        //设置引擎为在线识别类型
        recognizer.setParameter("engine_type", "cloud");

        //设置结果返回格式 json ,plain
        recognizer.setParameter("result_type", "json");

        // 设置语言区域
        recognizer.setParameter("language", "zh_cn");

        recognizer.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "3000");

        // Caps a headless session at 60000 ms, one minute of audio.
        recognizer.setParameter("speech_timeout", "60000");
        recognizer.setParameter("asr_ptt", "0");
    }

    /**
     * 识别监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int value, byte[] arg1) {
        }

        // On the last callback, the payload is parsed and its words, if any, are sent as SUCCESS,
        // then END is sent with an empty string. Every earlier chunk is parsed and sent as SUCCESS.
        @Override
        public void onResult(RecognizerResult result, boolean finishFlag) {

            // An exception from parsing or from the callback is reported as error 101 with the
            // exception's message.
            try {
                LogUtil.log(result.getResultString());
                String text = IflytekResultParser.parse(result.getResultString());
                LogUtil.log(text);

                // Worked cases: a middle chunk that parses to "你好" sends SUCCESS("你好"), and a
                // final chunk that parses to "" sends only END, so no empty SUCCESS comes before
                // it.
                if (!finishFlag || !text.isEmpty()) {
                    sendResult(IflytekAsrResult.RESULT_STATUS_SUCCESS, text);
                }
                if (finishFlag) {
                    sendResult(IflytekAsrResult.RESULT_STATUS_END, "");
                }

            } catch (Exception e) {
                callback.onError(1, 101, -1, e.getMessage());
            }

        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            LogUtil.log("语音识别已经准备好，可以开始说话");
            // BEGIN carries a single empty string in results_recognition.
            sendResult(IflytekAsrResult.RESULT_STATUS_BEGIN, "");
        }

        @Override
        public void onError(SpeechError code) {
            //返回错误码
            try {
                LogUtil.log(code.getErrorCode() + " == " + code.getErrorDescription());
                // Codes that isPermissionError accepts (20006, 10105, 20016) are reported through
                // onStart instead of onError, and the handler stops there; any exception while
                // reporting is swallowed.
                if (IflytekErrorCodes.isPermissionError(code.getErrorCode())) {
                    callback.onStart("没有权限");
                    return;
                }
                callback.onError(1, code.getErrorCode(), -1, code.getErrorDescription());
            } catch (Exception e) {

            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            LogUtil.log("语音识别结束");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {

        // The dialog follows the same protocol as recognizerListener: the last payload's words, if
        // any, are sent as SUCCESS before END, and anything else is parsed and sent as SUCCESS.
        @Override
        public void onResult(RecognizerResult result, boolean arg1) {
            try {
                LogUtil.log("xf-dialog : " + result.getResultString());

                String value = result.getResultString();
                LogUtil.log(value);
                String text = IflytekResultParser.parse(value);
                LogUtil.log(text);
                if (!arg1 || !text.isEmpty()) {
                    sendResult(IflytekAsrResult.RESULT_STATUS_SUCCESS, text);
                }
                if (arg1) {
                    sendResult(IflytekAsrResult.RESULT_STATUS_END, "");
                }
            } catch (Exception e) {
                callback.onError(1, 101, -1, e.getMessage());
            }
        }

        @Override
        public void onError(SpeechError error) {
            //显示错误码
            try {
                LogUtil.log("xf-dialog : " + error.getErrorCode() + " = " + error.getErrorDescription());
                // Unlike the headless listener, this path routes only 10105 to onStart; 20006 and
                // 20016 reach onError here.
                if (error.getErrorCode() == 10105) {
                    callback.onStart("没有权限");
                    return;
                }

                callback.onError(1, error.getErrorCode(), -1, error.getErrorDescription());
            } catch (Exception e) {

            }
        }
    };

    /**
     * Runs only from the permission grant. With no recognizer or no stored callback, it returns
     * without telling the caller anything.
     */
    private void startListening() {
        try {
            if (recognizer == null) {
                LogUtil.log("asr 初始化失败");
                return;
            }

            if (callback == null) {
                return;
            }

            AsrParams params = callback.getParams();
            Activity activity = callback.getActivity();
            // The dialog is used only when params exist, ask for UI, and the Activity is still
            // alive; for example, params.isUI() false leads to configure and a headless
            // startListening.
            if (params == null || !params.isUI() || activity == null || activity.isFinishing()) {
                //配置recognizer
                configure();

                // 带回调开始听写
                int code = recognizer.startListening(recognizerListener);

                // A nonzero start code is logged and reported to the callback as an error.
                if (code != 0) {
                    LogUtil.log("听写失败,错误码：" + code);
                    callback.onError(1, code, -1, "听写失败,错误码：" + code);
                } else {
                    LogUtil.log("请开始说话");
                }
            } else {
                showDialog(activity);
            }
        } catch (Exception e) {
            // The catch checks callback again because the exception may come from any of the steps
            // above.
            if (callback != null) {
                callback.onError(1, 101, -1, e.getMessage());
            }
        }
    }


    /**
     * A new dialog is created for the Activity passed in, unless one is already showing.
     */
    private void showDialog(Activity activity) {
        // While a dialog is still showing, no new one is built and the next check returns, so an
        // open dialog is neither replaced nor reconfigured.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new RecognizerDialog(activity, initListener);
        }
        if (dialog.isShowing()) {
            return;
        }
        //清除参数
        dialog.setParameter("params", null);
        //设置引擎为在线识别类型
        dialog.setParameter("engine_type", "cloud");
        //设置结果返回格式
        dialog.setParameter("result_type", "json");

        // 设置语言
        dialog.setParameter("language", "zh_cn");
        // 设置语言区域
        dialog.setParameter("accent", "mandarin");

        dialog.setParameter("view_tips_plain", "false");

        // 设置语音前端点:静音超时时间, 单位ms, 即用户多长时间不说话则当做超时处理
        dialog.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间, 即用户停止说话多长时间内即认为不再输入,单位ms, 自动停止录音
        dialog.setParameter("vad_eos", "3000");

        dialog.setParameter("asr_ptt", "0");

        // The listener is attached before show, so results from the new session reach
        // dialogListener.
        dialog.setListener(dialogListener);
        dialog.show();
    }

    /**
     * The most recent callback from start; every listener, sendResult and cancel report to it, so
     * a second start redirects the output of a session that is still running.
     */
    private SpeechCallback callback;

    /**
     * The callback and its Activity must be non-null before permissions are requested, and
     * listening starts only from onGranted.
     */
    public void start(SpeechCallback callback) {
        this.callback = callback;
        if (this.callback == null) {
            new Throwable("callback is null");
            return;
        }

        if (this.callback.getActivity() == null) {
            new Throwable("activity is null");
            return;
        }



        PermissionRequest.newBuilder(callback.getActivity())
                .addPermission(Manifest.permission.RECORD_AUDIO).addPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                .addPermission(Manifest.permission.READ_PHONE_STATE).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Log.e("TAG", "onGranted");
                        startListening();
                    }

                    @Override
                    public void onDenied(List<String> denies, List<String> shouldShow) {
                        // Denial and never-ask-again both report through onStart; the field is
                        // read rather than the argument, so the latest callback is used.
                        if (IflytekAsrEngine.this.callback != null) {
                            IflytekAsrEngine.this.callback.onStart("缺少权限");
                        }
                    }

                    @Override
                    public void onNeverAskAgain(List<String> denies, List<String> shouldShow) {
                        if (IflytekAsrEngine.this.callback != null) {
                            IflytekAsrEngine.this.callback.onStart("缺少权限");
                        }
                    }
                })
                .start();
    }

    /**
     * Stops recording on the headless recognizer and lets recognition finish; an open dialog is
     * not affected, and errors are swallowed.
     */
    public void stop(SpeechCallback callback) {
        try {
            if (recognizer != null) {
                recognizer.stopListening();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cancels the headless session and then sends the callback a plain confirmation string through
     * onResult, not a JSON status.
     */
    public void cancel(SpeechCallback callback) {
        try {
            if (recognizer != null) {
                recognizer.cancel();//取消本次会话
                if (this.callback != null) {
                    this.callback.onResult("取消方法调用成功");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Serializes the status and one text with Gson; for example, status 2 with "你好" gives
     * {"result_status":2,"results_recognition":["你好"]}. Nothing is sent when no callback is set.
     */
    private void sendResult(int resultStatus, String string) {
        if (callback != null) {
            IflytekAsrResult result = new IflytekAsrResult();
            result.setResult_status(resultStatus);
            result.setResults_recognition(new String[]{string});
            String value = new Gson().toJson(result);

            LogUtil.log(value);
            callback.onResult(value);
        }
    }

    public void release() {

    }

}
