/*
 * Serves WebView resource requests from a disk cache under the app's files directory, and falls
 * back to a blocking network download that is then stored for later reads. Each request passes the
 * enabled flag and the ResourceMatcher. ReadCacheTask then reads a data file plus a JSON header
 * file mapped from the URL path, and on a miss DownloadTask fetches the resource and writes both
 * files. A hit or a download becomes a WebResourceResponse whose MIME type comes from the headers
 * or the URL, while null lets the WebView load normally. The outcome and timing of every request
 * go to the optional CacheCallback on the view's thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class WebResourceCache {

    /**
     * Root of the cache tree; every data and header file path is built beneath it and checked to
     * stay inside it.
     */
    private String cacheDir;

    /**
     * Decides per request whether to intercept; while it is null, nothing is intercepted.
     */
    private ResourceMatcher policy;

    /**
     * Age limit in milliseconds for cached files; the default 1000*60*60*24 is 86,400,000 ms, one
     * day.
     */
    private long maxAge = 1000L* 60 * 60 * 24;

    private CacheCallback callback;

    /**
     * When false, every request is passed through to the WebView without touching the cache.
     */
    private boolean enabled = true;

    /**
     * Passed to both tasks through init and used to turn header maps into JSON and back.
     */
    private Gson gson;

    /**
     * The cache root is fixed at web_resource under the app's internal files directory.
     */
    public WebResourceCache(Context context, long maxAge, Gson gson){
        this.gson = gson;
        this.cacheDir = context.getFilesDir() + File.separator + "web_resource";
        // A negative maxAge keeps the one-day default; zero makes any file with a modification
        // time in the past count as expired.
        if (maxAge >= 0) {
            this.maxAge = maxAge;
        }
        // Runs during construction, so expired files are purged once per instance before any
        // request is served; failures are only printed.
        removeExpired();
    }

    public void setPolicy(ResourceMatcher policy) {
        this.policy = policy;
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    /**
     * Unpacks the request's URL and headers; a null result lets the WebView load the resource on
     * its own.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse interceptRequest(Uri mainUri, WebView view, WebResourceRequest request) {
        return loadResponse(mainUri, view, request.getUrl(), request.getRequestHeaders());
    }

    /**
     * Tries bypass, disk hit and download, in that order; every return path passes through the
     * finally block, so a set callback fires once per call with type, message and resourceUrl,
     * plus viewUrl and costTime added later.
     */
    private WebResourceResponse loadResponse(Uri mainUri, WebView view, Uri uri, Map<String, String> requestHeaders){
        final long start = System.currentTimeMillis();
        final Map<String, Object> callbackMap = new ArrayMap<>();
        callbackMap.put("resourceUrl", uri.toString());
        try {
            // The three bypass checks share one outcome: type_out_cache and no response.
            if (!this.enabled) {
                callbackMap.put("type", "type_out_cache");
                callbackMap.put("message", "此静态资源不需要缓存");
                return null;
            }
            if (this.policy == null) {
                callbackMap.put("type", "type_out_cache");
                callbackMap.put("message", "此静态资源不需要缓存");
                return null;
            }
            if (!this.policy.shouldIntercept(mainUri, uri, requestHeaders)) {
                callbackMap.put("type", "type_out_cache");
                callbackMap.put("message", "此静态资源不需要缓存");
                return null;
            }
            // Both paths come from the URL path without its query, so requests that differ only in
            // query string share one entry; an IllegalArgumentException for a path outside
            // cacheDir is caught below and reported as type_failed.
            File cacheFile = getCacheFile(uri, this.cacheDir);
            File cacheHeaderFile = getHeaderFile(uri, this.cacheDir);
            // A disk hit returns before any network access happens.
            ReadCacheTask readCacheTask = new ReadCacheTask();
            readCacheTask.init(gson, cacheFile, uri, requestHeaders, cacheHeaderFile);
            CachedResource resource = readCacheTask.readCache();
            if (resource != null) {
                callbackMap.put("type", "type_read_file");
                callbackMap.put("message", "从缓存文件获取的web页面静态资源");
                return buildResponse(uri, resource);
            }
            // Reached on a miss or an unreadable entry; download blocks this thread until the
            // response arrives and stores it on HTTP 200.
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.init(gson, cacheFile, uri, requestHeaders, cacheHeaderFile);
            resource = downloadTask.download();
            if (resource != null) {
                callbackMap.put("type", "type__read_network");
                callbackMap.put("message", "从网络下载web页面静态资源");
                return buildResponse(uri, resource);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // No type set means an exception was thrown or the download returned nothing, so the
            // call is recorded as a failure and null is returned below.
            if (callbackMap.get("type") == null) {
                callbackMap.put("type", "type_failed");
                callbackMap.put("message", "缓存处理失败");
            }
            // Measured here, before posting, so costTime leaves out the wait in the view's queue.
            final long costTime = System.currentTimeMillis() - start;
            if (callback != null) {
                // Posted to the view's thread because WebView methods such as getUrl must be
                // called there; the map is filled in after this method has already returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackMap.put("viewUrl", view.getUrl());
                        callbackMap.put("costTime", costTime);
                        callback.onCacheEvent(callbackMap);
                    }
                });
            }
        }
        return null;
    }

    /**
     * Adds a wildcard Access-Control-Allow-Origin entry to the resource's own header map, changing
     * it in place, and wraps the bytes in a fresh stream for each response.
     */
    private WebResourceResponse buildResponse(Uri uri, CachedResource resource) {
        String mimeType = getMimeType(uri, resource);
        Map<String, String> headers = resource.getHeaders();
        headers.put("Access-Control-Allow-Origin", "*");
        ByteArrayInputStream stream = new ByteArrayInputStream(resource.getData());
        // From Lollipop on, the response carries status 200, a fixed reason phrase and the stored
        // headers; older releases get only the MIME type, the encoding and the body.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(mimeType, "UTF-8", 200, "success response from native cache", headers, stream);
        }else {
            return new WebResourceResponse(mimeType, "UTF-8", stream);
        }
    }

    /**
     * Tries four sources in order: the stored Content-Type header, the platform file-name map, a
     * small extension switch, then application/octet-stream; for a .js URL with no Content-Type
     * where the map yields nothing, the switch gives text/javascript.
     */
    public String getMimeType(Uri uri, CachedResource resource) {
        String mimeType = getContentType(resource);
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        String url = uri.toString();
        mimeType = URLConnection.getFileNameMap().getContentTypeFor(url);
        if (TextUtils.isEmpty(mimeType)) {
            // The extension is taken from the URL; an extension the switch does not list leaves
            // mimeType empty for the final fallback.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                switch (extension) {
                    case "js": {
                        mimeType = "text/javascript";
                        break;
                    }
                    case "css": {
                        mimeType = "text/css";
                        break;
                    }
                    case "png": {
                        mimeType = "image/png";
                        break;
                    }
                    case "jpg": {
                        mimeType = "image/jpg";
                        break;
                    }
                    case "jpeg": {
                        mimeType = "image/jpeg";
                        break;
                    }
                    case "webp": {
                        mimeType = "image/webp";
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    /**
     * Returns the first ';'-separated part that contains '/', so "text/css; charset=utf-8" yields
     * "text/css"; the lookup uses the exact key Content-Type.
     */
    private String getContentType(CachedResource resource) {
         Map<String, String> headers = resource.getHeaders();
         if (headers != null) {
             String contentType = headers.get("Content-Type");
             if (!TextUtils.isEmpty(contentType)) {
                 String[] typeValues = contentType.split(";");
                 for (String typeValue : typeValues) {
                     if (TextUtils.isEmpty(typeValue)) {
                         continue;
                     }
                     if (typeValue.contains("/")) {
                         return typeValue;
                     }
                 }
             }
         }
         return null;
    }

    /**
     * Maps a URL to its data file: the scheme-specific part "//host/a/b.js?v=1" loses its query to
     * become "//host/a/b.js", then its "//" turns into cacheDir plus a separator, giving
     * cacheDir/host/a/b.js; missing parent directories are created along the way.
     */
    private File getCacheFile(Uri uri, String cacheDir){
        String encodedSchemeSpecificPart = uri.getEncodedSchemeSpecificPart();
        encodedSchemeSpecificPart = encodedSchemeSpecificPart.split("\\?")[0];
        encodedSchemeSpecificPart = encodedSchemeSpecificPart.replace("//", cacheDir + File.separator);
        File targetFile = new File(encodedSchemeSpecificPart);
        // Rejects any path whose canonical form leaves cacheDir, for example through ".."
        // segments.
        if (!isInsideDir(targetFile, cacheDir)) {
            throw new IllegalArgumentException("Cache path outside cache directory: " + uri);
        }
        File dir = targetFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return targetFile;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the separator suffix keeps
     * a sibling such as web_resource2 from matching, and the base directory itself does not count
     * as inside; any IOException yields false.
     */
    private boolean isInsideDir(File file, String baseDir) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same mapping as getCacheFile with ".responseheader" appended, so each data file has
     * its header JSON beside it, e.g. cacheDir/host/a/b.js.responseheader.
     */
    private File getHeaderFile(Uri uri, String cacheDir){
        String encodedSchemeSpecificPart = uri.getEncodedSchemeSpecificPart();
        encodedSchemeSpecificPart = encodedSchemeSpecificPart.split("\\?")[0];
        encodedSchemeSpecificPart = encodedSchemeSpecificPart.replace("//", cacheDir + File.separator);
        encodedSchemeSpecificPart += ".responseheader";
        File targetFile = new File(encodedSchemeSpecificPart);
        if (!isInsideDir(targetFile, cacheDir)) {
            throw new IllegalArgumentException("Cache path outside cache directory: " + uri);
        }
        File dir = targetFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return targetFile;
    }

    public String getCacheDir(){
        return this.cacheDir;
    }

    /**
     * 获取已经缓存的总字节数
     * @return - 返回总字节数
     */
    public long getCacheSize(){
        // Sums only non-empty data files, because listCachedFiles leaves out header files and
        // zero-length files.
        long size = 0L;
        List<File> files = listCachedFiles();
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    public boolean clearCache() {
        // A null filter deletes every file and directory, cacheDir itself included; the result is
        // false if any deletion failed.
        return deleteFiles(new File(cacheDir), null);
    }

    /**
     * 枚举出所有缓存的文件
     * @return - 返回文件列表
     */
    public List<File> listCachedFiles(){
        return collectFiles(new File(this.cacheDir));
    }

    /**
     * Recursive walk: directories pass CacheFileFilter and are descended into, header files are
     * filtered out, and zero-length files are left out of the result.
     */
    private List<File> collectFiles(File dirOrFile) {
        List<File> result = new ArrayList<>();
        if (dirOrFile.isFile()) {
            if (dirOrFile.length() > 0) {
                result.add(dirOrFile);
            }
        }else if (dirOrFile.isDirectory()) {
            File[] children = dirOrFile.listFiles(new CacheFileFilter());
            for (File child : children) {
                result.addAll(collectFiles(child));
            }
        }
        return result;
    }

    /**
     * Deletes files older than maxAge and any directories left empty; exceptions are printed, so
     * construction never fails because of this.
     */
    private void removeExpired() {
        try {
            deleteFiles(new File(cacheDir), new ExpiredFileFilter());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定路径的文件与文件夹，空文件夹也会被一并删除
     * @param dirOrFile - 指定路径
     * @param fileFilter - 过滤规则
     */
    private boolean deleteFiles(File dirOrFile, FileFilter fileFilter){
        // With a filter, listFiles returns only accepted children, so rejected files are never
        // visited and keep their directory from being removed.
        boolean successful = true;
        if (dirOrFile.isFile()) {
            if (fileFilter == null) {
                //成功删除文件才被认为删除成功，否则不认为是成功
                successful = dirOrFile.delete();
            }else {
                if (fileFilter.accept(dirOrFile)) {
                    //成功删除文件才被认为删除成功，否则不认为是成功
                    successful = dirOrFile.delete();
                }
            }
        }else if (dirOrFile.isDirectory()) {
            // An empty directory is deleted at once, even when a filter is given.
            long length = dirOrFile.list().length;
            if (length == 0) {//文件夹内没有任何条目，才被认定为空文件夹
                successful = dirOrFile.delete();//空文件夹直接删除，不进行过滤
            }else {
                //文件夹不为空，过滤后统一删除子目录
                File[] children = dirOrFile.listFiles(fileFilter);
                // Once one deletion fails, the && short-circuits and the remaining children of
                // this directory are skipped.
                for (File child : children) {
                    //过滤掉的文件 或 成功删除的文件 都被认为删除成功
                    successful = successful && deleteFiles(child, fileFilter);
                }
                // The directory is removed only if every child deletion succeeded and nothing is
                // left; a directory holding one expired and one fresh file keeps the fresh file
                // and stays.
                String[] remaining = dirOrFile.list();
                if (successful && remaining != null && remaining.length == 0) {
                    successful = dirOrFile.delete();
                }
            }
        }
        return successful;
    }

    /**
     * 过滤指定过期的文件，用于删除过期的失效的缓存
     */
    class ExpiredFileFilter implements FileFilter {
        /**
         * Directories always pass, so deleteFiles recurses into them; a file passes when its age
         * exceeds maxAge, so with the one-day default a file modified 25 hours ago is expired and
         * one modified 23 hours ago is kept.
         */
        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            long now = System.currentTimeMillis();
            long lastModified = file.lastModified();
            return now - lastModified <= maxAge ? false : true;
        }
    }

    /**
     * 过滤指定后缀名的文件，用于过滤只有响应头信息的文件
     */
    class CacheFileFilter implements FileFilter {

        /**
         * Keeps directories for recursion and regular files, but leaves out the header JSON files.
         */
        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            return file.isFile() && !file.getPath().endsWith(".responseheader");
        }
    }

    /**
     * 尝试读取本地缓存文件
     */
    class ReadCacheTask extends ResponseContext {

        /**
         * 读取缓存文件及其响应头
         * 任一文件缺失或无法读取时返回null
         */
        public CachedResource readCache(){
            // getCacheDir() returns the File used as the data file here and getTargetFile() the
            // header file, matching the order passed to init; a hit needs both to exist as
            // non-empty regular files.
            CachedResource resource = null;
            File cacheFile = getCacheDir();
            File cacheHeaderFile = getTargetFile();
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0 &&
                    cacheHeaderFile.exists() && cacheHeaderFile.isFile() && cacheHeaderFile.length() > 0
                    ) {
                Map<String, String> headers = new ArrayMap<>();
                // The headers are read before the body, so an unreadable header file returns null
                // without touching the data; malformed JSON throws from fromJson and ends as
                // type_failed in loadResponse.
                byte[] headersBytes = readBytes(getTargetFile());
                if (headersBytes == null) {
                    return null;
                }
                Type headersType = new TypeToken<Map<String, String>>() {}.getType();
                // The bytes are decoded with the platform default charset, while saveResponse
                // writes them as UTF-8.
                headers = getGson().fromJson(new String(headersBytes), headersType);
                if (headers == null) {
                    return null;
                }
                byte[] dataBytes = readBytes(getCacheDir());
                if (dataBytes == null) {
                    return null;
                }
                resource = new CachedResource(dataBytes, headers);
            }
            return resource;
        }

        /**
         * Reads the whole file into memory; any I/O failure is printed and yields null.
         */
        private byte[] readBytes(File file){
            byte[] result = null;
            ByteArrayOutputStream baos = null;
            FileInputStream fis = null;
            try {
                baos = new ByteArrayOutputStream();
                fis = new FileInputStream(file);
                copyStream(fis, baos);
                result = baos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    /**
     * 下载远程网页静态资源
     */
    class DownloadTask extends ResponseContext {

        /**
         * 发起下载请求并阻塞直到请求返回
         * 响应码为200时，对数据进行解析并保存到缓存区，返回结果
         * 否则返回null
         * 此方法只从网络加载数据，不从缓存文件中获取数据
         */
        public CachedResource download(){
            // Network I/O runs on the calling thread; only HTTP 200 builds and stores a resource,
            // while other codes read and discard the error body and return null, as any exception
            // does.
            CachedResource resource = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(getUri().toString());
                // Any scheme other than "http" is opened as an HttpsURLConnection.
                if (TextUtils.equals(getUri().getScheme(), "http")) {
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    connection = (HttpsURLConnection) url.openConnection();
                }
                // The WebView's request headers are forwarded unchanged.
                applyHeaders(connection, getHeaders());
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    baos = new ByteArrayOutputStream();
                    copyStream(is, baos);
                    byte[] data = baos.toByteArray();
                    Map<String, String> headers = readHeaders(connection);
                    resource = new CachedResource(data, headers);
                    // Saving happens before the return and its failures are swallowed inside
                    // saveResponse, so the caller still gets the resource when disk writes fail.
                    saveResponse(resource);
                }else {
                    is = connection.getErrorStream();
                    baos = new ByteArrayOutputStream();
                    copyStream(is, baos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Disconnect comes only after both streams are closed.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return resource;
        }

        /**
         * addRequestProperty appends, so a key the connection already has gets a second value
         * instead of replacing the first.
         */
        private void applyHeaders(URLConnection connection, Map<String, String> headers){
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        /**
         * Walks header fields by index until none is left; each value is fetched again by key, so
         * a header sent more than once ends up with a single value in the map.
         */
        private Map<String, String> readHeaders(URLConnection connection) {
            Map<String, String> result = new ArrayMap<>();
            Map<String, List<String>> headers = connection.getHeaderFields();
            if (headers == null) {
                return result;
            }
            for (int i = 0; connection.getHeaderField(i) != null; i++) {
                String key = connection.getHeaderFieldKey(i);
                String value = connection.getHeaderField(key);
                result.put(key, value);
            }
            return result;
        }

        /**
         * Writes the body first, then the header map as UTF-8 JSON; readCache needs both files, so
         * data without a header file is treated as a miss.
         */
        private void saveResponse(CachedResource resource){
            try {
                byte[] data = resource.getData();
                writeBytes(getCacheDir(), data);
                String headers = WebResourceCache.this.gson.toJson(resource.getHeaders());
                writeBytes(getTargetFile(), headers.getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * FileOutputStream truncates an existing file, so a new download replaces the old entry;
         * errors are printed, not thrown.
         */
        private void writeBytes(File file, byte[] data){
            FileOutputStream fos = null;
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(data);
                fos = new FileOutputStream(file);
                copyStream(bais, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
