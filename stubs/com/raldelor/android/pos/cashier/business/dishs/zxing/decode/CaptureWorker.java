/*
 * Stand-in for the scan screen's capture worker on the terminal's camera (a device): while the
 * camera (unnamed.CameraManager's stand-in) is open it takes a frame every 300 ms and decodes it
 * with zxing (MultiFormatReader, the formats and hints the screen gives); the first code read is
 * handed to NCaptureActivity.handleDecodeResult with the frame, as a live scan would.
 */
package com.raldelor.android.pos.cashier.business.dishs.zxing.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import unnamed.CameraManager;

/**
 * Polls the camera on the main looper and decodes with zxing: the constructor merges the given
 * hints, the formats if any are given, the character set and TRY_HARDER into the reader, then
 * posts the frame task, which decodes a frame every 300 ms until one decodes. That result goes to
 * the activity once, with the frame and a fixed scale of 1, and quit stops the polling.
 */
public class CaptureWorker extends Handler {
    private static final long FRAME_MS = 300;

    private final NCaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Bitmap frame = cameraManager.takeFrame();
            Result result = frame == null ? null : decode(frame);
            if (result != null) {
                running = false;
                activity.handleDecodeResult(result, frame, 1f);
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public CaptureWorker(NCaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                         Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        post(frameTask);
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quit() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
