/*
 * Two stateless static helpers that report bad input by returning null or false instead of
 * throwing.
 */
package cn.raldelor.hybrid.api.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

/**
 * 图片工具：解码页面传来的Base64图片，保存图片到系统相册。
 */
public class BitmapUtils {

    /**
     * 支持带"data:image/png;base64,"前缀的数据。解码失败返回null。
     */
    public static Bitmap decodeBase64(String data) {
        if (data == null) {
            return null;
        }
        // With "data:image/png;base64,…" the comma is at index 21, so only the text after it is
        // decoded. A string that has a comma but no "data:" prefix is decoded whole.
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on bad padding, and that case becomes
            // a null result.
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // decodeByteArray returns null by itself when the bytes are not an image format it can
        // read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 插入系统相册，成功返回true。
     */
    public static boolean saveImageToGallery(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return false;
        }
        // The title is "IMG_" followed by the current milliseconds, and it is reused as the
        // description.
        String title = "IMG_" + System.currentTimeMillis();
        // insertImage returns the new item's URI string, or null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        return uri != null;
    }
}
