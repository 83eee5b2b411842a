/*
 * Checks image paths by extension and by file size for the compressor.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageFiles {

    /**
     * Lower-case extensions without the dot, filled once in the static block.
     */
    static private List<String> supportedExtensions;

    static {
        supportedExtensions = new ArrayList<>();
        supportedExtensions.add("jpg");
        supportedExtensions.add("jpeg");
        supportedExtensions.add("png");
        supportedExtensions.add("webp");
        supportedExtensions.add("gif");
    }

    static boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Everything after the last dot, or the whole path when there is no dot, is lower-cased
        // and looked up, so photo.JPG passes.
        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
        return supportedExtensions.contains(extension.toLowerCase());
    }

    static boolean isJpeg(String path) {
        if (TextUtils.isEmpty(path) || path.lastIndexOf(".") < 0) {
            return false;
        }

        // Keeps the dot; any extension containing jpg or jpeg, such as .JPEG, counts.
        String extension = path.substring(path.lastIndexOf("."), path.length());
        extension = extension.toLowerCase();

        return extension.contains("jpg") || extension.contains("jpeg");
    }

    static String getExtension(String path) {
        if (TextUtils.isEmpty(path) || path.lastIndexOf(".") < 0) {
            return ".jpg";
        }

        // The result includes the dot, ready to append to a file name; a path without a dot gives
        // .jpg.
        return path.substring(path.lastIndexOf("."), path.length());
    }

    static boolean isOverLeastSize(int leastCompressSize, String path) {
        Log.d("ImageChoser", "leastCompressSize: " + leastCompressSize + "KB");

        if (leastCompressSize > 0) {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            long length = file.length();
            Log.d("ImageChoser", "CompressBefore-fileSize: " + FileSizeFormatter.formatSize(length));
            // The size is in KB: 200 means files over 204800 bytes. Zero or a negative value
            // disables compression, and so does a missing file.
            return length > (leastCompressSize * 1024);
        } else {
            return false;
        }
    }
}
