/*
 * Compresses a list of image paths off the main thread and reports each result, then completion,
 * to a CompressListener on the main thread. Builder collects the paths, size threshold, quality
 * and cache directory, and launch fixes the result type to Base64 strings. Each image runs as a
 * task on AsyncTask's serial executor, so images are handled one at a time in list order.
 * postResult hands every outcome to the main looper, where a countdown from the list size fires
 * onComplete.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ImageCompressor {

    private List<String> pathList;
    private int leastCompressSize;
    private String cacheDir;
    private int resultType;
    private int quality;
    /**
     * Starts at the number of paths and is decremented only on the main thread in postResult; when
     * it reaches zero, onComplete fires.
     */
    private int pendingCount;

    private Handler mainHandler;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private ImageCompressor(Builder builder) {
        cacheDir = builder.cacheDir;
        pathList = builder.pathList;
        leastCompressSize = builder.leastCompressSize;
        quality = builder.quality;
        resultType = builder.resultType;
        // Read before compress empties the list, so the count covers every path, images and
        // rejected paths alike.
        pendingCount = pathList.size();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removes each path from the list given to setPathList as it is queued, so the caller's list
     * is empty when this returns. An empty list posts nothing, so onComplete is never called.
     */
    private void compress(final Context context, final CompressListener listener) {
        Iterator<String> iterator = pathList.iterator();

        while (iterator.hasNext()) {
            final String path = iterator.next();
            // Non-image paths are reported as failures right away instead of being queued, but
            // they still go through the main handler so they count toward pendingCount.
            if (ImageFiles.isImage(path)) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Result types: 0 gives a File, 1 raw bytes, 2 a Base64 string, and 3
                            // a file Uri. Size is the file length or the JPEG byte count.
                            if (resultType == 0) {
                                File result;
                                // Files at or below the threshold are returned as they are,
                                // without compression.
                                if (ImageFiles.isOverLeastSize(leastCompressSize, path)) {
                                    result = new BitmapCompressor(quality,
                                            path, generateTargetFile(context,
                                            ImageFiles.getExtension(path))).compressToFile();
                                } else {
                                    result = new File(path);
                                }
                                postResult(listener, true, result, result.length(), null);
                            } else if (resultType == 1) {
                                byte[] result;
                                if (ImageFiles.isOverLeastSize(leastCompressSize, path)) {
                                    result = new BitmapCompressor(quality, path).compressToBytes();
                                } else {
                                    // Small files are still decoded and re-encoded at a fixed
                                    // quality of 60, so the bytes are JPEG either way.
                                    result = compressToBytes(path);
                                }
                                postResult(listener, true, result, result.length, null);
                            } else if (resultType == 2) {
                                byte[] result;
                                if (ImageFiles.isOverLeastSize(leastCompressSize, path)) {
                                    result = new BitmapCompressor(quality, path).compressToBytes();
                                } else {
                                    result = compressToBytes(path);
                                }
                                String base64Str = Base64.encodeToString(result, Base64.DEFAULT);
                                postResult(listener, true, base64Str, result.length, null);
                            } else if (resultType == 3) {
                                File result;
                                if (ImageFiles.isOverLeastSize(leastCompressSize, path)) {
                                    result = new BitmapCompressor(quality,
                                            path, generateTargetFile(context,
                                            ImageFiles.getExtension(path))).compressToFile();
                                } else {
                                    result = new File(path);
                                }
                                postResult(listener, true, Uri.fromFile(result), result.length(), null);
                            }
                        } catch (IOException e) {
                            // Only IOException is caught; the listener then gets a null result
                            // with size 0.
                            postResult(listener, false, null, 0, e);
                        }
                    }
                });
            } else {
                postResult(listener, false, null, 0,
                        new IllegalArgumentException("can not read the path : " + path)
                );
            }
            iterator.remove();
        }
    }

    /**
     * Posts to the main looper, so listener calls and pendingCount changes all happen on the main
     * thread, one after another.
     */
    private <T> void postResult(final CompressListener listener,
                                final boolean success,
                                final T result,
                                final long size,
                                final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(success, result, size, e);
                pendingCount--;
                if (pendingCount == 0) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Full-size decode with no sampling; a null from decodeFile becomes an IOException.
     */
    private byte[] compressToBytes(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path, null);
        if (bitmap == null) {
            throw new IOException("can not decode the path : " + path);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        baos.close();
        return bytes;
    }

    private File generateTargetFile(Context context, String extSuffix) {
        // file name is the current time in millis followed by a random number below 1000
        if (TextUtils.isEmpty(cacheDir)) {
            // The cache directory is resolved once, on first need, and reused for later files.
            cacheDir = getDefaultCacheDir(context).getAbsolutePath();
        }
        return new File(cacheDir + "/" + System.currentTimeMillis()
                + ((int) (Math.random() * 1000))
                + (TextUtils.isEmpty(extSuffix) ? ".jpg" : extSuffix));
    }

    @Nullable
    private File getDefaultCacheDir(Context context) {
        return getOrCreateCacheDir(context, "luban_disk_cache");
    }

    @Nullable
    private File getOrCreateCacheDir(Context context, String cacheName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            File result = new File(cacheDir, cacheName);
            // mkdirs also returns false when the directory already exists, so an existing
            // directory is still accepted.
            if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
                // File wasn't able to create a directory, or the result exists but not a directory
                return null;
            }
            return result;
        }
        if (Log.isLoggable("BossCompressor", Log.ERROR)) {
            Log.e("BossCompressor", "default disk cache dir is null");
        }
        return null;
    }

    public static class Builder {

        private Context context;
        private List<String> pathList;
        private int leastCompressSize;
        private String cacheDir;
        private int resultType;
        private int quality;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * The list is used directly, not copied, and is emptied during compression.
         */
        public Builder setPathList(List<String> list) {
            pathList = list;
            return this;
        }

        public Builder setLeastCompressSize(int leastCompressSize) {
            this.leastCompressSize = leastCompressSize;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * Private, so launch is the only caller that sets the result type.
         */
        private Builder setResultType(int type) {
            this.resultType = type;
            return this;
        }

        private ImageCompressor build() {
            return new ImageCompressor(this);
        }

        /**
         * Always requests type 2, so the listener receives Base64 strings.
         */
        public void launch(CompressListener<String> listener) {
            setResultType(2).build().compress(context, listener);
        }
    }
}
