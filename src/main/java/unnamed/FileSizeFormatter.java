/*
 * Formats a byte count as B, KB, MB or GB, with thresholds at powers of 1024.
 */
package unnamed;

public class FileSizeFormatter {

    /**
     * 格式化单位
     *
     * @param size long 文件大小(单位b)
     */
    public static String formatSize(long size) {
        String result;
        if (size >= 1073741824L) {
            float gigaByte = size / 1.0737418E09F;
            int k = String.valueOf(gigaByte).indexOf(".");
            result = (gigaByte + "000").substring(0, k + 3) + "GB";
        } else if (size >= 1048576L) {
            float megaByte = size / 1.048576E06F;
            int k = String.valueOf(megaByte).indexOf(".");
            result = (megaByte + "000").substring(0, k + 3) + "MB";
        } else if (size >= 1024L) {
            float kiloByte = size / 1024.0F;
            // The two decimals are cut, not rounded: 1536 bytes gives 1.5, padded to 1.5000, then
            // cut at the dot index 1 + 3 to give 1.50KB.
            int k = String.valueOf(kiloByte).indexOf(".");
            result = (kiloByte + "000").substring(0, k + 3) + "KB";
        } else {
            result = size < 1024L ? Long.toString(size) + "B" : null;
        }
        return result;
    }
}
