/*
 * Keeps string values for the page on disk under the app's files directory, with each key turned
 * into a reversible URL-safe Base64 file name. The validity and size checks are separate from put,
 * which writes whatever it receives. A caller must run isKeyValid, isValueValid, isSmallValue and
 * hasSpaceFor before put to keep the limits. Every read and size method rescans the directory, so
 * there is no in-memory state to keep in sync.
 */
package cn.raldelor.hybrid.api.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * H5页面的本地存储（set_storage/get_storage等）：每个key存一个文件，单条数据不超过32k，总量不超过4M。
 */
public class CacheUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * 单次存储上限32k
     */
    private static final long MAX_VALUE_SIZE = 32 * 1024;
    /**
     * 总存储上限4M
     */
    private static final long MAX_SIZE = 4 * 1024 * 1024;

    public static Storage createStorage(Activity activity) {
        // Uses the application context, so the Storage keeps no reference to the Activity.
        // activity must not be null.
        return new Storage(activity.getApplicationContext());
    }

    public static class Storage {
        private final File dir;

        Storage(Context context) {
            // The directory is only named here; put creates it on the first write.
            dir = new File(context.getFilesDir(), "hybrid_storage");
        }

        private File fileOf(String key) {
            // URL_SAFE and NO_PADDING keep '/', '+' and '=' out of file names. Key "a/b" has bytes
            // 61 2F 62 and becomes "YS9i", and "ab" becomes "YWI" rather than "YWI=". The encoding
            // is reversible, so distinct keys get distinct names.
            String name = Base64.encodeToString(key.getBytes(UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new File(dir, name);
        }

        private static String keyOf(File file) {
            try {
                // Reverses fileOf. A name that is not valid Base64 gives null, so listKeys skips
                // stray files.
                return new String(Base64.decode(file.getName(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        public boolean isKeyValid(String key) {
            return !TextUtils.isEmpty(key);
        }

        public boolean isValueValid(String value) {
            return !TextUtils.isEmpty(value);
        }

        public boolean isSmallValue(String value) {
            // Counts UTF-8 bytes, not characters: 11,000 CJK characters at 3 bytes each are 33,000
            // bytes, over 32,768. value must be non-null, so check isValueValid first.
            return value.getBytes(UTF_8).length <= MAX_VALUE_SIZE;
        }

        /**
         * 已存数据加上本次数据不超过总上限
         */
        public boolean hasSpaceFor(String value) {
            // The file of a key being overwritten is still counted. With 4,190,000 bytes stored,
            // rewriting a 10,000-byte entry with 10,000 bytes sums to 4,200,000, which exceeds
            // 4,194,304 and is refused.
            return totalSize() + value.getBytes(UTF_8).length <= MAX_SIZE;
        }

        public boolean contains(String key) {
            // Uses isFile rather than exists, so a directory with that encoded name does not count
            // as a stored key.
            return fileOf(key).isFile();
        }

        public String get(String key) {
            InputStream in = null;
            try {
                File file = fileOf(key);
                in = new FileInputStream(file);
                // Sized from the file length; the int cast covers files up to Integer.MAX_VALUE
                // bytes.
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                // read may return fewer bytes than asked, so the loop runs until the buffer is
                // full or the stream ends. If the file shrank meanwhile, only the off bytes
                // actually read are decoded.
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                return new String(bytes, 0, off, UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                close(in);
            }
        }

        public boolean put(String key, String value) {
            OutputStream out = null;
            try {
                // Creates the directory on first use. If it neither exists nor can be made, put
                // returns false without writing.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return false;
                }
                // FileOutputStream truncates an existing file, so writing a key replaces its old
                // value entirely.
                out = new FileOutputStream(fileOf(key));
                out.write(value.getBytes(UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                close(out);
            }
        }

        public boolean remove(String key) {
            File file = fileOf(key);
            // Removing an absent key counts as success; only a failed delete returns false.
            return !file.exists() || file.delete();
        }

        public void clearAll() {
            // Deletes every file in the directory, including names keyOf cannot decode. delete
            // results are ignored, and the directory itself stays.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        public List<String> listKeys() {
            List<String> keys = new ArrayList<>();
            // Returns an empty list, never null, when the directory is missing. The order follows
            // listFiles, which does not sort.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String key = keyOf(file);
                    if (key != null) {
                        keys.add(key);
                    }
                }
            }
            return keys;
        }

        public long totalSize() {
            long size = 0;
            // Counts every file, including undecodable names, and returns 0 when the directory
            // does not exist yet, since listFiles then returns null.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
            return size;
        }

        public long getMaxSize() {
            return MAX_SIZE;
        }

        private static void close(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    // Close errors are dropped so they never replace the calling method's own
                    // result.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
