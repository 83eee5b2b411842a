package com.raldelor.android.pos.component.datasync.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ApiEndpoint;
import unnamed.NetCallback;
import unnamed.NetCallbackRegistry;
import unnamed.ServerUrl;

/**
 * The POS cloud's client: posts a request bean (its public fields as JSON, through the bean's
 * {@code encrypt}) to its base URL (a BasePosRequest's {@code optBaseUrl()}, else ServerUrl) + the
 * path its {@code @ApiEndpoint} names, and parses the reply (through the bean's {@code decrypt})
 * into the response type that the annotation declares.
 */
public final class PosCloud {

    private static final int DEFAULT_TIMEOUT = 30;
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private PosCloud() {
    }

    /** The failure of a request: the HTTP status (-1 when no reply came) and the reply's text. */
    public static class CloudException extends IOException {
        public final int code;
        public final String body;

        CloudException(int code, String message, String body, Throwable cause) {
            super(message, cause);
            this.code = code;
            this.body = body;
        }
    }

    /** Posts the bean on the calling thread and returns its reply, parsed into the declared type. */
    @SuppressWarnings("unchecked")
    public static <T> T post(Object bean) throws CloudException {
        ApiEndpoint endpoint = bean.getClass().getAnnotation(ApiEndpoint.class);
        if (endpoint == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no @ApiEndpoint");
        }
        BasePosRequest posRequest = bean instanceof BasePosRequest ? (BasePosRequest) bean : null;
        String base = posRequest != null ? posRequest.optBaseUrl() : ServerUrl.baseUrl();
        String path = !TextUtils.isEmpty(endpoint.path()) ? endpoint.path()
                : !TextUtils.isEmpty(endpoint.url()) ? endpoint.url() : endpoint.name();
        String url = base.endsWith("/") && path.startsWith("/") ? base + path.substring(1)
                : base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;

        String body = JSON.toJSONString(bean);
        if (posRequest != null && (endpoint.encrypt() || endpoint.encryptType() != 0)) {
            body = posRequest.encrypt(body);
        }
        String charset = !TextUtils.isEmpty(endpoint.charset()) ? endpoint.charset()
                : !TextUtils.isEmpty(endpoint.encoding()) ? endpoint.encoding() : "utf-8";
        MediaType type = MediaType.parse(endpoint.contentType() + "; charset=" + charset);
        int timeout = endpoint.timeout() > 0 ? endpoint.timeout()
                : endpoint.timeOut() > 0 ? endpoint.timeOut() : DEFAULT_TIMEOUT;
        OkHttpClient timed = client.newBuilder().callTimeout(timeout, TimeUnit.SECONDS).build();

        String text;
        int status;
        try (Response response = timed.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(type, body)).build()).execute()) {
            status = response.code();
            text = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new CloudException(-1, e.getMessage(), "", e);
        }
        if (posRequest != null) {
            text = posRequest.decrypt(text, status);
        }
        if (status < 200 || status >= 300) {
            throw new CloudException(status, "HTTP " + status, text, null);
        }
        try {
            return (T) JSON.parseObject(text, endpoint.response());
        } catch (RuntimeException e) {
            throw new CloudException(0, "reply not understood", text, e);
        }
    }

    /**
     * Posts the bean on a worker thread. On the main thread the callback (and each registered one)
     * gets onSuccess when the reply came and reports success (status 0, errno 0), else its failure
     * hooks with the code, the message and the reply.
     */
    public static void execute(final Object bean, final NetCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetResponse response = new NetResponse();
                Object reply = null;
                try {
                    reply = post(bean);
                } catch (CloudException e) {
                    response.code = e.code;
                    response.message = e.getMessage() == null ? "" : e.getMessage();
                    response.detail = e.body;
                }
                if (reply instanceof BasePosResponse) {
                    response.data = (BasePosResponse) reply;
                    if (response.data instanceof BaseResponse && ((BaseResponse) response.data).errno != 0) {
                        response.message = ((BaseResponse) response.data).errmsg;
                    }
                    response.detail = JSON.toJSONString(reply);
                }
                final boolean success = response.code == 0 && response.data != null && response.data.status == 0
                        && !(response.data instanceof BaseResponse && ((BaseResponse) response.data).errno != 0);
                if (!success) {
                    response.errorMsg = response.message;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, response, success);
                        for (NetCallback registered : NetCallbackRegistry.all()) {
                            deliver(registered, response, success);
                        }
                    }
                });
            }
        }, "pos-cloud").start();
    }

    private static void deliver(NetCallback callback, NetResponse response, boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(response);
        } else if (!callback.onFailure(response) && !callback.onFail(response)) {
            callback.onError(response);
        }
    }
}
