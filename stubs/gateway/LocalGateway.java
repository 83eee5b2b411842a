/*
 * Stand-in for the JSON gateway that the merchant cashier app (com.sollavo.widelypaycashier) talks to,
 * which can't be had here. It answers on 127.0.0.1:
 *   POST /         RequestModelV2 {method, module, controller, base, sign, data} as JSON, or a multipart
 *                  upload (module/controller/method and the base values as text parts, the file parts);
 *   POST /weburl   module "app", method "appWebUrl";
 *   GET  /shop/queversion.php?Type=&VerCode=   the version check (unnamed.UpgradeChecker), in GBK;
 *   POST /log/appreport                        the log upload (wclog.http.LogUploader);
 *   GET  /files/{name}   serves an uploaded file back;  GET /h5/{page}   a plain HTML page for each H5 URL.
 * Every reply is BaseResponse {errno, msg, data} (errno 0 = ok, 100001 = logged in on another device),
 * computed from the request and the in-memory state (State) that the requests change. Any sign is accepted.
 * Run by hand: java -cp <classes>:gson.jar gateway.LocalGateway 18080
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalGateway {

    /** errno of a reply; 0 is success. */
    public static final int ERR_PARAM = 1001;
    public static final int ERR_NOT_FOUND = 1002;
    public static final int ERR_UNKNOWN_METHOD = 1004;
    public static final int ERR_NOT_LOGGED_IN = 1005;
    public static final int ERR_PAY = 2001;
    /** The app logs out on this one (LoggingInterceptor). */
    public static final int ERR_LOGGED_IN_ELSEWHERE = 100001;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final State state;

    private LocalGateway(HttpServer server, State state) {
        this.server = server;
        this.state = state;
    }

    /** Starts a gateway on 127.0.0.1:port (0 picks a free port). */
    public static LocalGateway start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalGateway gateway = new LocalGateway(server, new State());
        server.createContext("/", gateway::handle);
        server.setExecutor(gateway.executor);
        server.start();
        gateway.state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + gateway.state.baseUrl);
        return gateway;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:18080/", the value for the app's base-URL setting. */
    public String getBaseUrl() {
        return state.baseUrl;
    }

    /** The last code sent to this mobile by user.sendCode (for tests), or null. */
    public String getLastCode(String mobile) {
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    /** Makes the version check report a newer version. */
    public void setLatestVersion(int verCode, String verName, String url, String description, boolean force) {
        synchronized (state) {
            state.latestVersion = new JsonObject();
            state.latestVersion.addProperty("Force", force ? 1 : 0);
            state.latestVersion.addProperty("VerCode", verCode);
            state.latestVersion.addProperty("VerName", verName);
            state.latestVersion.addProperty("Date", State.day(new Date()));
            state.latestVersion.addProperty("Url", url);
            state.latestVersion.addProperty("Description", description);
            state.latestVersion.addProperty("Size", 0);
        }
    }

    /** Stores a file that GET /files/{name} then serves (e.g. the APK of a version set above); returns its URL. */
    public String putFile(String name, byte[] bytes, String contentType) {
        Part part = new Part();
        part.name = name;
        part.fileName = name;
        part.contentType = contentType;
        part.bytes = bytes;
        synchronized (state) {
            state.files.put(name, part);
        }
        return state.baseUrl + "files/" + name;
    }

    /** A shop that this mobile already owns (for tests), with the given cooperation type; returns its id. */
    public int addShop(String ownerMobile, String name, int cooperation) {
        synchronized (state) {
            Shop shop = new Shop();
            shop.id = state.nextShopId++;
            shop.manageShopId = shop.id + 50000;
            shop.ownerMobile = ownerMobile;
            shop.name = name;
            shop.brandName = name;
            shop.address = "";
            shop.tel = "";
            shop.clientManager = ownerMobile;
            shop.logo = "";
            shop.createDate = State.now();
            shop.cooperation = cooperation;
            state.shops.put(shop.id, shop);
            return shop.id;
        }
    }

    /** Moves the orders recorded so far the given number of days back (for tests: takings of earlier days). */
    public void backdateOrders(int days) {
        synchronized (state) {
            for (Order o : state.orders) {
                Calendar c = State.parseDay(o.time);
                c.add(Calendar.DAY_OF_MONTH, -days);
                o.time = State.day(c.getTime()) + o.time.substring(10);
            }
        }
    }

    /**
     * How customers answer the password prompt of a payment from 1000 yuan on: "confirm" (the
     * default: the next queryPayResult finds it paid), "decline" (it fails and is dropped) or "none"
     * (it stays paying; for tests: the app's polling runs out).
     */
    public void setPasswordAnswer(String answer) {
        synchronized (state) {
            state.passwordAnswer = answer;
        }
    }

    /** The log uploads received so far (each the posted JSON). */
    public List<String> getLogUploads() {
        synchronized (state) {
            return new ArrayList<>(state.logUploads);
        }
    }

    /**
     * The push messages that the backend sends to a push client id (the Getui transmission payloads): one
     * "收款" data message for each paid order of each shop of the users who uploaded that id
     * (user.uploadPushToken), oldest first. The payload is {isNotice, msgData}, msgData being the order as
     * a JSON string (messageType 1000001, as business.push.IGTIntentService reads it).
     */
    public List<String> getPushes(String clientId) {
        List<String> pushes = new ArrayList<>();
        synchronized (state) {
            for (Map.Entry<String, JsonObject> entry : state.pushTokens.entrySet()) {
                if (!clientId.equals(str(entry.getValue(), "pushToken"))) {
                    continue;
                }
                for (Shop shop : state.shopsOf(entry.getKey())) {
                    for (Order o : state.orders) {
                        if (o.shopId != shop.id || o.status == Order.PAYING) {
                            continue;
                        }
                        BigDecimal amount = State.yuan(o.cents);
                        JsonObject body = json("messageType", 1000001, "title", "收款通知",
                                "body", (o.payWay == 1 ? "微信" : "支付宝") + "收款" + amount.toPlainString() + "元",
                                "orderId", o.orderNo, "shopId", String.valueOf(shop.id), "source", 2, "orderType", 1,
                                "receiptAmount", amount, "orderDetailUrl", state.pageUrl("orders", shop) + "&orderId=" + o.orderNo);
                        pushes.add(GSON.toJson(json("isNotice", false, "msgData", GSON.toJson(body))));
                    }
                }
            }
        }
        return pushes;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
    }

    static void log(String message) {
        System.out.println("[gateway] " + message);
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Taken from the raw target, since a doubled slash ("//shop/...") would read as a host.
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8").replaceAll("/+", "/");
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && path.endsWith("/shop/queversion.php")) {
                // The version check answers in GBK (unnamed.HttpUtils reads it so).
                send(exchange, 200, "application/json; charset=gbk",
                        GSON.toJson(versionCheck(query(rawQuery))).getBytes(Charset.forName("GBK")));
            } else if ("POST".equals(method) && path.endsWith("/log/appreport")) {
                sendJson(exchange, logUpload(new String(body, StandardCharsets.UTF_8)));
            } else if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
            } else if ("GET".equals(method) && path.startsWith("/h5/")) {
                String page = path.substring("/h5/".length());
                send(exchange, 200, "text/html; charset=utf-8",
                        state.page(page, query(rawQuery)).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && ("/".equals(path) || "/weburl".equals(path))) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                sendJson(exchange, gatewayCall(path, contentType, body));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject gatewayCall(String path, String contentType, byte[] body) {
        String module;
        String method;
        String token;
        JsonObject data;
        Map<String, List<Part>> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            data = new JsonObject();
            for (Part part : Part.parse(contentType, body)) {
                if (part.fileName == null) {
                    data.addProperty(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                } else {
                    files.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part);
                }
            }
            module = str(data, "module");
            method = str(data, "method");
            token = str(data, "token");
        } else {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return reply(ERR_PARAM, "请求格式错误", null);
            }
            module = str(request, "module");
            method = str(request, "method");
            JsonObject base = request.has("base") && request.get("base").isJsonObject()
                    ? request.getAsJsonObject("base") : new JsonObject();
            token = str(base, "token");
            data = request.has("data") && request.get("data").isJsonObject()
                    ? request.getAsJsonObject("data") : new JsonObject();
        }
        if ("/weburl".equals(path) && !"appWebUrl".equals(method)) {
            return reply(ERR_UNKNOWN_METHOD, "未知接口: weburl " + module + "." + method, null);
        }
        log("<- " + module + "." + method + " " + data);
        JsonObject reply;
        synchronized (state) {
            try {
                reply = reply(0, "成功", state.call(module, method, token, data, files));
            } catch (ApiException e) {
                reply = reply(e.errno, e.getMessage(), null);
            }
        }
        log("-> " + reply);
        return reply;
    }

    private JsonObject versionCheck(Map<String, String> query) {
        int verCode = 0;
        try {
            verCode = Integer.parseInt(query.getOrDefault("VerCode", "0"));
        } catch (NumberFormatException e) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errno", ERR_PARAM);
            reply.addProperty("errmsg", "VerCode 无效");
            return reply;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        synchronized (state) {
            JsonObject latest = state.latestVersion;
            if (latest != null && latest.get("VerCode").getAsInt() > verCode) {
                reply.addProperty("errmsg", "有新版本");
                JsonObject app = latest.deepCopy();
                // The size of the package, when it is one of the files served here (the app checks it).
                String url = app.get("Url").getAsString();
                Part file = state.files.get(url.substring(url.lastIndexOf('/') + 1));
                if (file != null && url.startsWith(state.baseUrl + "files/")) {
                    app.addProperty("Size", file.bytes.length);
                }
                reply.add("APP", app);
            } else {
                reply.addProperty("errmsg", "已是最新版本");
                JsonObject app = new JsonObject();
                app.addProperty("Force", 0);
                app.addProperty("VerCode", verCode);
                app.addProperty("VerName", latest != null ? latest.get("VerName").getAsString() : "");
                app.addProperty("Date", State.day(new Date()));
                app.addProperty("Url", "");
                app.addProperty("Description", "");
                app.addProperty("Size", 0);
                reply.add("APP", app);
            }
        }
        return reply;
    }

    private JsonObject logUpload(String body) {
        synchronized (state) {
            state.logUploads.add(body);
        }
        log("log upload (" + body.length() + " chars): " + (body.length() > 300 ? body.substring(0, 300) + "…" : body));
        return reply(0, "成功", null);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Part file;
        synchronized (state) {
            file = state.files.get(name);
        }
        if (file == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.contentType != null ? file.contentType : "application/octet-stream", file.bytes);
        }
    }

    static JsonObject reply(int errno, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", errno);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- request values

    /** A value of data as text: strings as they are, numbers and booleans as JSON writes them; null when absent. */
    static String str(JsonObject data, String key) {
        JsonElement e = data.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String text(JsonObject data, String key) {
        String value = str(data, key);
        return value == null ? "" : value;
    }

    /** An int of data, given as a number or a numeric string. */
    static int integer(JsonObject data, String key, int fallback) {
        String value = str(data, key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return new BigDecimal(value.trim()).intValue();
        } catch (NumberFormatException e) {
            throw new ApiException(ERR_PARAM, "参数 " + key + " 无效");
        }
    }

    static int required(JsonObject data, String key) {
        int value = integer(data, key, Integer.MIN_VALUE);
        if (value == Integer.MIN_VALUE) {
            throw new ApiException(ERR_PARAM, "缺少参数 " + key);
        }
        return value;
    }

    static JsonObject json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return GSON.toJsonTree(map).getAsJsonObject();
    }

    static JsonElement tree(Object value) {
        return GSON.toJsonTree(value);
    }

    static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;

        ApiException(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;

        static List<Part> parse(String contentType, byte[] body) {
            List<Part> parts = new ArrayList<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                throw new ApiException(ERR_PARAM, "multipart 缺少 boundary");
            }
            String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the next boundary
                part.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        private static String attribute(String header, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- state and handlers

    /** Everything the gateway knows; each call runs under the lock of this object. */
    static class State {
        String baseUrl;
        final Random random = new Random();
        final Map<String, String> codes = new LinkedHashMap<>();          // mobile → last sms code
        final Map<String, String> tokens = new LinkedHashMap<>();         // token → mobile
        final Map<String, String> tokenOfMobile = new LinkedHashMap<>();  // mobile → current token
        final Map<String, Integer> currentShop = new LinkedHashMap<>();   // mobile → chosen shop
        final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
        String passwordAnswer = "confirm";
        final Map<Integer, Shop> shops = new LinkedHashMap<>();
        final List<Employee> employees = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final Map<String, JsonObject> cardChecks = new LinkedHashMap<>(); // flow_no → BankCardVerifyData
        final Map<String, JsonObject> checkedCards = new LinkedHashMap<>(); // flow_no → the card that was verified
        final List<JsonObject> evaluations = new ArrayList<>();
        final List<String> logUploads = new ArrayList<>();
        JsonObject latestVersion;
        int nextId = 1;
        int nextShopId = 10001;

        JsonElement call(String module, String method, String token, JsonObject d, Map<String, List<Part>> files) {
            String name = module + "." + method;
            switch (name) {
                case "user.sendCode": return sendCode(d);
                case "user.userLogin": return userLogin(d);
                case "app.appWebUrl": return appWebUrl(d);
                case "province.provinceList": return provinceList();
                case "province.cityList": return cityList(d);
                case "province.districtList": return districtList(d);
                case "province.payProvinceList": return payProvinceList();
                case "province.payCityList": return payCityList(d);
                case "evaluation.evaluationMsgTypeList": return evaluationTypes();
                default:
                    break;
            }
            String mobile = session(token);
            switch (name) {
                case "user.manageShop": return manageShop(mobile, d);
                case "user.manageShopList": return manageShopList(mobile, d);
                case "user.userRole": return userRole(d);
                case "user.uploadPushToken": pushTokens.put(mobile, d); return null;
                case "user.userLogout": tokens.remove(token); tokenOfMobile.remove(mobile); return null;
                case "user.addEmployee": return addEmployee(mobile, d);
                case "user.employeeList": return employeeList(mobile, d);
                case "user.editEmployee": return editEmployee(mobile, d);
                case "user.wxuserList": return wxuserList(mobile, d);
                case "user.wxuserUnbind": return wxuserUnbind(mobile, d);
                case "shop.registerShop": return registerShop(mobile, d, false);
                case "shop.registerBrandShop": return registerShop(mobile, d, true);
                case "shop.changeShop": return changeShop(mobile, d);
                case "shop.shopDetail": return shopDetail(shop(mobile, d, "shopId"));
                case "shop.editShopDetail": return editShopDetail(mobile, d);
                case "shop.shopDoorAndEnvPhoto": return tree(shop(mobile, d, "shopId").photos);
                case "shop.addShopDoorOrEnvPhoto": return addPhoto(mobile, d);
                case "shop.editShopDoorOrEnvPhoto": return editPhoto(mobile, d);
                case "shop.shopStatistics": return shopStatistics(shop(mobile, d, "shopId"));
                case "shop.shopDeviceList": return deviceList(shop(mobile, d, "shopId"));
                case "shop.necessaryH5": return necessaryH5(shop(mobile, d, "shopId"));
                case "shop.allH5": return h5Groups(shop(mobile, d, "shopId"), false);
                case "shop.dataH5": return h5Groups(shop(mobile, d, "shopId"), true);
                case "shop.shopDetailH5": return shopDetailH5(shop(mobile, d, "shopId"));
                case "shop.shopOrders": return shopOrders(shop(mobile, d, "shopId"), d);
                case "shop.shopReceipt": return shopReceipt(shop(mobile, d, "shopId"), d);
                case "yunvoice.addYunVoice": return addYunVoice(mobile, d);
                case "mwqrcode.qrEdit": return qrEdit(mobile, d);
                case "mwqrcode.qrList": return qrList(shop(mobile, d, "shopId"));
                case "mwqrcode.qrDetail": return qrDetail(mobile, d);
                case "pay.bankCode": return bankCode();
                case "pay.branchBankCode": return branchBankCode(d);
                case "pay.bankCardVerify": return bankCardVerify(mobile, d);
                case "pay.bankCardVerifyResult": return bankCardVerifyResult(d);
                case "pay.registerHeLiPay": return registerHeLiPay(mobile, d);
                case "pay.registerHeLiPayInfo": return registerHeLiPayInfo(shop(mobile, d, "shopId"));
                case "pay.editRegisterMyBank": return editRegisterMyBank(mobile, d);
                case "pay.payStatus": return payStatus(shop(mobile, d, "shopId"));
                case "pay.payFee": return json("payFee", shop(mobile, d, "shopId").feeText());
                case "pay.genNewLandCode": return genNewLandCode(mobile, d);
                case "pay.microPay": return microPay(mobile, d);
                case "pay.queryPayResult": return queryPayResult(mobile, d);
                case "pay.msyOrderList": return msyOrderList(mobile, d);
                case "pay.msyOrderDetail": return msyOrderDetail(mobile, d);
                case "pay.msyOrderStatistics": return msyOrderStatistics(mobile, d);
                case "pay.msyOrderRefund": return refund(mobile, d, true);
                case "pay.msyOrderRefundOperateIdList": return operateIds(mobile, d);
                case "pay.payStatement": return payStatement(mobile, d);
                case "winpos.miaofuOrderSummary": return miaofuSummary(mobile, d);
                case "winpos.miaofuOrderList": return miaofuOrderList(mobile, d);
                case "winpos.miaofuOrderDetail": return miaofuOrderDetail(mobile, d);
                case "winpos.miaofuOrderTableList": return miaofuTableList(mobile, d);
                case "winpos.miaofuOrderRefund": return refund(mobile, d, false);
                case "data.payDataTrend": return payDataTrend(mobile, d);
                case "evaluation.addEvaluationMsg": return addEvaluation(mobile, d);
                case "file.uploadNormalImage": return json("image", store(files, "file", "normal"));
                case "file.uploadEncryptImage": return json("image", store(files, "file", "encrypt"));
                case "baidu.baiduAiVerify": return baiduAiVerify(d, files);
                default:
                    throw new ApiException(ERR_UNKNOWN_METHOD, "未知接口: " + name);
            }
        }

        // ------------------------------------------------------------ session, users, staff

        String session(String token) {
            if (token == null || token.isEmpty()) {
                throw new ApiException(ERR_NOT_LOGGED_IN, "请先登录");
            }
            String mobile = tokens.get(token);
            // A token this gateway never gave (e.g. kept from before a restart) ends the session the
            // same way as a newer login elsewhere, so the app returns to its login screen.
            if (mobile == null) {
                throw new ApiException(ERR_LOGGED_IN_ELSEWHERE, "登录已失效，请重新登录");
            }
            if (!token.equals(tokenOfMobile.get(mobile))) {
                throw new ApiException(ERR_LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录");
            }
            return mobile;
        }

        static String checkMobile(String mobile) {
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new ApiException(ERR_PARAM, "请输入正确的手机号");
            }
            return mobile;
        }

        JsonElement sendCode(JsonObject d) {
            String mobile = checkMobile(str(d, "mobile"));
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            log("验证码 sms code for " + mobile + ": " + code);
            return null;
        }

        void useCode(String mobile, String code) {
            String expected = codes.get(mobile);
            if (expected == null) {
                throw new ApiException(ERR_PARAM, "请先获取验证码");
            }
            if (!expected.equals(code)) {
                throw new ApiException(ERR_PARAM, "验证码错误");
            }
            codes.remove(mobile);
        }

        JsonElement userLogin(JsonObject d) {
            String mobile = checkMobile(str(d, "mobile"));
            useCode(mobile, str(d, "mobileCode"));
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
            tokens.put(token, mobile);
            tokenOfMobile.put(mobile, token);
            return json("token", token);
        }

        /** -1 for the shop's owner, -2 for a cashier, 0 for none. */
        int roleOf(String mobile, Shop shop) {
            if (shop.ownerMobile.equals(mobile)) {
                return -1;
            }
            Employee e = employee(mobile, shop.id);
            return e == null ? 0 : e.roleId;
        }

        Employee employee(String mobile, int shopId) {
            for (Employee e : employees) {
                if (e.shopId == shopId && e.mobile.equals(mobile) && e.state != 2) {
                    return e;
                }
            }
            return null;
        }

        List<Shop> shopsOf(String mobile) {
            List<Shop> result = new ArrayList<>();
            for (Shop shop : shops.values()) {
                if (roleOf(mobile, shop) != 0) {
                    result.add(shop);
                }
            }
            return result;
        }

        /** The shop named by data[key], which the caller must own or work in. */
        Shop shop(String mobile, JsonObject d, String key) {
            Shop shop = shops.get(required(d, key));
            if (shop == null) {
                throw new ApiException(ERR_NOT_FOUND, "门店不存在");
            }
            if (roleOf(mobile, shop) == 0) {
                throw new ApiException(ERR_NOT_FOUND, "无该门店的权限");
            }
            return shop;
        }

        Shop ownShop(String mobile, JsonObject d, String key) {
            Shop shop = shop(mobile, d, key);
            if (roleOf(mobile, shop) != -1) {
                throw new ApiException(ERR_PARAM, "仅店长可以操作");
            }
            return shop;
        }

        JsonObject manageShopData(String mobile, Shop shop) {
            return json("ShopID", shop.id, "ManageShopID", shop.manageShopId, "ShopName", shop.name,
                    "Logo", shop.logo, "roleId", roleOf(mobile, shop), "Cooperation", shop.cooperation);
        }

        JsonElement manageShop(String mobile, JsonObject d) {
            String who = str(d, "mobile") != null ? str(d, "mobile") : mobile;
            List<Shop> mine = shopsOf(who);
            if (mine.isEmpty()) {
                throw new ApiException(ERR_NOT_FOUND, "暂无门店");
            }
            Integer current = currentShop.get(who);
            Shop shop = current != null && shops.containsKey(current) && roleOf(who, shops.get(current)) != 0
                    ? shops.get(current) : mine.get(mine.size() - 1);
            return manageShopData(who, shop);
        }

        JsonElement manageShopList(String mobile, JsonObject d) {
            String who = str(d, "mobile") != null ? str(d, "mobile") : mobile;
            String keyword = text(d, "keyword");
            int page = Math.max(1, integer(d, "page", 1));
            int pageSize = Math.max(1, integer(d, "pageSize", 20));
            List<JsonObject> all = new ArrayList<>();
            for (Shop shop : shopsOf(who)) {
                if (keyword.isEmpty() || shop.name.contains(keyword)) {
                    all.add(manageShopData(who, shop));
                }
            }
            return json("total", all.size(), "shops", page(all, page, pageSize));
        }

        JsonElement userRole(JsonObject d) {
            String mobile = checkMobile(str(d, "mobile"));
            Shop shop = shops.get(required(d, "shopIds"));
            if (shop == null || roleOf(mobile, shop) == 0) {
                throw new ApiException(ERR_NOT_FOUND, "该账号不属于此门店");
            }
            Employee e = employee(mobile, shop.id);
            return json("shopId", shop.id, "roleId", roleOf(mobile, shop),
                    "employeeName", e != null ? e.name : "店长", "mobile", mobile);
        }

        JsonElement addEmployee(String mobile, JsonObject d) {
            Shop shop = ownShop(mobile, d, "shopId");
            String employeeMobile = checkMobile(str(d, "mobile"));
            String name = text(d, "employeeName").trim();
            if (name.isEmpty()) {
                throw new ApiException(ERR_PARAM, "请输入收银员姓名");
            }
            if (roleOf(employeeMobile, shop) != 0) {
                throw new ApiException(ERR_PARAM, "该手机号已是本店员工");
            }
            useCode(employeeMobile, str(d, "mobileCode"));
            Employee e = new Employee();
            e.id = nextId++;
            e.shopId = shop.id;
            e.mobile = employeeMobile;
            e.name = name;
            e.roleId = integer(d, "roleId", -2);
            employees.add(e);
            return null;
        }

        JsonElement employeeList(String mobile, JsonObject d) {
            Shop shop = shop(mobile, d, "shopIds");
            int roleId = integer(d, "roleId", -2);
            List<JsonObject> list = new ArrayList<>();
            for (Employee e : employees) {
                if (e.shopId == shop.id && e.state != 2 && e.roleId == roleId) {
                    list.add(json("id", e.id, "shopId", e.shopId, "employeeName", e.name, "mobile", e.mobile));
                }
            }
            return json("dataList", list);
        }

        JsonElement editEmployee(String mobile, JsonObject d) {
            Shop shop = ownShop(mobile, d, "shopId");
            int id = required(d, "id");
            for (Employee e : employees) {
                if (e.id == id && e.shopId == shop.id && e.state != 2) {
                    e.state = integer(d, "state", e.state);
                    if (e.state != 2) {
                        String name = text(d, "employeeName").trim();
                        e.name = name.isEmpty() ? e.name : name;
                        e.mobile = str(d, "mobile") != null ? checkMobile(str(d, "mobile")) : e.mobile;
                        e.roleId = integer(d, "roleId", e.roleId);
                    }
                    return null;
                }
            }
            throw new ApiException(ERR_NOT_FOUND, "员工不存在");
        }

        JsonElement wxuserList(String mobile, JsonObject d) {
            Shop shop = shop(mobile, d, "shopId");
            return json("rows", shop.wxUsers, "count", shop.wxUsers.size());
        }

        JsonElement wxuserUnbind(String mobile, JsonObject d) {
            Shop shop = ownShop(mobile, d, "shopId");
            int id = required(d, "id");
            for (int i = 0; i < shop.wxUsers.size(); i++) {
                if (shop.wxUsers.get(i).get("id").getAsInt() == id) {
                    shop.wxUsers.remove(i);
                    return null;
                }
            }
            throw new ApiException(ERR_NOT_FOUND, "该微信用户未绑定");
        }

        // ------------------------------------------------------------ shops

        JsonElement registerShop(String mobile, JsonObject d, boolean brand) {
            String name = text(d, "shopName").trim();
            if (name.isEmpty()) {
                throw new ApiException(ERR_PARAM, "请输入门店名称");
            }
            Shop shop = new Shop();
            shop.id = nextShopId++;
            if (brand) {
                int brandId = required(d, "brandId");
                boolean known = false;
                for (Shop other : shopsOf(mobile)) {
                    known |= other.manageShopId == brandId && roleOf(mobile, other) == -1;
                }
                if (!known) {
                    throw new ApiException(ERR_NOT_FOUND, "品牌不存在");
                }
                shop.manageShopId = brandId;
            } else {
                shop.manageShopId = shop.id + 50000;
            }
            shop.ownerMobile = mobile;
            shop.name = name;
            shop.brandName = text(d, "brandName").isEmpty() ? name : text(d, "brandName");
            shop.address = text(d, "address");
            shop.tel = text(d, "tel");
            shop.clientManager = text(d, "clientManager");
            shop.logo = text(d, "logo");
            shop.provinceId = integer(d, "provinceId", 0);
            shop.cityId = integer(d, "cityId", 0);
            shop.cityAreaId = integer(d, "cityAreaId", 0);
            shop.createDate = now();
            if (!text(d, "shoopDoorPhoto").isEmpty()) {
                shop.photos.add(photo(13, text(d, "shoopDoorPhoto")));
            }
            for (String url : text(d, "shopEnvPhoto").split(",")) {
                if (!url.trim().isEmpty()) {
                    shop.photos.add(photo(14, url.trim()));
                }
            }
            shops.put(shop.id, shop);
            return json("shopId", shop.id);
        }

        JsonObject photo(int type, String url) {
            return json("id", nextId++, "type", type, "headImg", url, "wave", url);
        }

        JsonElement changeShop(String mobile, JsonObject d) {
            Shop shop = shop(mobile, d, "shopId");
            currentShop.put(mobile, shop.id);
            return null;
        }

        JsonElement shopDetail(Shop s) {
            JsonObject o = json("shopId", s.id, "shopName", s.name, "manageShopId", s.manageShopId,
                    "countryId", 1, "countryName", "中国", "provinceId", s.provinceId, "cityId", s.cityId,
                    "cityAreaId", s.cityAreaId, "provinceCode", s.provinceId, "cityCode", s.cityId,
                    "cityAreaCode", s.cityAreaId, "provinceName", Areas.name(s.provinceId),
                    "cityName", Areas.name(s.cityId), "cityAreaName", Areas.name(s.cityAreaId),
                    "address", s.address, "location", s.address, "tel", s.tel, "bookPhone", s.tel,
                    "logo", s.logo, "mlogo", s.logo, "tlogo", s.logo, "cooperation", s.cooperation,
                    "state", 1, "clientManager", s.clientManager, "createDate", s.createDate,
                    "lastTime", s.createDate, "shopDoorAndEnvPhoto", s.photos);
            return o;
        }

        JsonElement editShopDetail(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            if (!text(d, "shopName").trim().isEmpty()) {
                s.name = text(d, "shopName").trim();
            }
            s.provinceId = integer(d, "provinceId", s.provinceId);
            s.cityId = integer(d, "cityId", s.cityId);
            s.cityAreaId = integer(d, "cityAreaId", s.cityAreaId);
            s.tel = str(d, "tel") != null ? str(d, "tel") : s.tel;
            s.address = str(d, "shopAddress") != null ? str(d, "shopAddress") : s.address;
            s.logo = str(d, "logo") != null ? str(d, "logo") : s.logo;
            return null;
        }

        JsonElement addPhoto(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            s.photos.add(photo(integer(d, "type", 14), text(d, "image")));
            return null;
        }

        JsonElement editPhoto(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            int id = required(d, "id");
            for (JsonObject p : s.photos) {
                if (p.get("id").getAsInt() == id) {
                    p.addProperty("type", integer(d, "type", p.get("type").getAsInt()));
                    p.addProperty("headImg", text(d, "image"));
                    p.addProperty("wave", text(d, "image"));
                    return null;
                }
            }
            // An id that the shop doesn't have yet (a first photo) adds one.
            s.photos.add(photo(integer(d, "type", 14), text(d, "image")));
            return null;
        }

        JsonElement shopStatistics(Shop s) {
            String today = day(new Date());
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            for (Order o : orders) {
                if (o.shopId == s.id && o.status == Order.PAID && o.time.startsWith(today)) {
                    money = money.add(yuan(o.cents));
                    count++;
                }
            }
            return json("money", money, "count", count);
        }

        JsonElement deviceList(Shop s) {
            return json("posDeviceList", s.posDevices, "yunVoiceBox", s.yunBoxes);
        }

        JsonElement addYunVoice(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            String sn = text(d, "deviceSn").trim();
            if (!sn.matches("[A-Za-z0-9_-]{6,32}")) {
                throw new ApiException(ERR_PARAM, "设备号无效");
            }
            for (Shop other : shops.values()) {
                for (JsonObject box : other.yunBoxes) {
                    if (box.get("device_sn").getAsString().equals(sn) && "actived".equals(box.get("status").getAsString())) {
                        throw new ApiException(ERR_PARAM, "该设备已被绑定");
                    }
                }
            }
            s.yunBoxes.add(json("shop_id", String.valueOf(s.id), "device_sn", sn, "deactive_time", "", "status", "actived"));
            return null;
        }

        JsonElement genNewLandCode(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            String code = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
            Calendar expire = Calendar.getInstance();
            expire.add(Calendar.YEAR, 1);
            s.posDevices.add(json("shop_id", String.valueOf(s.id), "act_code", code, "device_sn", "",
                    "add_time", now(), "update_time", now(), "expire_time", minute(expire.getTime()),
                    "active_time", "", "deactive_time", "", "status", "init"));
            return json("act_code", code, "shop_id", String.valueOf(s.id));
        }

        // ------------------------------------------------------------ H5 pages

        String pageUrl(String page, Shop s) {
            return baseUrl + "h5/" + page + (s == null ? "" : "?shopId=" + s.id);
        }

        JsonElement appWebUrl(JsonObject d) {
            Shop s = str(d, "shopId") == null ? null : shops.get(integer(d, "shopId", 0));
            JsonObject o = new JsonObject();
            for (String page : new String[]{"feed_back", "youzan", "user_agreement", "yunvoice", "msypos", "msyqr", "wxbind"}) {
                o.addProperty(page, pageUrl(page, s));
            }
            return o;
        }

        JsonElement necessaryH5(Shop s) {
            List<JsonObject> h5 = new ArrayList<>();
            h5.add(json("url", pageUrl("orders", s), "icon", "", "title", "订单"));
            h5.add(json("url", pageUrl("data", s), "icon", "", "title", "数据"));
            // the app opens its own list of every service for the entry titled 全部
            h5.add(json("url", pageUrl("all", s), "icon", "", "title", "全部"));
            return json("taobao", pageUrl("taobao", s), "h5", h5);
        }

        JsonElement h5Groups(Shop s, boolean dataOnly) {
            JsonArray groups = new JsonArray();
            List<JsonObject> data = new ArrayList<>();
            data.add(json("url", pageUrl("data", s), "icon", "", "title", "经营数据"));
            data.add(json("url", pageUrl("orders", s), "icon", "", "title", "订单明细"));
            groups.add(json("title", "数据", "list", data));
            if (!dataOnly) {
                List<JsonObject> tools = new ArrayList<>();
                tools.add(json("url", pageUrl("msyqr", s), "icon", "", "title", "收款码"));
                tools.add(json("url", pageUrl("yunvoice", s), "icon", "", "title", "云音箱"));
                groups.add(json("title", "工具", "list", tools));
            }
            return groups;
        }

        JsonElement shopDetailH5(Shop s) {
            List<JsonObject> list = new ArrayList<>();
            // the Air me page picks its three rows out of this list by these titles
            list.add(json("url", pageUrl("shop", s), "icon", "", "title", "门店详情"));
            list.add(json("url", pageUrl("account", s), "icon", "", "title", "收款账号"));
            list.add(json("url", pageUrl("msypos", s), "icon", "", "title", "收银机"));
            return tree(list);
        }

        /** The HTML page behind each H5 URL; the wxbind page binds a WeChat receiver given ?shopId=&nick=. */
        String page(String page, Map<String, String> q) {
            synchronized (this) {
                Shop s = null;
                try {
                    s = shops.get(Integer.parseInt(q.getOrDefault("shopId", "0")));
                } catch (NumberFormatException ignored) {
                    // no shop
                }
                StringBuilder body = new StringBuilder();
                body.append("<h1>").append(escape(page)).append("</h1>");
                if (s != null) {
                    body.append("<p>门店：").append(escape(s.name)).append("（").append(s.id).append("）</p>");
                }
                if ("wxbind".equals(page) && s != null) {
                    String nick = q.get("nick");
                    if (nick != null && !nick.trim().isEmpty()) {
                        String openid = "o" + Long.toHexString(random.nextLong());
                        s.wxUsers.add(json("id", nextId++, "avatar", "", "nick_name", nick.trim(), "create_time", now(),
                                "mw_openid", openid, "third_openid", openid));
                        body.append("<p>已绑定：").append(escape(nick.trim())).append("</p>");
                    }
                    body.append("<form method='get'><input type='hidden' name='shopId' value='").append(s.id)
                            .append("'><input name='nick' placeholder='微信昵称'><button>绑定收款通知</button></form>")
                            .append("<p>已绑定 ").append(s.wxUsers.size()).append(" 人</p>");
                } else if ("msyqr".equals(page) && s != null) {
                    body.append("<p>收款码 ").append(s.qrCodes.size()).append(" 个</p>");
                } else if (("orders".equals(page) || "data".equals(page)) && s != null) {
                    body.append("<p>今日 ").append(shopStatistics(s)).append("</p>");
                } else if ("qr".equals(page)) {
                    String code = q.getOrDefault("code", "");
                    body.append("<p>收款码：").append(escape(code)).append("</p>");
                    // the customer who scanned the shop's code pays an amount here
                    if (s != null && s.qrCodes.containsKey(code)) {
                        if (q.containsKey("amount")) {
                            body.append("<p>").append(escape(payByCode(s, code, q.get("amount"), q.get("payWay")))).append("</p>");
                        }
                        body.append("<form method='get'><input type='hidden' name='shopId' value='").append(s.id)
                                .append("'><input type='hidden' name='code' value='").append(escape(code))
                                .append("'><input name='amount' placeholder='金额'><select name='payWay'><option value='1'>微信</option>")
                                .append("<option value='2'>支付宝</option></select><button>付款</button></form>");
                    }
                }
                return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + escape(page)
                        + "</title></head><body>" + body + "</body></html>";
            }
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
        }

        // ------------------------------------------------------------ pay codes

        JsonElement qrEdit(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            String code = text(d, "mwQr").trim();
            if (code.isEmpty()) {
                throw new ApiException(ERR_PARAM, "收款码无效");
            }
            for (Shop other : shops.values()) {
                if (other != s && other.qrCodes.containsKey(code)) {
                    throw new ApiException(ERR_PARAM, "该收款码已被其他门店绑定");
                }
            }
            s.qrCodes.put(code, text(d, "property"));
            return null;
        }

        JsonElement qrList(Shop s) {
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, String> e : s.qrCodes.entrySet()) {
                list.add(json("code", e.getKey(), "property", e.getValue()));
            }
            return json("list", list);
        }

        JsonElement qrDetail(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            String code = text(d, "mwQrCode");
            if (!s.qrCodes.containsKey(code)) {
                throw new ApiException(ERR_NOT_FOUND, "收款码不存在");
            }
            try {
                return json("url", baseUrl + "h5/qr?shopId=" + s.id + "&code=" + java.net.URLEncoder.encode(code, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        // ------------------------------------------------------------ bank registration

        JsonElement bankCode() {
            List<JsonObject> list = new ArrayList<>();
            for (String[] bank : Areas.BANKS) {
                list.add(json("code", bank[0], "name", bank[1]));
            }
            return json("data", list, "data_type", "bank");
        }

        JsonElement branchBankCode(JsonObject d) {
            String bankCode = text(d, "bankCode");
            String bankName = null;
            for (String[] bank : Areas.BANKS) {
                bankName = bank[0].equals(bankCode) ? bank[1] : bankName;
            }
            int cityCode = integer(d, "cityCode", 0);
            String city = Areas.name(cityCode);
            if (bankName == null || city.isEmpty()) {
                throw new ApiException(ERR_NOT_FOUND, "未找到支行");
            }
            List<JsonObject> list = new ArrayList<>();
            String[] branches = {"分行营业部", "中心支行", "城区支行"};
            for (int i = 0; i < branches.length; i++) {
                list.add(json("code", bankCode + cityCode + (i + 1), "name", bankName + city + branches[i]));
            }
            return json("data", list, "data_type", "branch");
        }

        JsonElement bankCardVerify(String mobile, JsonObject d) {
            ownShop(mobile, d, "shopId");
            String card = text(d, "bankCardNumber").replace(" ", "");
            boolean ok = card.matches("\\d{16,19}") && !text(d, "artificialPersonName").trim().isEmpty()
                    && text(d, "artificialCredentialId").matches("\\d{17}[\\dXx]");
            String flowNo = "F" + (nextId++);
            JsonObject result = json("flow_no", flowNo, "biz_no", "B" + flowNo.substring(1),
                    "account_status", ok ? "DONE" : "FAIL", "desc", ok ? "验证通过" : "银行卡号、姓名或身份证号有误");
            cardChecks.put(flowNo, result);
            checkedCards.put(flowNo, d.deepCopy());
            return result;
        }

        JsonElement bankCardVerifyResult(JsonObject d) {
            JsonObject result = cardChecks.get(text(d, "flowNo"));
            if (result == null) {
                throw new ApiException(ERR_NOT_FOUND, "验证记录不存在");
            }
            return result;
        }

        JsonElement registerHeLiPay(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            for (String key : new String[]{"artificialPersonName", "artificialCredentialId", "bankCardNumber", "bankId"}) {
                if (text(d, key).trim().isEmpty()) {
                    throw new ApiException(ERR_PARAM, "缺少参数 " + key);
                }
            }
            s.bankRequest = d.deepCopy();
            s.feeRate = integer(d, "wxFee", 60);
            // No auditor here: an application passes at once.
            s.payState = 3;
            s.applyTime = now();
            return null;
        }

        JsonElement registerHeLiPayInfo(Shop s) {
            JsonObject r = s.bankRequest;
            if (r == null) {
                return null;
            }
            JsonObject o = json("shopId", s.id, "manageShopId", s.manageShopId, "shop_id", String.valueOf(s.id),
                    "account_no", text(r, "bankCardNumber"), "account_name", text(r, "artificialPersonName"),
                    "account_code", text(r, "bankCardNumber"), "bank_id", text(r, "bankId"),
                    "bank_name", text(r, "bankName"), "branch_code", text(r, "branchBankId"),
                    "branch_name", text(r, "branchBankName"), "account_province", integer(r, "bankProvince", 0),
                    "account_city", integer(r, "bankCity", 0), "province_name", Areas.name(integer(r, "bankProvince", 0)),
                    "city_name", Areas.name(integer(r, "bankCity", 0)), "account_type", text(r, "accountType"),
                    "merchant_name", s.name, "merchant_short_name", s.name, "address", text(r, "shopAddress"),
                    "link_man", text(r, "artificialPersonName"), "link_man_phone", text(r, "artificialPhone"),
                    "legal_name", text(r, "artificialPersonName"), "legal_id_card", text(r, "artificialCredentialId"),
                    "legal_start_date", text(r, "artificialCredentialStartDate"),
                    "legal_end_date", text(r, "artificialCredentialEndDate"),
                    "artificialPersonName", text(r, "artificialPersonName"),
                    "artificialCredentialId", text(r, "artificialCredentialId"),
                    "artificialPhone", text(r, "artificialPhone"),
                    "artificialCredentialFront", text(r, "artificialCredentialFront"),
                    "artificialCredentialBack", text(r, "artificialCredentialBack"),
                    "groupPhoto", text(r, "groupPhoto"), "servicePhone", text(r, "shopServicePhone"),
                    "updateTime", s.applyTime,
                    "picture_list", json("LEGAL_ID_FRONT", text(r, "artificialCredentialFront"),
                            "LEGAL_ID_OPPOSITE", text(r, "artificialCredentialBack"),
                            "SITE_DOORPLATE", text(r, "shoopDoorPhoto"), "SITE_BUSINESS_AREA", text(r, "shopEnvPhoto")),
                    "pay_type", json("alipay", text(r, "aliFee"), "wxpay", text(r, "wxFee")));
            return o;
        }

        JsonElement editRegisterMyBank(String mobile, JsonObject d) {
            Shop s = ownShop(mobile, d, "shopId");
            if (s.bankRequest == null) {
                throw new ApiException(ERR_NOT_FOUND, "尚未开通收款");
            }
            // the settlement account becomes the card that the given verification passed
            JsonObject card = checkedCards.get(text(d, "accountVerifyId"));
            if (card == null || !"DONE".equals(text(cardChecks.get(text(d, "accountVerifyId")), "account_status"))) {
                throw new ApiException(ERR_PARAM, "请先银行卡验证");
            }
            for (String key : new String[]{"bankCardNumber", "bankId", "bankName", "branchBankId", "branchBankName", "bankProvince", "bankCity"}) {
                if (card.has(key)) {
                    s.bankRequest.add(key, card.get(key));
                }
            }
            for (String key : new String[]{"accountVerifyId", "shopName", "shopServicePhone"}) {
                if (str(d, key) != null) {
                    s.bankRequest.addProperty(key, str(d, key));
                }
            }
            return null;
        }

        JsonElement payStatus(Shop s) {
            JsonObject o = json("wxpay", s.payState, "alipay", s.payState, "epay", s.payState,
                    "message", s.payState == 3 ? "已开通" : "未开通");
            if (s.bankRequest != null) {
                o.add("applyStatus", json("apply_id", String.valueOf(s.id), "shop_id", String.valueOf(s.id),
                        "shop_name", s.name, "pay_type", "wxpay,alipay", "principal", text(s.bankRequest, "artificialPersonName"),
                        "apply_date", s.applyTime.substring(0, 10), "apply_time", s.applyTime,
                        "audit_status", s.payState == 3 ? "SUCCESS" : "INIT", "desc", "审核通过", "audit_time", s.applyTime));
            }
            return o;
        }

        // ------------------------------------------------------------ payments and orders

        JsonElement microPay(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            String code = text(d, "micro").trim();
            if (!code.matches("(1[0-5]|2[5-9]|30)\\d{16}")) {
                throw new ApiException(ERR_PAY, "付款码无效，请顾客刷新付款码后重试");
            }
            long cents;
            try {
                cents = new BigDecimal(text(d, "fee").trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
            } catch (RuntimeException e) {
                throw new ApiException(ERR_PARAM, "金额无效");
            }
            if (cents <= 0) {
                throw new ApiException(ERR_PARAM, "金额必须大于0");
            }
            Order o = new Order();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%06d", nextId++);
            o.shopId = s.id;
            o.payWay = code.startsWith("1") ? 1 : 2;
            o.type = Order.MERCHANT_SCAN;
            o.cents = cents;
            o.operateId = text(d, "operateId");
            o.time = now();
            // From 1000 yuan on the customer confirms with a password; queryPayResult then finds it paid.
            o.status = cents >= 100000 ? Order.PAYING : Order.PAID;
            o.tableNo = "";
            orders.add(o);
            return microPayData(o);
        }

        /** A customer pays yuan through the shop's code on its page: a paid order of the customer-scans kind. */
        String payByCode(Shop s, String code, String amount, String payWay) {
            long cents;
            try {
                cents = new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
            } catch (RuntimeException e) {
                return "金额无效";
            }
            if (cents <= 0) {
                return "金额必须大于0";
            }
            Order o = new Order();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%06d", nextId++);
            o.shopId = s.id;
            o.payWay = "2".equals(payWay) ? 2 : 1;
            o.type = Order.CUSTOMER_SCAN;
            o.cents = cents;
            o.operateId = "";
            o.time = now();
            o.status = Order.PAID;
            // the detail's 收款码 row names the code that was paid through (its property's table_no)
            o.tableNo = text(JsonParser.parseString(s.qrCodes.get(code)).getAsJsonObject(), "table_no");
            orders.add(o);
            return "已付款 ¥" + yuan(cents).toPlainString();
        }

        JsonObject microPayData(Order o) {
            return json("orderNo", o.orderNo, "orderStatus", o.status == Order.PAYING ? 3 : 1, "payFailMsg", "");
        }

        Order order(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            String orderNo = text(d, "orderId");
            for (Order o : orders) {
                if (o.shopId == s.id && o.orderNo.equals(orderNo)) {
                    return o;
                }
            }
            throw new ApiException(ERR_NOT_FOUND, "订单不存在");
        }

        JsonElement queryPayResult(String mobile, JsonObject d) {
            Order o = order(mobile, d);
            if (o.status == Order.PAYING && "decline".equals(passwordAnswer)) {
                orders.remove(o);
                return json("orderNo", o.orderNo, "orderStatus", 2, "payFailMsg", "顾客取消了支付");
            }
            if (o.status == Order.PAYING && "confirm".equals(passwordAnswer)) {
                o.status = Order.PAID;
                o.time = now();
            }
            return microPayData(o);
        }

        /** Orders of the shop in [startDate, endDate] (a bare day covers the whole day), newest first. */
        List<Order> ordersIn(String mobile, JsonObject d, boolean paidOnly) {
            Shop s = shop(mobile, d, "shopId");
            String start = bound(text(d, "startDate"), true);
            String end = bound(text(d, "endDate"), false);
            int payWay = integer(d, "payWay", 0);
            String operators = text(d, "operateId");
            String tables = text(d, "tableNos");
            List<Order> result = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.shopId != s.id || (paidOnly && o.status == Order.PAYING)
                        || (!start.isEmpty() && o.time.compareTo(start) < 0)
                        || (!end.isEmpty() && o.time.compareTo(end) > 0)
                        || (payWay != 0 && o.payWay != payWay)
                        || (!operators.isEmpty() && !listed(operators, o.operateId))
                        || (!tables.isEmpty() && !listed(tables, o.tableNo))) {
                    continue;
                }
                result.add(o);
            }
            return result;
        }

        /**
         * The orders of one tab of the app's order list: the POS kinds (orderType 1–3, OrderFormatter.orderTypeName)
         * under POS机 (pay.msy*), the shop's own (bizType 11–15, OrderFormatter.payTypeName) under 美收银 (winpos.miaofu*).
         */
        static List<Order> ofTab(List<Order> list, boolean winpos) {
            List<Order> result = new ArrayList<>();
            for (Order o : list) {
                if ((o.type >= Order.CUSTOMER_SCAN) == winpos) {
                    result.add(o);
                }
            }
            return result;
        }

        static boolean listed(String commaList, String value) {
            for (String item : commaList.split(",")) {
                if (item.trim().equals(value)) {
                    return true;
                }
            }
            return false;
        }

        static String bound(String date, boolean start) {
            String d = date.trim();
            if (d.length() == 7) {
                return start ? d + "-01 00:00:00" : d + "-31 23:59:59";
            }
            if (d.length() == 10) {
                return d + (start ? " 00:00:00" : " 23:59:59");
            }
            return d;
        }

        /** orderType: how the order was paid (Order.type). */
        JsonObject posOrder(Order o, Shop s, boolean detail) {
            BigDecimal cents = new BigDecimal(o.cents);
            JsonObject j = json("orderNo", o.orderNo, "orderStatus", o.posStatus(), "shopName", s.name,
                    "shopId", String.valueOf(s.id), "orderTime", o.time, "total", cents, "shopReceipt", cents,
                    "orderType", o.type, "payTime", o.time, "payWay", o.payWay, "payMoney", cents);
            if (detail) {
                j.addProperty("platDiscount", 0);
                j.addProperty("merchantDiscount", 0);
                j.addProperty("mwDiscount", 0);
                j.addProperty("shopDiscount", 0);
                j.addProperty("memberDiscount", 0);
                j.addProperty("operateId", o.operateId);
                if (o.status == Order.REFUNDED) {
                    j.addProperty("refundTime", o.refundTime);
                    j.addProperty("refundOperateId", o.refundOperateId);
                }
            }
            return j;
        }

        JsonElement msyOrderList(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            List<JsonObject> all = new ArrayList<>();
            for (Order o : ofTab(ordersIn(mobile, d, true), false)) {
                all.add(posOrder(o, s, false));
            }
            return json("num", all.size(), "data", page(all, Math.max(1, integer(d, "page", 1)), Math.max(1, integer(d, "pageSize", 20))));
        }

        JsonElement msyOrderDetail(String mobile, JsonObject d) {
            return posOrder(order(mobile, d), shop(mobile, d, "shopId"), true);
        }

        JsonElement msyOrderStatistics(String mobile, JsonObject d) {
            long paid = 0;
            long refunded = 0;
            int paidCount = 0;
            int refundCount = 0;
            for (Order o : ofTab(ordersIn(mobile, d, true), false)) {
                paid += o.cents;
                paidCount++;
                if (o.status == Order.REFUNDED) {
                    refunded += o.refundCents;
                    refundCount++;
                }
            }
            return json("allPayMoney", yuan(paid).toPlainString(), "allShopReceipt", yuan(paid - refunded),
                    "allPayCount", paidCount, "allRefund", yuan(refunded).toPlainString(), "allRefundCount", refundCount);
        }

        JsonElement refund(String mobile, JsonObject d, boolean msy) {
            Order o = order(mobile, d);
            if (o.status != Order.PAID) {
                throw new ApiException(ERR_PAY, o.status == Order.REFUNDED ? "该订单已退款" : "订单未支付，不能退款");
            }
            long cents = o.cents;
            if (msy && !text(d, "refundAmount").trim().isEmpty()) {
                try {
                    cents = new BigDecimal(text(d, "refundAmount").trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
                } catch (RuntimeException e) {
                    throw new ApiException(ERR_PARAM, "退款金额无效");
                }
                if (cents <= 0 || cents > o.cents) {
                    throw new ApiException(ERR_PARAM, "退款金额超出订单金额");
                }
            }
            o.status = Order.REFUNDED;
            o.refundCents = cents;
            o.refundTime = now();
            o.refundOperateId = text(d, "refundOperateId");
            return null;
        }

        JsonElement operateIds(String mobile, JsonObject d) {
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            for (Order o : ofTab(ordersIn(mobile, d, true), false)) {
                if (!o.operateId.isEmpty()) {
                    ids.add(o.operateId);
                }
                if (o.refundOperateId != null && !o.refundOperateId.isEmpty()) {
                    ids.add(o.refundOperateId);
                }
            }
            return tree(new ArrayList<>(ids));
        }

        JsonElement payStatement(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            Map<Integer, Long> income = new LinkedHashMap<>();
            Map<Integer, Long> owing = new LinkedHashMap<>();
            for (Order o : ordersIn(mobile, d, true)) {
                long net = o.cents - (o.status == Order.REFUNDED ? o.refundCents : 0);
                long fee = new BigDecimal(net * s.feeRate).divide(new BigDecimal(10000), 0, RoundingMode.HALF_UP).longValue();
                income.merge(o.payWay, net, Long::sum);
                owing.merge(o.payWay, net - fee, Long::sum);
            }
            return json("hz_data", json("shop_sum_owing", owing, "ipay_sum", income));
        }

        // ------------------------------------------------------------ the same orders as seen by the POS (winpos)

        JsonObject miaofuOrder(Order o) {
            return json("incomeCount", 1, "payTime", o.time, "payType", o.payWay, "posOrderId", o.orderNo,
                    "sellDate", o.time.substring(0, 10), "sellerAmount", yuan(o.cents),
                    "status", o.status == Order.REFUNDED ? 3 : 1, "tableNo", o.tableNo);
        }

        Map<String, List<Order>> byDay(List<Order> list) {
            Map<String, List<Order>> days = new LinkedHashMap<>();
            for (Order o : list) {
                days.computeIfAbsent(o.time.substring(0, 10), k -> new ArrayList<>()).add(o);
            }
            return days;
        }

        static BigDecimal settled(List<Order> list) {
            long cents = 0;
            for (Order o : list) {
                cents += o.status == Order.REFUNDED ? o.cents - o.refundCents : o.cents;
            }
            return yuan(cents);
        }

        static int incomeCount(List<Order> list) {
            int count = 0;
            for (Order o : list) {
                count += o.status == Order.REFUNDED ? 0 : 1;
            }
            return count;
        }

        JsonElement miaofuSummary(String mobile, JsonObject d) {
            JsonArray result = new JsonArray();
            for (Map.Entry<String, List<Order>> day : byDay(ofTab(ordersIn(mobile, d, true), true)).entrySet()) {
                result.add(json("incomeCount", incomeCount(day.getValue()), "sellDate", day.getKey(),
                        "settlementAmt", settled(day.getValue())));
            }
            return result;
        }

        JsonElement miaofuOrderList(String mobile, JsonObject d) {
            List<Order> all = ofTab(ordersIn(mobile, d, true), true);
            int pageNum = Math.max(1, integer(d, "page", 1));
            int pageSize = Math.max(1, integer(d, "pageSize", 10));
            List<Order> page = page(all, pageNum, pageSize);
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, List<Order>> day : byDay(page).entrySet()) {
                List<Order> wholeDay = byDay(all).get(day.getKey());
                List<JsonObject> rows = new ArrayList<>();
                for (Order o : day.getValue()) {
                    rows.add(miaofuOrder(o));
                }
                groups.add(json("sellDate", day.getKey(), "incomeCount", incomeCount(wholeDay),
                        "settlementAmt", settled(wholeDay), "list", rows));
            }
            return json("total", all.size(), "pages", (all.size() + pageSize - 1) / pageSize,
                    "pageNum", pageNum, "pageSize", pageSize, "list", groups);
        }

        JsonElement miaofuOrderDetail(String mobile, JsonObject d) {
            Order o = order(mobile, d);
            BigDecimal amount = yuan(o.cents);
            return json("bizType", o.type, "buyerAmount", amount, "operator", o.operateId, "payTime", o.time,
                    "payType", o.payWay, "platformDiscountAmount", BigDecimal.ZERO, "posOrderId", o.orderNo,
                    "sellerAmount", amount, "shopGuid", o.shopId, "status", o.status == Order.REFUNDED ? 3 : 1,
                    "tableNo", o.tableNo);
        }

        JsonElement miaofuTableList(String mobile, JsonObject d) {
            LinkedHashSet<String> tables = new LinkedHashSet<>();
            for (Order o : ofTab(ordersIn(mobile, d, true), true)) {
                if (!o.tableNo.isEmpty()) {
                    tables.add(o.tableNo);
                }
            }
            return tree(new ArrayList<>(tables));
        }

        // ------------------------------------------------------------ trend and air statistics

        JsonElement payDataTrend(String mobile, JsonObject d) {
            Shop s = shop(mobile, d, "shopId");
            int dateType = integer(d, "dateType", 1);
            if (text(d, "startDate").trim().length() < 7 || text(d, "endDate").trim().length() < 7) {
                throw new ApiException(ERR_PARAM, "缺少起止日期");
            }
            Calendar from = parseDay(bound(text(d, "startDate"), true));
            Calendar last = parseDay(bound(text(d, "endDate"), false).substring(0, 8) + "01");
            Calendar to = parseDay(text(d, "endDate").trim().length() == 7
                    ? day(endOfMonth(last).getTime()) : bound(text(d, "endDate"), false));
            List<JsonObject> rows = new ArrayList<>();
            Calendar cursor = (Calendar) from.clone();
            while (!cursor.after(to) && rows.size() < 400) {
                Calendar bucketEnd = (Calendar) cursor.clone();
                if (dateType == 2) {
                    // weeks run Monday to Sunday: a bucket ends on the Sunday of its first day's week
                    while (bucketEnd.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        bucketEnd.add(Calendar.DAY_OF_MONTH, 1);
                    }
                } else if (dateType == 3) {
                    bucketEnd = endOfMonth(cursor);
                }
                if (bucketEnd.after(to)) {
                    bucketEnd = (Calendar) to.clone();
                }
                rows.add(trendRow(s, day(cursor.getTime()), day(bucketEnd.getTime()), dateType));
                cursor = (Calendar) bucketEnd.clone();
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            return json("total", rows.size(), "dataList", rows);
        }

        JsonObject trendRow(Shop s, String start, String end, int dateType) {
            long all = 0;
            long wx = 0;
            long zfb = 0;
            int count = 0;
            for (Order o : orders) {
                String dayOf = o.time.substring(0, 10);
                if (o.shopId != s.id || o.status != Order.PAID || dayOf.compareTo(start) < 0 || dayOf.compareTo(end) > 0) {
                    continue;
                }
                all += o.cents;
                count++;
                if (o.payWay == 1) {
                    wx += o.cents;
                } else {
                    zfb += o.cents;
                }
            }
            BigDecimal amount = yuan(all);
            return json("dayId", dateType == 3 ? start.substring(0, 7) + "-01" : start, "startDate", start, "endDate", end,
                    "payAvgAmount", count == 0 ? BigDecimal.ZERO : amount.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP),
                    "payAmount", amount, "payAllQty", new BigDecimal(count),
                    "payAllWxAmount", yuan(wx), "payAllWxAmountRate", rate(wx, all),
                    "payAllZfbAmount", yuan(zfb), "payAllZfbAmountRate", rate(zfb, all),
                    "payAllYlAmount", BigDecimal.ZERO, "payAllYlAmountRate", BigDecimal.ZERO);
        }

        static BigDecimal rate(long part, long all) {
            return all == 0 ? BigDecimal.ZERO : new BigDecimal(part * 100).divide(new BigDecimal(all), 2, RoundingMode.HALF_UP);
        }

        JsonElement shopOrders(Shop s, JsonObject d) {
            long all = 0;
            int count = 0;
            for (Order o : paidBetween(s, d)) {
                all += o.cents;
                count++;
            }
            return json("originalAmt", yuan(all), "billSum", count,
                    "billAmtAvg", count == 0 ? BigDecimal.ZERO : yuan(all).divide(new BigDecimal(count), 2, RoundingMode.HALF_UP));
        }

        JsonElement shopReceipt(Shop s, JsonObject d) {
            long all = 0;
            for (Order o : paidBetween(s, d)) {
                all += o.cents;
            }
            return json("actualAmt", yuan(all));
        }

        List<Order> paidBetween(Shop s, JsonObject d) {
            String start = bound(text(d, "startDate"), true);
            String end = bound(text(d, "endDate"), false);
            List<Order> result = new ArrayList<>();
            for (Order o : orders) {
                if (o.shopId == s.id && o.status == Order.PAID
                        && (start.isEmpty() || o.time.compareTo(start) >= 0) && (end.isEmpty() || o.time.compareTo(end) <= 0)) {
                    result.add(o);
                }
            }
            return result;
        }

        // ------------------------------------------------------------ provinces

        JsonElement provinceList() {
            List<JsonObject> list = new ArrayList<>();
            for (int id : Areas.children(0)) {
                list.add(json("id", id, "name", Areas.name(id)));
            }
            return tree(list);
        }

        JsonElement cityList(JsonObject d) {
            List<JsonObject> list = new ArrayList<>();
            for (int id : Areas.children(required(d, "provinceId"))) {
                list.add(json("cityId", id, "cityName", Areas.name(id)));
            }
            return tree(list);
        }

        JsonElement districtList(JsonObject d) {
            List<JsonObject> list = new ArrayList<>();
            for (int id : Areas.children(required(d, "cityId"))) {
                list.add(json("id", id, "name", Areas.name(id)));
            }
            return tree(list);
        }

        JsonElement payProvinceList() {
            List<JsonObject> list = new ArrayList<>();
            for (int id : Areas.children(0)) {
                list.add(json("code", id, "name", Areas.name(id)));
            }
            return tree(list);
        }

        JsonElement payCityList(JsonObject d) {
            List<JsonObject> list = new ArrayList<>();
            for (int id : Areas.children(required(d, "provinceId"))) {
                list.add(json("code", id, "name", Areas.name(id)));
            }
            return tree(list);
        }

        // ------------------------------------------------------------ feedback and files

        JsonElement evaluationTypes() {
            List<JsonObject> rows = new ArrayList<>();
            String[] types = {"功能建议", "使用问题", "收款问题", "其他"};
            for (int i = 0; i < types.length; i++) {
                rows.add(json("id", i + 1, "evaluation_type", types[i], "status", 1, "create_time", "", "update_time", ""));
            }
            return json("rows", rows);
        }

        JsonElement addEvaluation(String mobile, JsonObject d) {
            String message = text(d, "evaluationMessage").trim();
            if (message.isEmpty()) {
                throw new ApiException(ERR_PARAM, "请填写反馈内容");
            }
            JsonObject e = json("id", nextId++, "shop_id", text(d, "shopId"), "shop_name", text(d, "shopName"),
                    "device_id", text(d, "deviceId"), "phone", text(d, "phone").isEmpty() ? mobile : text(d, "phone"),
                    "evaluation_type", text(d, "evaluationType"), "evaluation_message", message,
                    "evaluation_images", text(d, "evaluationImages"), "create_time", now(), "update_time", now());
            evaluations.add(e);
            return e;
        }

        String store(Map<String, List<Part>> files, String partName, String kind) {
            List<Part> parts = files.get(partName);
            if (parts == null || parts.isEmpty() || parts.get(0).bytes.length == 0) {
                throw new ApiException(ERR_PARAM, "请选择图片");
            }
            Part part = parts.get(0);
            String original = part.fileName == null ? "" : part.fileName;
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            String name = kind + "-" + (nextId++) + ext;
            files.get(partName).remove(0);
            this.files.put(name, part);
            return baseUrl + "files/" + name;
        }

        JsonElement baiduAiVerify(JsonObject d, Map<String, List<Part>> files) {
            List<Part> faces = files.get("face");
            if (faces == null || faces.size() < 3) {
                throw new ApiException(ERR_PARAM, "需要三张人脸照片");
            }
            if (text(d, "artificialPersonName").trim().isEmpty() || !text(d, "artificialCredentialId").matches("\\d{17}[\\dXx]")) {
                throw new ApiException(ERR_PARAM, "姓名或身份证号有误");
            }
            while (!files.get("face").isEmpty()) {
                store(files, "face", "face");
            }
            return json("baiduVerifyLogId", "V" + (nextId++));
        }

        // ------------------------------------------------------------ helpers

        static <T> List<T> page(List<T> all, int page, int pageSize) {
            int from = Math.min(all.size(), (page - 1) * pageSize);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
        }

        static BigDecimal yuan(long cents) {
            return new BigDecimal(cents).movePointLeft(2);
        }

        static String now() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        }

        static String day(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
        }

        static String minute(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
        }

        static Calendar parseDay(String text) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text.substring(0, 10)));
                return c;
            } catch (Exception e) {
                throw new ApiException(ERR_PARAM, "日期无效: " + text);
            }
        }

        static Calendar endOfMonth(Calendar day) {
            Calendar c = (Calendar) day.clone();
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            return c;
        }
    }

    static class Shop {
        int id;
        int manageShopId;
        String ownerMobile;
        String name;
        String brandName;
        String address;
        String tel;
        String clientManager;
        String logo;
        String createDate;
        int provinceId;
        int cityId;
        int cityAreaId;
        /** ManageShopData.Cooperation.MSY */
        int cooperation = 5;
        /** PayStatusData: 0 not opened, 3 opened. */
        int payState;
        /** Fee in 1/10000 of the amount, from the registration's wxFee. */
        int feeRate = 60;
        String applyTime;
        JsonObject bankRequest;
        final List<JsonObject> photos = new ArrayList<>();
        final List<JsonObject> posDevices = new ArrayList<>();
        final List<JsonObject> yunBoxes = new ArrayList<>();
        final List<JsonObject> wxUsers = new ArrayList<>();
        final Map<String, String> qrCodes = new LinkedHashMap<>();

        String feeText() {
            return new BigDecimal(feeRate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
        }
    }

    static class Employee {
        int id;
        int shopId;
        String mobile;
        String name;
        int roleId;
        /** 0 normal, 2 deleted (EditCashierRequest.state). */
        int state;
    }

    static class Order {
        static final int PAYING = 3;
        static final int PAID = 1;
        static final int REFUNDED = 5;
        static final int MERCHANT_SCAN = 3;
        static final int CUSTOMER_SCAN = 11;
        String orderNo;
        int shopId;
        /** 1 WeChat, 2 Alipay. */
        int payWay;
        /**
         * How it was paid, sent as the POS orderType or the winpos bizType: MERCHANT_SCAN when the
         * merchant scanned the customer's code (pay.microPay), CUSTOMER_SCAN when the customer paid
         * through the shop's code (the qr page).
         */
        int type;
        long cents;
        long refundCents;
        int status;
        String time;
        String operateId;
        String refundOperateId;
        String refundTime;
        String tableNo;

        /** PosOrderListBean.orderStatus: 1 paid, 3 awaiting confirmation, 5 refunded. */
        int posStatus() {
            return status;
        }
    }

    /** A few real provinces, cities and districts (GB/T 2260 codes), and banks (codes as used in China). */
    static class Areas {
        static final String[][] BANKS = {
                {"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"}, {"105", "中国建设银行"},
                {"301", "交通银行"}, {"308", "招商银行"}, {"403", "中国邮政储蓄银行"}};
        private static final Object[][] AREAS = {
                {110000, "北京市", 0}, {110100, "北京市", 110000},
                {110101, "东城区", 110100}, {110105, "朝阳区", 110100}, {110108, "海淀区", 110100},
                {310000, "上海市", 0}, {310100, "上海市", 310000},
                {310101, "黄浦区", 310100}, {310104, "徐汇区", 310100}, {310115, "浦东新区", 310100},
                {330000, "浙江省", 0}, {330100, "杭州市", 330000}, {330200, "宁波市", 330000},
                {330102, "上城区", 330100}, {330106, "西湖区", 330100}, {330108, "滨江区", 330100},
                {330203, "海曙区", 330200}, {330212, "鄞州区", 330200},
                {440000, "广东省", 0}, {440100, "广州市", 440000}, {440300, "深圳市", 440000},
                {440103, "荔湾区", 440100}, {440104, "越秀区", 440100}, {440106, "天河区", 440100},
                {440303, "罗湖区", 440300}, {440304, "福田区", 440300}, {440305, "南山区", 440300}};

        static String name(int id) {
            for (Object[] area : AREAS) {
                if ((Integer) area[0] == id) {
                    return (String) area[1];
                }
            }
            return "";
        }

        static List<Integer> children(int parent) {
            List<Integer> result = new ArrayList<>();
            for (Object[] area : AREAS) {
                if ((Integer) area[2] == parent) {
                    result.add((Integer) area[0]);
                }
            }
            return result;
        }
    }
}
