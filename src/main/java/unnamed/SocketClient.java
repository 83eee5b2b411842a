/*
 * Turns calls on a request interface into single-use socket exchanges. The proxy handler passes
 * each call to call, which builds the request on the calling thread and hands it to the shared
 * worker pool. exchange then opens a fresh socket and turns every failure into a response code
 * instead of an exception. deliver routes the result by the callback's interface. The only state
 * shared across calls is the id counter, the pool and the lazily made main handler, so requests
 * run in parallel and replies can arrive in any order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.connect.framework.SocketHeader;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.myd.cashier.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The POS terminal's client of the shop's business centre. {@code create(XRequest.class, callback)}
 * gives a proxy of the request interface; calling one of its methods sends
 * {@code {"id","service":"XRequest","method":name,"args":[…],"head":{session,shopId}}} as one line of
 * JSON to the centre (SyncState's station address, PortConfig.port) on a worker thread, reads the
 * one-line reply {@code {"id","code","message","data"}} and parses it into a {@link SocketResponse}
 * whose data has the callback's declared type (or, for a lambda, the type that the method's
 * {@link SocketRoute} names). The callback gets it on the main thread. {@code request}, {@code send}
 * and {@code subscribe} are the same one-request, one-reply call under the names the callers use.
 */
public class SocketClient {

    private static final String TAG = "SocketClient";
    /**
     * Connecting gives up after 5 s. Each blocking read of the reply waits up to 60 s, so a slow
     * centre can hold a worker thread that long per read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Ids start at 1 and rise by one per call across all proxies in the process, so concurrent
     * requests get distinct ids.
     */
    private static final AtomicLong IDS = new AtomicLong();
    /**
     * A cached pool gives a call a new thread when none is idle, so requests never queue behind
     * each other; daemon threads do not keep the runtime alive.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "socket-client");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    public static <T> T create(Class<T> api, SocketCallback<?> callback) {
        return proxy(api, callback, SocketCallback.class);
    }

    /**
     * The overloads differ only in which generic interface dataType inspects for the reply's data
     * type.
     */
    public static <T> T create(Class<T> api, SocketDataCallback<?> callback) {
        return proxy(api, callback, SocketDataCallback.class);
    }

    public static <T> T request(Class<T> api, SocketCallback<?> callback) {
        return proxy(api, callback, SocketCallback.class);
    }

    public static <T> T request(Class<T> api, SocketDataCallback<?> callback) {
        return proxy(api, callback, SocketDataCallback.class);
    }

    public static <T> T send(Class<T> api, SocketDataCallback<?> callback) {
        return proxy(api, callback, SocketDataCallback.class);
    }

    public static <T> T subscribe(Class<T> api, SocketDataCallback<?> callback) {
        return proxy(api, callback, SocketDataCallback.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(final Class<T> api, final Object callback, final Class<?> callbackType) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only equals, hashCode and toString of Object reach the handler. They are
                // answered locally by identity and name, so using a proxy as a map key or logging
                // it sends nothing.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return api.getSimpleName() + "@socket";
                    }
                }
                call(api, method, args, callback, callbackType);
                // Every request method returns null at once; the outcome arrives only through the
                // callback.
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler);
    }

    private static void call(Class<?> api, final Method method, Object[] args, final Object callback,
                             Class<?> callbackType) {
        // An ordered JSONObject keeps the keys in insertion order, so the line reads id, service,
        // method, args, head.
        final JSONObject request = new JSONObject(true);
        request.put("id", IDS.incrementAndGet());
        request.put("service", api.getSimpleName());
        request.put("method", method.getName());
        request.put("args", JSON.toJSON(args == null ? new Object[0] : args));
        SocketHeader head = new SocketHeader();
        // Session and shop come from settings 302 and 104 at the moment of the call; an unset one
        // is sent as an empty string.
        head.session = nonNull(ResourceStrings.get(302));
        head.shopId = nonNull(ResourceStrings.get(104));
        request.put("head", JSON.toJSON(head));
        // Worked out on the calling thread, because it depends only on the callback's class and
        // the method.
        final Type dataType = dataType(callback, callbackType, method);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                deliver(exchange(request, dataType), callback);
            }
        });
    }

    /** Sends one request line and reads its reply; a failure becomes a reply with the matching code. */
    private static SocketResponse<Object> exchange(JSONObject request, Type dataType) {
        SocketResponse<Object> response = new SocketResponse<Object>();
        String line;
        Socket socket = new Socket();
        try {
            try {
                // A connect timeout is also an IOException, so it lands here as code 1, not code
                // 2.
                socket.connect(new InetSocketAddress(address(), PortConfig.port), CONNECT_TIMEOUT);
            } catch (IOException e) {
                Log.w(TAG, "connect " + address() + ":" + PortConfig.port + " failed", e);
                response.code = 1;
                return built(response);
            }
            socket.setSoTimeout(READ_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            // One line of UTF-8 JSON ended by a newline. Circular-reference detection is off, so a
            // repeated object in args is written out in full instead of as a fastjson $ref.
            out.write((JSON.toJSONString(request, SerializerFeature.DisableCircularReferenceDetect) + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Only the first line of the reply is read; anything after it is discarded when the
            // socket closes.
            line = in.readLine();
        } catch (SocketTimeoutException e) {
            // A read timeout gives code 2; any other I/O failure after connecting gives code 4.
            response.code = 2;
            return built(response);
        } catch (IOException e) {
            Log.w(TAG, "exchange failed", e);
            response.code = 4;
            return built(response);
        } finally {
            try {
                // Runs on every path, including the early returns, so the socket is closed before
                // a failure is returned or the reply is parsed.
                socket.close();
            } catch (IOException ignored) {
            }
        }
        try {
            // If the stream ended before any line (line is null) or the line is not a JSON object
            // fastjson can read, a RuntimeException follows and the catch below sets code 5.
            JSONObject reply = JSON.parseObject(line);
            // A missing code reads as 0.
            response.code = reply.getIntValue("code");
            response.message = nonNull(reply.getString("message"));
            response.head = reply.getObject("head", SocketHeader.class);
            Object data = reply.get("data");
            if (data != null) {
                // Without a known type, fastjson's value is kept as is. Otherwise it is written
                // back to text and parsed into the type, for example a JSONArray into
                // List<ShiftDBModel>. A reply without data leaves data null.
                response.data = dataType == Object.class ? data : JSON.parseObject(JSON.toJSONString(data), dataType);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "reply not understood: " + line, e);
            // Clears any message and data already copied, so a partly read reply is never
            // delivered as data.
            response.code = 5;
            response.message = "";
            response.data = null;
        }
        return built(response);
    }

    /**
     * Every response passes through buildMessage before delivery, whether it succeeded or failed.
     */
    private static SocketResponse<Object> built(SocketResponse<Object> response) {
        response.buildMessage();
        return response;
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final SocketResponse<Object> response, final Object callback) {
        // A callback that is null or implements neither interface gets nothing, and the reply is
        // dropped.
        if (callback instanceof SocketCallback) {
            final SocketCallback<SocketResponse> cb = (SocketCallback<SocketResponse>) callback;
            // The raw hooks run on the worker before anything is posted. An exception from them is
            // logged, and the main-thread hooks still run.
            try {
                cb.process(response);
                cb.handleRawResponse(response);
            } catch (RuntimeException e) {
                Log.e(TAG, "processing the reply failed", e);
            }
            main().post(new Runnable() {
                @Override
                public void run() {
                    cb.onResponse(response);
                    cb.handleResponse(response);
                }
            });
        } else if (callback instanceof SocketDataCallback) {
            final SocketDataCallback<Object> cb = (SocketDataCallback<Object>) callback;
            main().post(new Runnable() {
                @Override
                public void run() {
                    cb.onResponse(response);
                }
            });
        }
    }

    /**
     * The type of the reply's data: the callback's type argument ({@code SocketDataCallback<Data>},
     * {@code SocketCallback<SocketResponse<Data>>}), else the method's SocketRoute response.
     */
    private static Type dataType(Object callback, Class<?> callbackType, Method method) {
        // Walks the callback's class and its superclasses, reading the interfaces each declares
        // with type arguments. An anonymous new SocketDataCallback<JSONObject>() gives JSONObject;
        // a lambda's class carries no type arguments and falls through to the route.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == callbackType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // For SocketCallback the argument is the whole reply type, so the data type is
                    // that type's first argument: SocketResponse<Foo> gives Foo, and a raw
                    // SocketResponse gives Object.
                    if (callbackType == SocketCallback.class) {
                        arg = arg instanceof ParameterizedType
                                ? ((ParameterizedType) arg).getActualTypeArguments()[0] : Object.class;
                    }
                    // Type variables, wildcards and Object are skipped, so the search continues
                    // through the other interfaces and superclasses.
                    if ((arg instanceof Class || arg instanceof ParameterizedType) && arg != Object.class) {
                        return arg;
                    }
                }
            }
        }
        SocketRoute route = method.getAnnotation(SocketRoute.class);
        // With neither a typed callback nor a SocketRoute, the data stays in fastjson's own form.
        return route != null ? route.response() : Object.class;
    }

    /** The business centre's address: the station's, else the host found for the shop, else the setting. */
    private static String address() {
        // Looked up on every exchange, so a changed station address takes effect on the next
        // request.
        String ip = SyncState.stationAddress();
        if (TextUtils.isEmpty(ip)) {
            ip = HostIpStore.getHost();
        }
        if (TextUtils.isEmpty(ip)) {
            ip = AppManager.getContext().getString(R.string.station_ip);
        }
        return ip;
    }

    /**
     * Synchronized because worker threads call it concurrently; the handler is created on the
     * first delivery.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
