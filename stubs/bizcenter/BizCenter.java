/*
 * Stand-in for the shop's business centre, the POS host on another machine of the shop that the POS
 * terminal (programs B and C, com.raldelor.android.pos.*) talks to over a socket, and for the POS
 * cloud that the terminal reaches over HTTP (@unnamed.ApiEndpoint request beans). Neither can be had
 * here. One process answers both, so the cloud sees what the centre records.
 *
 * Socket (the terminal's unnamed.SocketClient): TCP on the loopback address at the app's setting
 * R.integer.port. One JSON object per line (UTF-8) each way:
 *   request {"id":n,"service":"CashierRequest","method":"login","args":[…],"head":{"session":"…","shopId":"…"}}
 *           service = the request interface's simple name, method = the method called, args = its
 *           arguments (beans as JSON objects, BigDecimal as numbers), head = SocketHeader;
 *   reply   {"id":n,"code":0,"message":"…","data":{…}}: code 0 is success, the others are those of
 *           SocketBaseResponse (3 internal / unknown request, 6 business refusal, 9 login expired,
 *           14 wrong shop …); data is parsed into the callback's response type.
 * HTTP (the POS cloud: unnamed.ServerUrl, whose setting R.string.pos_server_url names this host and
 * port): POST /<path> with the request bean's fields as a JSON object; the reply body is the JSON of
 * the bean's declared response type (a multipart form's file fields come to the handler as bytes;
 * keepFile keeps one for GET /files/<name>). A refusal is {"errno":code,"errmsg":message,"data":…}. The member
 * beans' base adds "member/" (air mode "airmember/"), so their paths are e.g. "member/app.membercard.get".
 * The cloud's web pages (h5/…, see H5Pages) answer GET with an HTML form; the form posts its fields
 * URL-encoded and is answered with a page (a refusal too), a JSON body with JSON as above.
 * UDP (host discovery): a datagram {"shopid":…} sent to the loopback address at the socket port is
 * answered, to its sender only, with {"ip","ips":[ip],"shopid":<the centre's shop>}, what
 * UDPReceiverHostDriver's "hostreceiver/receiveip" reads. Nothing is broadcast beyond this machine.
 *
 * Handlers: each area keeps its own in stubs/bizcenter/<Area>Handlers.java with a static
 * install(BizCenter) that registers them with on("Service.method", …) / onHttp("path", …); add its one
 * line to installAll(). A handler computes its reply from the call and the in-memory state
 * (state(key, init), cleared by reset()) and returns the reply's data, or throws Refused(code, message).
 * No canned answers. What the centre prints (a verify code it "sends") goes to its log (log(), stdout).
 *
 * By hand: java -cp <classes>:<fastjson jar> bizcenter.BizCenter <socket port> <http port> [<push port>]
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Supplier;

public class BizCenter {

    /** Answers one socket request: returns the reply's data, or throws Refused. */
    public interface Handler {
        Object handle(Call call) throws Refused;
    }

    /** Answers one cloud (HTTP) request: returns the reply body's object, or throws Refused. */
    public interface HttpHandler {
        Object handle(HttpCall call) throws Refused;
    }

    /** A refused request: the reply's code (errno on HTTP), message and optional data. */
    public static class Refused extends Exception {
        public final int code;
        public final Object data;

        public Refused(int code, String message) {
            this(code, message, null);
        }

        public Refused(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One socket request. */
    public static final class Call {
        public final String service;
        public final String method;
        public final JSONArray args;
        public final JSONObject head;

        Call(String service, String method, JSONArray args, JSONObject head) {
            this.service = service;
            this.method = method;
            this.args = args == null ? new JSONArray() : args;
            this.head = head == null ? new JSONObject() : head;
        }

        public int size() {
            return args.size();
        }

        public String str(int i) {
            return i < args.size() ? args.getString(i) : null;
        }

        public int integer(int i) {
            return i < args.size() ? args.getIntValue(i) : 0;
        }

        public boolean bool(int i) {
            return i < args.size() && args.getBooleanValue(i);
        }

        public BigDecimal decimal(int i) {
            BigDecimal value = i < args.size() ? args.getBigDecimal(i) : null;
            return value == null ? BigDecimal.ZERO : value;
        }

        public JSONObject obj(int i) {
            return i < args.size() ? args.getJSONObject(i) : null;
        }

        public <T> T arg(int i, Class<T> type) {
            return i < args.size() ? args.getObject(i, type) : null;
        }

        /** The session that login gave, as the terminal sends it back in the header. */
        public String session() {
            return head.getString("session");
        }

        public String shopId() {
            return head.getString("shopId");
        }

        @Override
        public String toString() {
            return service + "." + method + args;
        }
    }

    /**
     * One cloud request: its path (no leading slash), JSON body and query parameters. form: the body
     * is a web page's submitted form (application/x-www-form-urlencoded), whose answer is a Page.
     */
    public static final class HttpCall {
        public final String path;
        public final JSONObject body;
        public final Map<String, String> query;
        public final boolean form;

        HttpCall(String path, JSONObject body, Map<String, String> query, boolean form) {
            this.path = path;
            this.body = body == null ? new JSONObject() : body;
            this.query = query;
            this.form = form;
        }
    }

    /** An answer that is a web page (text/html) instead of JSON. */
    public static final class Page {
        public final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, HttpHandler> httpHandlers = new HashMap<>();
    private final Map<String, Object> state = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "bizcenter");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket server;
    private final HttpServer http;
    private final DatagramSocket udp;
    private volatile String shopId = "";

    private BizCenter(int port, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket();
        server.setReuseAddress(true);
        try {
            server.bind(new InetSocketAddress(loopback, port));
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            udp = new DatagramSocket(new InetSocketAddress(loopback, server.getLocalPort()));
        } catch (IOException e) {
            server.close();
            throw e;
        }
        installAll();
    }

    /** Registers every area's handlers (one line each). */
    private void installAll() {
        HostHandlers.install(this);
        ActivationHandlers.install(this);
        CashierHandlers.install(this);
        DishHandlers.install(this);
        CashHandlers.install(this);
        MenuHandlers.install(this);
        PayHandlers.install(this);
        PrinterHandlers.install(this);
        TradeHandlers.install(this);
        LoginHandlers.install(this);
        AuthHandlers.install(this);
        OrderHandlers.install(this);
        OrderRequestHandlers.install(this);
        OrderPayHandlers.install(this);
        BillHandlers.install(this);
        PrepayHandlers.install(this);
        TableHandlers.install(this);
        ShiftHandlers.install(this);
        ReportHandlers.install(this);
        PrintTaskHandlers.install(this);
        MessageHandlers.install(this);
        MemberHandlers.install(this);
        SettingHandlers.install(this);
        DiscountHandlers.install(this);
        FastFoodHandlers.install(this);
    }

    /** Starts the centre on the loopback address: the socket port, and the cloud's HTTP port. */
    public static BizCenter start(int port, int httpPort) throws IOException {
        BizCenter center = new BizCenter(port, httpPort);
        center.pool.execute(center::acceptLoop);
        center.pool.execute(center::udpLoop);
        center.http.createContext("/", center::handleHttp);
        center.http.setExecutor(center.pool);
        center.http.start();
        center.log("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + center.getPort()
                + " (socket, udp), http " + center.http.getAddress().getPort());
        return center;
    }

    public void stop() {
        http.stop(0);
        udp.close();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Forgets all state and the log, and installs the handlers afresh. */
    public synchronized void reset() {
        handlers.clear();
        httpHandlers.clear();
        state.clear();
        log.clear();
        shopId = "";
        installAll();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public synchronized void on(String serviceDotMethod, Handler handler) {
        handlers.put(serviceDotMethod, handler);
    }

    /** The handler registered for the request (a test wraps it to answer late). */
    public synchronized Handler handler(String serviceDotMethod) {
        return handlers.get(serviceDotMethod);
    }

    public synchronized void onHttp(String path, HttpHandler handler) {
        httpHandlers.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    /** The state kept under key, made by init on first use; reset() clears it. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String key, Supplier<T> init) {
        Object value = state.get(key);
        if (value == null) {
            value = init.get();
            state.put(key, value);
        }
        return (T) value;
    }

    /** The shop this centre serves (activation sets it); the UDP answer names it. */
    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId == null ? "" : shopId;
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[bizcenter] " + line);
    }

    /** What the centre has printed since it started or was reset. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Answers one request line; the reply is one line too. */
    String answer(String line) {
        JSONObject reply = new JSONObject(true);
        JSONObject request;
        try {
            request = JSON.parseObject(line);
        } catch (RuntimeException e) {
            reply.put("id", 0);
            reply.put("code", 5);
            reply.put("message", "请求无法解析");
            return reply.toJSONString();
        }
        reply.put("id", request.get("id"));
        Call call = new Call(request.getString("service"), request.getString("method"),
                request.getJSONArray("args"), request.getJSONObject("head"));
        try {
            Object data;
            synchronized (this) {
                Handler handler = handlers.get(call.service + "." + call.method);
                if (handler == null) {
                    throw new Refused(3, "未知请求 " + call.service + "." + call.method);
                }
                data = handler.handle(call);
            }
            reply.put("code", 0);
            reply.put("message", "");
            reply.put("data", data);
        } catch (Refused e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
            reply.put("data", e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 3);
            reply.put("message", String.valueOf(e));
        }
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                try {
                    pool.execute(() -> serve(socket));
                } catch (RejectedExecutionException e) {
                    // stopped meanwhile: the caller hears at once instead of at its read timeout
                    socket.close();
                    return;
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                out.write((answer(line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private void udpLoop() {
        byte[] buffer = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (!packet.getAddress().isLoopbackAddress()) {
                    continue;
                }
                String ip = InetAddress.getLoopbackAddress().getHostAddress();
                JSONObject answer = new JSONObject(true);
                answer.put("ip", ip);
                answer.put("ips", Collections.singletonList(ip));
                answer.put("shopid", shopId);
                byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                log("udp query " + new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)
                        + " answered " + answer);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = urlEncoded(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("files/")) {
            byte[] file;
            synchronized (this) {
                file = this.<Map<String, byte[]>>state("files", HashMap::new).get(path);
            }
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
        byte[] content = readBytes(exchange.getRequestBody());
        String body = new String(content, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Object result;
        int status = 200;
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded") && !body.trim().startsWith("{");
        try {
            JSONObject json = type != null && type.startsWith("multipart/form-data") ? multipart(content, type)
                    : form ? new JSONObject(new LinkedHashMap<String, Object>(urlEncoded(body)))
                    : body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
            HttpCall call = new HttpCall(path, json, query, form);
            synchronized (this) {
                HttpHandler handler = httpHandlers.get(path);
                if (handler == null) {
                    status = 404;
                    throw new Refused(404, "未知路径 " + path);
                }
                result = handler.handle(call);
            }
        } catch (Refused e) {
            JSONObject refusal = new JSONObject(true);
            refusal.put("errno", e.code);
            refusal.put("errmsg", e.getMessage());
            refusal.put("data", e.data);
            // 网页表单提交被拒：给一页提示，可返回修改
            result = form ? H5Pages.refused(e.getMessage()) : refusal;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = String.valueOf(e);
        }
        byte[] bytes = (result instanceof Page ? ((Page) result).html
                : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof Page ? "text/html; charset=utf-8"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps a file that was uploaded; GET on the address returned gives it back. */
    public synchronized String keepFile(String name, byte[] data) {
        String path = "files/" + name;
        this.<Map<String, byte[]>>state("files", HashMap::new).put(path, data);
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getHttpPort() + "/" + path;
    }

    /** The fields of a query string or a submitted form (name=value&…, URL-encoded). */
    private static Map<String, String> urlEncoded(String raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    /** A multipart form's fields: text parts as strings, file parts as their bytes. */
    private static JSONObject multipart(byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        JSONObject form = new JSONObject(true);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            form.put(name.group(1), part.substring(0, head).contains("filename=") ? data
                    : new String(data, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19080;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        int pushPort = args.length > 2 ? Integer.parseInt(args[2]) : port + 2;
        MessageHandlers.listen(start(port, httpPort), pushPort);
        Thread.currentThread().join();
    }
}
