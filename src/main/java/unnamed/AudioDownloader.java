/*
 * Builds one audio file for a spoken text by joining per-character clips from assets, caching the
 * result in the cache directory's voice folder under a name derived from the text. download writes
 * into a .tmp file and renames it only after every clip has been copied, so the cached name is
 * given only to a fully written file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把金额播报文本（如 "B一百二十点五元"）拼成一段音频文件：文本中每个字符对应 assets 里的一段
 * tts_&lt;字符&gt;.mp3（B 为播报前缀“收款”；汉字写作其 Unicode 码，如 一 为 tts_u4e00.mp3，
 * 资源打包只收 ASCII 文件名），按顺序首尾相接写入缓存目录。同一文本的结果会复用。
 */
public class AudioDownloader {

    private final Context context;
    private final String text;

    public AudioDownloader(Context context, String text) {
        // The application context is kept so that the downloader does not hold a screen alive.
        this.context = context.getApplicationContext();
        this.text = text;
    }

    /**
     * 返回拼好的音频文件；文本为空或缺少任何一段音频时返回 null。
     */
    public File download() {
        if (text == null || text.isEmpty()) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the hex hash plus the length, so a three-character text gives
        // "<hash>_3.mp3"; an existing non-empty file is returned without rebuilding.
        File target = new File(dir, Integer.toHexString(text.hashCode()) + "_" + text.length() + ".mp3");
        if (target.exists() && target.length() > 0) {
            return target;
        }
        File temp = new File(dir, target.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[4096];
            for (int i = 0; i < text.length(); i++) {
                // A character with no clip makes open throw, which ends in the catch below: the
                // temp file is deleted and null is returned.
                InputStream in = context.getAssets().open(assetName(text.charAt(i)));
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            out.close();
            // Cleared after closing so the finally block does not close the stream a second time.
            out = null;
            if (!temp.renameTo(target)) {
                temp.delete();
                return null;
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 一个字符的音频在 assets 里的文件名：ASCII 字符原样，其余写作 u 加四位十六进制码。
     */
    static String assetName(char c) {
        return "tts_" + (c < 128 ? String.valueOf(c) : String.format("u%04x", (int) c)) + ".mp3";
    }
}
