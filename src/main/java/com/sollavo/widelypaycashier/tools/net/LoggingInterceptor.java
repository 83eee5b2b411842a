/*
 * An OkHttp interceptor that reads each response body without using it up and checks its JSON
 * errno. Errno 100001 shows a throttled toast, posts a logout event, logs the exchange and clears
 * the session token in RequestFactory. Other non-zero errnos are logged, and in debug mode every
 * JSON response is logged. Bodies that are not JSON, or that use an unsupported charset, pass
 * through unlogged.
 */
package com.sollavo.widelypaycashier.tools.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldelor.android.pos.base.RunMode;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.base.AppEvent;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorReporter;
import unnamed.WcLog;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Bound to the main looper, so the toast is shown there, and used only as a pending-message
     * flag to throttle toasts.
     */
    private Handler mainHandler;

    public LoggingInterceptor() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Charset contentCharset = null;
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffers the whole body. The string is then read from a clone of the buffer, so the
        // original body can still be read downstream.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        contentCharset = UTF8_CHARSET;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                contentCharset = contentType.charset(UTF8_CHARSET);
            } catch (UnsupportedCharsetException e) {
                // When the declared charset is unsupported, the response is returned without
                // inspection or logging.
                return response;
            }
        }

        String responseString = buffer.clone().readString(contentCharset);

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int errno = jsonObject.optInt("errno");
            String msg = jsonObject.optString("msg");
            if (errno == 100001) {
                // A message with what=100001 stays pending for 2000 ms after each toast. A second
                // forced-logout response 500 ms later finds it pending and skips the toast, but it
                // still posts logout and clears the session.
                if (!mainHandler.hasMessages(100001)) {
                    //延迟处理防止同时多次弹toast
                    mainHandler.sendEmptyMessageDelayed(100001, 2000);
                    ToastUtil.showToast(errorMessageOf(msg));
                }
                AppEvent.postLogout();
                logExchange(request, response, responseString);
                RequestFactory.getInstance().clearSession();
                //强制登出，需要清理本地数据

                WcLog.debug(errorMessageOf(msg));
            } else if (errno != 0 || RunMode.isDebugMode()) {
                // Reached when errno is non-zero, or for every response in debug mode.
                logExchange(request, response, responseString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static String requestBodyString(Request request) {

        // Reads from a rebuilt copy of the request. With no body, or on an IOException, the result
        // is an empty string.
        Request copy = request.newBuilder().build();
        if (copy.body() == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void logExchange(Request request, Response response, String content) {
        logRequest(request);
        logResponse(response, content);
    }

    private static void logResponse(Response response, String content) {
        if (response == null) {
            return;
        }

        ErrorReporter.setTag("NetLog");
        ErrorReporter.debug(String.format(
                "Received response==> for %s in %s",
                response.request().url(),
                content));
    }

    private static void logRequest(Request request) {
        ErrorReporter.setTag("NetLog");
        ErrorReporter.info(String.format("Sending request==> %s on %s", request.url(), requestBodyString(request)));
    }

    /**
     * An empty or null server msg is replaced by a fixed account-logged-in-elsewhere message.
     */
    private static String errorMessageOf(String message) {

        if (TextUtils.isEmpty(message)) {
            return "您的账号已在其它设备登陆！";
        }
        return message;
    }
}
