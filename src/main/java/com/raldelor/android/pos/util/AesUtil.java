package com.raldelor.android.pos.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Logger;

/**
 * Encrypts a value that a request carries (AES with the given 16-byte key, PKCS#5 padding),
 * as Base64 text; null when it can't.
 */
public class AesUtil {

    public static String encrypt(String key, String value) {
        if (key == null || value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
