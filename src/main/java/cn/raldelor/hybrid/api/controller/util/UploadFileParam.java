/*
 * Describes a file upload requested by the page: a target url, a progress flag, the file to send,
 * and optional headers and otherParams maps. isValid is the only check on the required parts. It
 * accepts a null object, so a caller can pass Gson's output to it directly.
 */
package cn.raldelor.hybrid.api.controller.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * upload_file的参数，由Gson从JS传来的apiParams解析
 */
public class UploadFileParam implements Serializable {

    private String url;
    private boolean progress;
    private FileParams fileParams;
    private Map<String, String> headers;
    private Map<String, String> otherParams;

    /**
     * 上传地址和本地文件路径都不能为空
     */
    public static boolean isValid(UploadFileParam param) {
        // TextUtils.isEmpty treats null and "" alike, so each test catches both a missing field
        // and an empty one. The && chain stops at the first failure, which keeps getFilePath from
        // running on a null fileParams. For example, a url with a fileParams whose filePath is ""
        // gives false. headers and otherParams are not checked and may be null.
        return param != null
                && !TextUtils.isEmpty(param.getUrl())
                && param.getFileParams() != null
                && !TextUtils.isEmpty(param.getFileParams().getFilePath());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public FileParams getFileParams() {
        return fileParams;
    }

    public void setFileParams(FileParams fileParams) {
        this.fileParams = fileParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(Map<String, String> otherParams) {
        this.otherParams = otherParams;
    }

    /**
     * The file part of the upload. fileKey and fileName may be empty here; isValid requires only
     * filePath.
     */
    public static class FileParams implements Serializable {
        private String fileKey;
        private String fileName;
        private String filePath;

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
