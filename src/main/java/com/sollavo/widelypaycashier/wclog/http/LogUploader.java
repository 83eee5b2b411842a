/*
 * Sends a list of upload requests to the log endpoint in a single POST. The list is serialized to
 * JSON and signed, then the JSON and its signature are wrapped in a LogRequest, whose own JSON is
 * the actual request body. Only status 200 counts as success; any other status, or an exception
 * inside the try, calls onFailure. The connection is disconnected in finally. uploadUrl is static
 * and is rewritten by every constructor from App.getBaseUrl().
 */
package com.sollavo.widelypaycashier.wclog.http;

import com.google.gson.Gson;
import com.sollavo.widelypaycashier.App;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import unnamed.WcLogUtil;
import unnamed.SignUtils;

public class LogUploader {
    private UploadCallback listener;
    /**
     * Static and overwritten by each constructor, so it reflects the base URL current when the
     * latest LogUploader was created.
     */
    public static String uploadUrl;

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    public LogUploader(UploadCallback uploadCallback) {
        listener = uploadCallback;

        //日志上传地址跟随应用的环境设置（App.getBaseUrl）
        uploadUrl = App.getBaseUrl() + "log/appreport";
    }

    public void upload(List<UploadRequest> body) {
        HttpURLConnection conn = null;
        InputStream in = null;
        String bodyStr = new Gson().toJson(body);
        // signature over the JSON body plus a fixed salt
        String sign = SignUtils.sign(bodyStr + "bXN5YWRtaW4=");

        try {
            URL url = new URL(uploadUrl);
            // The HTTPS cast is made only for https URLs; the setup that follows is identical for
            // both kinds of connection.
            if(uploadUrl.startsWith("https")){
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            WcLogUtil.debugTagged("WcLog_Http", "url" + " : \n" + uploadUrl);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Ten seconds to connect and eighty seconds to wait for response data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(80000);
            conn.setRequestMethod("POST");

            // Stripping whitespace turns the value into "application/json;charset=utf-8".
            String contentType = "application/json; charset=utf-8".replaceAll("\\s", "");
            conn.setRequestProperty("Content-Type", contentType);
            WcLogUtil.debugTagged("WcLog_Http", "head : Sign=" + sign);
            WcLogUtil.debugTagged("WcLog_Http", bodyStr);
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            LogRequest formalReq = new LogRequest(bodyStr, sign);

            String formalData = new Gson().toJson(formalReq);
            // getBytes() uses the platform default charset, which is UTF-8 on Android, matching
            // the declared content type.
            dos.write(formalData.getBytes());
            dos.flush();
            dos.close();

            // Blocks until the server answers. Any code other than 200, for example 204 or 302,
            // goes to onFailure.
            int res = conn.getResponseCode();
            if (res != HttpURLConnection.HTTP_OK) {
                WcLogUtil.debugTagged("WcLog_Http", "----上送日志失败");
                if (listener != null) {
                    listener.onFailure();
                }
                return;
            }

            in = new BufferedInputStream(conn.getInputStream());
            WcLogUtil.debugTagged("WcLog_Http", "----上送日志成功");
            if (listener != null) {
                listener.onSuccess();
            }

        } catch (IOException e) {
            // Connection errors and timeouts end up here; both catch blocks notify failure and log
            // the throwable the same way.
            if (listener != null) {
                listener.onFailure();
            }
            WcLogUtil.logThrowable(e);

        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
            WcLogUtil.logThrowable(e);
        } finally {
            /* close the inputstream */
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    WcLogUtil.logThrowable(e);
                }
            }
            /* disconnect the HttpURLConnection */
            if (conn != null) {
                // Runs on success and on failure alike, releasing the connection in every path
                // that reached the try.
                conn.disconnect();
            }
        }
    }
}
