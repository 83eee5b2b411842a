/*
 * Turns a string into a QR code bitmap with ZXing. The short overload fills in UTF-8,
 * error-correction level H, zero margin and black on white, then calls the full one. The full one
 * passes each non-empty option as an encoder hint, encodes to a bit matrix of the requested size,
 * and paints each cell into an ARGB_8888 bitmap in the foreground or background colour. A null
 * result means the input was rejected or encoding threw a WriterException.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成类
 */
public class QrCodeEncoder {
    private static final String CHARACTER_SET_UTF8 = "UTF-8";
    /**
     * H is the highest QR error-correction level, so the code can still be read with part of it
     * damaged, at the cost of more modules.
     */
    private static final String ERROR_CORRECTION_LEVEL = "H";
    /**
     * A margin of 0 removes the blank border ZXing would otherwise add around the code.
     */
    private static final String DEFAULT_MARGIN = "0";
    private static final int QR_FOREGROUND_COLOR = Color.BLACK;
    private static final int QR_BACKGROUND_COLOR = Color.WHITE;

    /**
     * 创建二维码位图
     *
     * @param contents 需要生成的内容
     * @param width    生成二维码图片的宽度
     * @param height   生成二维码图片的高度
     */
    @Nullable
    public static Bitmap createQrBitmap(String contents, int width, int height) {
        return createQrBitmap(contents, width, height, CHARACTER_SET_UTF8, ERROR_CORRECTION_LEVEL, DEFAULT_MARGIN, QR_FOREGROUND_COLOR, QR_BACKGROUND_COLOR);
    }


    /**
     * 创建二维码位图
     *
     * @param contents 需要生成的内容
     * @param width    生成二维码图片的宽度
     * @param height   生成二维码图片的高度
     * @param encoding 编码
     * @param level    容错率
     * @param margin   空白边距
     */
    @Nullable
    public static Bitmap createQrBitmap(String contents, int width, int height, @Nullable String encoding, @Nullable String level, @Nullable String margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
        // Empty content or a size that is zero or negative returns null, the same result as an encoding failure.
        if (TextUtils.isEmpty(contents) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            // A null or empty encoding, level or margin is left out, so ZXing's own default
            // applies for that option.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(encoding)) hst.put(EncodeHintType.CHARACTER_SET, encoding);
            if (!TextUtils.isEmpty(level)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, level);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // The writer scales the code to fill width by height, so the matrix has exactly the
            // requested size and the indexes below stay in range.
            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hst);
            // Row-major layout: the pixel at column j, row i sits at i * width + j; with width
            // 200, row 3 and column 5 give index 605.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes x first, so the column j comes before the row i.
                    if (bitMatrix.get(j, i)) {
                        pixels[i * width + j] = foregroundColor;
                    } else {
                        pixels[i * width + j] = backgroundColor;
                    }
                }
            }
            // setPixels with a stride equal to width copies the whole array, row after row, in one
            // call.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
