/*
 * Sends one file, plus optional form fields and headers, as a multipart POST with OkHttp, and
 * reports progress, the reply or a failure on the main thread. Builder collects the settings.
 * upload() reads them, wraps the multipart body in ProgressBody and enqueues the call.
 * ProgressBody counts bytes as OkHttp writes them and posts each running total to the shared
 * main-thread Handler. The reply body is read in full on OkHttp's thread before the callback is
 * posted, so the callback never reads from the network.
 */
package cn.raldelor.hybrid.api.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 以multipart/form-data上传一个文件（upload_file），回调上传进度、服务端应答或失败。
 * 回调都在主线程执行。
 */
public class UploadFile {

    /**
     * All three methods run on the main thread. onProgress may be called many times while the body
     * is written, and onResponse comes after the body has been sent.
     */
    public interface UploadCallback {
        void onProgress(long total, long progress);

        /**
         * If this throws an IOException or a RuntimeException, the same callback then gets
         * onFailure with that error (a RuntimeException wrapped in an IOException).
         */
        void onResponse(Response response) throws IOException;

        void onFailure(IOException e);
    }

    /**
     * Shared by every upload and by ProgressBody; each callback is posted here, so callbacks run
     * in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Kept by reference, not copied, so changes made to the builder after build() show up in later
     * upload() calls.
     */
    private final Builder builder;

    private UploadFile(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns at once; the request runs on OkHttp's own threads. Each call sends the file again.
     */
    public void upload() {
        final UploadCallback callback = builder.callback;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            // A null value is sent as an empty string, so the field name still reaches the server.
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Uses the file's own name unless setFileName gave another one.
        String fileName = builder.fileName != null ? builder.fileName : builder.file.getName();
        // The file part is added after every param, so it is always the last part of the form.
        body.addFormDataPart(builder.fieldName, fileName, RequestBody.create(builder.mediaType, builder.file));
        // The multipart body is wrapped so that bytes are counted as they are written.
        Request.Builder request = new Request.Builder()
                .url(builder.url)
                .post(new ProgressBody(body.build(), callback));
        for (Map.Entry<String, String> entry : builder.headers.entrySet()) {
            // A header with a null name or value is skipped without any error.
            if (entry.getKey() != null && entry.getValue() != null) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A new OkHttpClient is made for each upload, and its callbacks arrive on a background
        // thread.
        new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // With no callback set, failures are dropped.
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 在后台线程读完应答体，主线程回调时不再读网络
                ResponseBody raw = response.body();
                final Response buffered;
                try {
                    // The whole reply body is read into memory here; a reply with no body becomes
                    // an empty byte array.
                    byte[] bytes = raw == null ? new byte[0] : raw.bytes();
                    MediaType type = raw == null ? null : raw.contentType();
                    // The copy keeps the original content type, so the main-thread code reads it
                    // like the original body.
                    buffered = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                } catch (final IOException e) {
                    // A failure while reading the body goes through the same path as a network
                    // failure.
                    onFailure(call, e);
                    return;
                }
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onResponse is given the buffered copy, not the live network
                            // response.
                            callback.onResponse(buffered);
                        } catch (IOException e) {
                            callback.onFailure(e);
                        } catch (RuntimeException e) {
                            // Runtime errors from the caller's code become failures, so they do
                            // not crash the main-thread looper.
                            callback.onFailure(new IOException(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * 统计已写出字节数的请求体
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadCallback callback;

        ProgressBody(RequestBody delegate, UploadCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Total is read once, before any bytes are written, and each progress call reports it.
            final long total = contentLength();
            // A new counting sink is made on every writeTo, so the count starts again at 0 if the
            // body is written again.
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the sink below has accepted them. If that write
                    // throws, the count stays as it was.
                    super.write(source, byteCount);
                    written += byteCount;
                    // Takes a snapshot of the count for the posted task, because the count keeps
                    // growing. For example, writes of 8192 and then 1808 bytes of a 10000-byte
                    // body post (10000, 8192) and then (10000, 10000).
                    final long progress = written;
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(total, progress);
                            }
                        });
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Without this flush, bytes still held in the buffer would not pass through the
            // counting sink, and the final progress would be missing.
            buffered.flush();
        }
    }

    public static class Builder {
        private String url;
        private File file;
        private String fileName;
        /**
         * The form field name for the file is "file" unless setFieldName sets another.
         */
        private String fieldName = "file";
        private MediaType mediaType;
        private UploadCallback callback;
        /**
         * Insertion order is kept, and it becomes the order of the form parts and of the headers.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * A null name is ignored, so the field name never becomes null.
         */
        public Builder setFieldName(String fieldName) {
            if (fieldName != null) {
                this.fieldName = fieldName;
            }
            return this;
        }

        /**
         * Entries are merged. A key added again gets the new value but keeps its first position.
         */
        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setCallback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is checked or copied here; a missing url or file only shows up when upload()
         * runs.
         */
        public UploadFile build() {
            return new UploadFile(this);
        }
    }
}
