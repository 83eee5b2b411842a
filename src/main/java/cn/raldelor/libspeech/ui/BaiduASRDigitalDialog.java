/*
 * Runs one recognition session on a screen built in code. onCreate takes the DialogInput left by
 * setInput, so setInput must be called before each launch. It registers its own callback on the
 * shared collection, then starts the recognizer with the given params. Events update the status
 * and text views; error, result, exit and cancel close the screen. onDestroy unregisters the
 * callback.
 */
package cn.raldelor.libspeech.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raldelor.libspeech.recognizer.RecogResult;
import cn.raldelor.libspeech.recognizer.RecognizerCallback;

/**
 * 带界面的语音识别：显示识别中的文字，可提前结束或取消。识别结束、出错或退出时关闭。
 * 输入在启动前通过setInput静态传入（Intent不带参数）。
 */
public class BaiduASRDigitalDialog extends Activity {

    /**
     * Handoff slot between setInput and the next onCreate; clearing it on read means each input
     * serves one launch only.
     */
    private static DialogInput input;

    private TextView statusView;
    private TextView resultView;
    private DialogInput current;
    private DialogCallback dialogCallback;

    public static void setInput(DialogInput dialogInput) {
        input = dialogInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = input;
        // A second onCreate, such as after a configuration change, finds null here and closes at
        // once.
        input = null;
        if (current == null) {
            // dialogCallback stays null on this path, which is how onDestroy knows nothing was
            // registered.
            finish();
            return;
        }
        setContentView(createContentView());
        dialogCallback = new DialogCallback();
        // Registered before start so that the earliest events, such as onReady and onBegin,
        // already reach this screen.
        current.getCallback().addCallback(dialogCallback);
        current.getRecognizer().start(current.getParams());
    }

    @Override
    protected void onDestroy() {
        // the recognizer keeps the callback collection after this screen is gone
        if (dialogCallback != null) {
            // current is non-null here, because dialogCallback is only assigned after the null
            // check in onCreate.
            current.getCallback().removeCallback(dialogCallback);
        }
        super.onDestroy();
    }

    private View createContentView() {
        // 16 dp in pixels; at a density of 3.0 this is 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        statusView = new TextView(this);
        statusView.setTextSize(18);
        statusView.setText("请说话");
        root.addView(statusView);

        resultView = new TextView(this);
        resultView.setTextSize(16);
        resultView.setPadding(0, padding, 0, padding);
        root.addView(resultView);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels and closes at once, without waiting for the onCancel event.
                current.getRecognizer().cancel();
                finish();
            }
        });
        buttons.addView(cancel);
        Button done = new Button(this);
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the recognizer to stop listening; the screen stays open until a
                // result, error, exit or cancel event closes it.
                statusView.setText("识别中...");
                current.getRecognizer().stop();
            }
        });
        buttons.addView(done);
        root.addView(buttons);
        return root;
    }

    private class DialogCallback implements RecognizerCallback {
        @Override
        public void onReady() {
            statusView.setText("请说话");
        }

        @Override
        public void onVolumeChanged(int volumePercent, int volume) {
        }

        @Override
        public void onError(int errorCode, int subErrorCode, String desc, RecogResult recogResult) {
            // The error details are not shown; the screen simply closes.
            finish();
        }

        @Override
        public void onResult(RecogResult recogResult) {
            finish();
        }

        @Override
        public void onNluResult(String nluResult) {
        }

        @Override
        public void onAudioData(byte[] data, int offset, int length) {
        }

        @Override
        public void onPartialResult(String[] results, RecogResult recogResult) {
            // Only the first candidate is shown; a null or empty array keeps the previous text.
            if (results != null && results.length > 0) {
                resultView.setText(results[0]);
            }
        }

        @Override
        public void onBegin() {
            statusView.setText("正在听...");
        }

        @Override
        public void onFinalResult(String[] results, RecogResult recogResult) {
            if (results != null && results.length > 0) {
                resultView.setText(results[0]);
            }
        }

        @Override
        public void onEnd() {
            // Audio input has ended, but the final text has not arrived yet.
            statusView.setText("识别中...");
        }

        @Override
        public void onLongSpeechFinish() {
        }

        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void onUnloaded() {
        }

        @Override
        public void onCancel() {
            finish();
        }
    }
}
