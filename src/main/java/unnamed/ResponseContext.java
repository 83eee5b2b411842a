/*
 * Abstract holder for per-request state (a Gson instance, cache directory, URI, headers and target
 * file), stored together by init, plus a static stream copy helper.
 */
package unnamed;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

abstract class ResponseContext {

    private Gson gson;
    private File cacheDir;
    private Uri uri;
    private Map<String, String> headers;
    private File targetFile;

    /**
     * Getters return null until this is called; the references are stored as given.
     */
    void init(Gson gson, File cacheDir, Uri uri, Map<String, String> headers, File targetFile) {
        this.gson = gson;
        this.cacheDir = cacheDir;
        this.uri = uri;
        this.headers = headers;
        this.targetFile = targetFile;
    }

    public Gson getGson() {
        return gson;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public Uri getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /**
     * Copies in 2 KB chunks until read returns -1, then flushes; neither stream is closed, so the
     * caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024 * 2];
        int len;
        while ((len = in.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

}
