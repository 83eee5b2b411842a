/*
 * Plays a short beep on the music stream when a code is scanned. start creates the tone generator
 * once, and playFeedback beeps only while it exists. close releases it, after which start can
 * create a new one.
 */
package com.raldelor.android.pos.cashier.business.dishs.zxing.decode;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * 扫到码时的提示音。
 */
public class ScanFeedback {
    private static final String TAG = "ScanFeedback";

    private final Activity activity;
    private ToneGenerator tone;

    public ScanFeedback(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // A second start while a generator exists is ignored, so only one is held at a time.
        if (tone != null) {
            return;
        }
        try {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        } catch (RuntimeException e) {
            // 没有可用的音频输出时只是不响
            Log.w(TAG, "no tone", e);
        }
    }

    public void playFeedback() {
        if (tone != null) {
            // A 150 ms beep. It does nothing if creation failed in start or close has already run.
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
