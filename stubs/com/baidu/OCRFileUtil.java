/*
 * Stand-in for the file helper shipped with the Baidu OCR sample code (com.baidu.OCRFileUtil,
 * not served), written from the calls in the project: the one file the OCR camera writes to, and
 * reading an image file back as a Bitmap.
 */
package com.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class OCRFileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** Null when the file is missing or is not an image. */
    public static Bitmap fileToBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
