/*
 * Hashes the UTF-8 bytes of the text with MD5. If the platform lacks MD5, the error is reported
 * and an empty string is returned.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：对拼接好的字符串取 MD5，输出32位小写十六进制
 */
public class SignUtils {

    public static String sign(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255 so it prints as two digits: -1 gives
                // "ff" and 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            return "";
        }
    }
}
