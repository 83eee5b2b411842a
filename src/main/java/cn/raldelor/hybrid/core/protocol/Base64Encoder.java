/*
 * Encodes a byte array as standard Base64 text. Each three input bytes are packed into a 24-bit
 * value and written as four characters from the 64-character alphabet, and a trailing one or two
 * bytes are padded with "=". An empty array gives an empty string.
 */
package cn.raldelor.hybrid.core.protocol;

/**
 * <p>
 * 本类可以用来进行BASE64 Encode编码。<br>
 * </p>
 *
 */

public class Base64Encoder {

    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * <p>
     * Base64 Encode 编码方法<br>
     * </p>
     *
     * @param data 需要被编码的字节数组数据；
     * @return 被编码后的String数据；
     */
    public static String encode(byte[] data) {

        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n;
        int groupCount = 0;

        while (i <= end) {
            // The & 0xff keeps a negative byte from sign-extending into the higher bits. For
            // example, bytes 0x4D 0x61 0x6E give n = 0x4D616E, whose 6-bit groups 19, 22, 5 and 46
            // encode as "TWFu".
            n = ((((int) data[i]) & 0xff) << 16)
                    | ((((int) data[i + 1]) & 0xff) << 8)
                    | (((int) data[i + 2]) & 0xff);

            buf.append(ALPHABET[(n >> 18) & 63]);
            buf.append(ALPHABET[(n >> 12) & 63]);
            buf.append(ALPHABET[(n >> 6) & 63]);
            buf.append(ALPHABET[n & 63]);

            i += 3;
            if (groupCount++ >= 14) {
                groupCount = 0;
                buf.append("");
            }
        }

        // The loop leaves i at len-2 when two bytes remain, which gives three characters and one
        // "=", or at len-1 when one byte remains, which gives two characters and "==". For an
        // empty array i is 0, so neither branch runs.
        if (i == start + len - 2) {
            n = ((((int) data[i]) & 0xff) << 16) | ((((int) data[i + 1]) & 0xff) << 8);

            buf.append(ALPHABET[(n >> 18) & 63]);
            buf.append(ALPHABET[(n >> 12) & 63]);
            buf.append(ALPHABET[(n >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            n = (((int) data[i]) & 0xff) << 16;

            buf.append(ALPHABET[(n >> 18) & 63]);
            buf.append(ALPHABET[(n >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }
}
