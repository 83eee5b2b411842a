package com.raldelor.android.pos.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppManager;
import unnamed.Logger;

/**
 * Pictures that the screens pick, crop, shrink and upload. The picture in work is kept here between
 * the steps of a pick (imagePath/imageUri for the web pages, currentImagePath/currentImageUri for
 * the shop settings). A crop is done by the system's crop screen, whose result comes back to the
 * fragment under request code 3.
 */
public class ImageUtil {

    private static final int REQUEST_CROP = 3;

    public static String imagePath;
    public static Uri imageUri;
    public static String currentImagePath;
    public static Uri currentImageUri;

    /**
     * The folder (ending in "/") that the program keeps its pictures in.
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + "/";
    }

    public static Uri getUriForPath(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Asks the system's crop screen to crop the picture to width x height into output.
     */
    public static void startCrop(Fragment fragment, Uri source, int width, int height, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", output);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Writes the picture at source to target as a JPEG no larger than maxSide on its longer side.
     */
    public static boolean compress(String source, String target, int maxSide) {
        Bitmap bitmap = decodeBitmap(source, maxSide, maxSide);
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * The picture (a path or a Uri) as JPEG bytes of the quality; empty when it can't be read.
     */
    public static byte[] compressToBytes(String source, int quality) {
        Bitmap bitmap = null;
        try {
            if (source.startsWith("content:") || source.startsWith("file:")) {
                InputStream in = AppManager.getContext().getContentResolver().openInputStream(Uri.parse(source));
                if (in != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(source);
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * The picture at path, read at a size that fits width x height (in halving steps); null when it
     * can't be read.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth > width * sample || options.outHeight > height * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
