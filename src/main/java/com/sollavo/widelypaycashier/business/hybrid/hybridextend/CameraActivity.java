/*
 * Opens the system camera once to take an OCR picture. The int mode from the starting intent picks
 * the recognition type. The thumbnail Bitmap that the camera returns in the result's "data" extra
 * is written as a JPEG into the cache directory. The screen then finishes whatever happened.
 * contentType is set in onCreate, and filePath is set only after a successful write.
 */
package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * OCR拍照页：调用系统相机拍一张照片存到本地，关闭后由OcrTokenHandler取回识别类型和文件路径。
 * 用户取消或没有相机时路径为null。
 */
public class CameraActivity extends Activity {

    private static final String EXTRA_MODE = "camera_mode";
    private static final int REQUEST_CAPTURE = 1;

    /**
     * 识别类型：通用文字
     */
    public static final String CONTENT_TYPE_GENERAL = "general";
    /**
     * 识别类型：身份证正面
     */
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    /**
     * 识别类型：身份证反面
     */
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    /**
     * 识别类型：银行卡
     */
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    private String contentType;
    private String filePath;

    /**
     * Started with startActivity rather than for a result, so callers read the outcome through the
     * getters and not through onActivityResult.
     */
    public static void start(Activity activity, int cameraMode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_MODE, cameraMode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, which maps to general text.
        contentType = toContentType(getIntent().getIntExtra(EXTRA_MODE, 0));
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can handle image capture: the screen closes at once and filePath stays null.
        if (capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    /**
     * 1 身份证正面，2 身份证反面，3 银行卡，其它为通用文字
     */
    private static String toContentType(int mode) {
        switch (mode) {
            case 1:
                return CONTENT_TYPE_ID_CARD_FRONT;
            case 2:
                return CONTENT_TYPE_ID_CARD_BACK;
            case 3:
                return CONTENT_TYPE_BANK_CARD;
            default:
                return CONTENT_TYPE_GENERAL;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or a result without extras skips saving and leaves
        // filePath null.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Because no output location is passed, the camera app returns only a small Bitmap
            // under "data".
            Object picture = data.getExtras().get("data");
            if (picture instanceof Bitmap) {
                // The name holds the current time in milliseconds, as ocr_<millis>.jpg, so
                // repeated shots get separate files.
                File file = new File(getCacheDir(), "ocr_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // Set only after compress has returned; an exception leaves filePath null.
                    filePath = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed even when compress throws, and errors from closing are
                    // ignored.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        // Reached on every result, so the screen always closes after one attempt.
        finish();
    }

    public String getContentType() {
        return contentType;
    }

    public String getFilePath() {
        return filePath;
    }
}
