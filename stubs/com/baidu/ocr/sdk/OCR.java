/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served), written from the calls in the
 * project: OCR. Recognition is a cloud service, so this one answers from its input file. The
 * fields are read as "key=value" lines from, in order:
 *   1. a text file beside the image: <image path>.txt
 *   2. the image file itself, when it is such a text file
 *   3. a QR code or barcode in the image (decoded with zxing) whose text holds those lines.
 * Keys: ID card "name", "idNumber", "signDate", "expiryDate"; bank card "bankCardNumber",
 * "bankName", "bankCardType" (Debit or Credit). When none of them is found the listener gets
 * onError. initAccessToken hands back a fresh token; getLicense() returns it. Listeners are called
 * on the calling thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OCR {
    private static final int ERROR_NO_RESULT = 282102;
    private static OCR instance;

    private final Context context;
    private String license;

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Token from the licence file in assets (aip.license). */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        initAccessToken(listener, "aip.license", context);
    }

    /** Token from the named licence file. */
    public void initAccessToken(OnResultListener<AccessToken> listener, String licenseFile, Context context) {
        license = UUID.randomUUID().toString().replace("-", "");
        listener.onResult(new AccessToken(license));
    }

    public String getLicense() {
        return license;
    }

    public void recognizeIDCard(IDCardParams param, OnResultListener<IDCardResult> listener) {
        Map<String, String> fields = readFields(param.getImageFile());
        if (!fields.containsKey("name") && !fields.containsKey("idNumber")
                && !fields.containsKey("signDate") && !fields.containsKey("expiryDate")) {
            listener.onError(new OCRError(ERROR_NO_RESULT, "未能从图片中识别出身份证信息"));
            return;
        }
        listener.onResult(new IDCardResult(param.getIdCardSide(), new Word(fields.get("name")),
                new Word(fields.get("idNumber")), new Word(fields.get("signDate")),
                new Word(fields.get("expiryDate"))));
    }

    public void recognizeBankCard(BankCardParams param, OnResultListener<BankCardResult> listener) {
        Map<String, String> fields = readFields(param.getImageFile());
        if (!fields.containsKey("bankCardNumber")) {
            listener.onError(new OCRError(ERROR_NO_RESULT, "未能从图片中识别出银行卡信息"));
            return;
        }
        BankCardResult.BankCardType type = BankCardResult.BankCardType.Unknown;
        for (BankCardResult.BankCardType t : BankCardResult.BankCardType.values()) {
            if (t.name().equalsIgnoreCase(fields.get("bankCardType"))) {
                type = t;
            }
        }
        listener.onResult(new BankCardResult(fields.get("bankCardNumber"), type, fields.get("bankName")));
    }

    private static Map<String, String> readFields(File image) {
        if (image == null || !image.isFile()) {
            return Collections.emptyMap();
        }
        File side = new File(image.getPath() + ".txt");
        if (side.isFile()) {
            return parse(readText(side));
        }
        Map<String, String> fields = parse(readText(image));
        if (!fields.isEmpty()) {
            return fields;
        }
        return parse(decodeCode(image));
    }

    private static String readText(File file) {
        if (file.length() > 64 * 1024) {
            return "";
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return "";
        }
        for (byte b : bytes) {
            if (b == 0) {
                return "";
            }
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }

    private static String decodeCode(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("[\\r\\n;]+")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return fields;
    }
}
