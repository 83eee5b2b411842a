/*
 * Stand-in for the business centre's local push (its push port, what the terminal's
 * unnamed.MessageDispatcher and LocalPushHelper talk to): the centre is a server on another machine
 * of the shop and can't be had here.
 *
 * Push channel: TCP on the loopback address at the app's setting R.integer.push_port, one JSON object
 * per line (UTF-8). A device logs in with {"topic","deviceId"}; each line the centre sends it is
 * {"uri","data"}, a bus address and its data. A line {"uri","data"} that a device sends is handed on
 * to every other device logged in (a reprint, a cancelled pay display …) and kept in the centre's log
 * as "push <uri> <data>". Logins are logged as "push login <deviceId>". The centre, as the shop's
 * host, carries out a pushed "xmpp/reprint" itself (PrintTaskHandlers).
 *
 * System messages: the centre keeps the shop's system messages (sendSystemMessage, which tells the
 * devices to reload them) and lists them to SystemMessageRequest.loadSystemMessages.
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MessageHandlers {

    /** The one push listener of this process, and the devices logged in to it (socket → device id). */
    private static ServerSocket server;
    private static volatile BizCenter current;
    private static final Map<Socket, String> devices = new LinkedHashMap<>();

    private MessageHandlers() {
    }

    /**
     * socket SystemMessageRequest.loadSystemMessages(shopId): the shop's system messages, newest
     * first, as {"messages":[{msgId, createTime, source, msgBody, dealStatus}]}.
     */
    public static void install(BizCenter center) {
        current = center;
        center.on("SystemMessageRequest.loadSystemMessages", call -> {
            HostHandlers.checkShop(center, call);
            JSONObject data = new JSONObject(true);
            synchronized (center) {
                List<JSONObject> messages = new ArrayList<>(systemMessages(center));
                Collections.reverse(messages);
                data.put("messages", messages);
            }
            return data;
        });
    }

    /**
     * The centre sends the shop a system message: it is kept (not yet dealt with), and the devices
     * logged in to the push channel are told to reload their list ("messageSystem/refrehMessageData").
     */
    public static JSONObject sendSystemMessage(BizCenter center, String source, String body) {
        JSONObject message = new JSONObject(true);
        synchronized (center) {
            List<JSONObject> messages = systemMessages(center);
            message.put("msgId", messages.size() + 1);
            message.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            message.put("source", source);
            message.put("msgBody", body);
            message.put("dealStatus", 0);
            messages.add(message);
        }
        center.log("system message " + message.getIntValue("msgId") + " " + body);
        push("messageSystem/refrehMessageData", String.valueOf(message.getIntValue("msgId")));
        return message;
    }

    private static List<JSONObject> systemMessages(BizCenter center) {
        return center.state("systemMessages", ArrayList::new);
    }

    /**
     * Listens on the push port of the loopback address (once per process; later calls only point the
     * channel at the centre given, whose log then records the pushes). A port that another process
     * holds leaves the centre without a push channel, as its log says.
     */
    public static synchronized void listen(BizCenter center, int port) throws IOException {
        current = center;
        if (server != null) {
            return;
        }
        final ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        try {
            listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            // another process holds the port: the centre runs without its push channel
            listener.close();
            center.log("push port " + port + " busy: " + e.getMessage());
            return;
        }
        server = listener;
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    final Socket socket = listener.accept();
                    Thread reader = new Thread(() -> serve(socket), "bizcenter-push-device");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "bizcenter-push");
        accept.setDaemon(true);
        accept.start();
    }

    /** Sends {"uri","data"} to every device logged in; returns how many it reached. */
    public static int push(String uri, String data) {
        return send(null, uri, data);
    }

    /** The ids of the devices logged in to the push channel, in the order they logged in. */
    public static List<String> devices() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    /** Closes every device's connection, as a centre that restarts does. */
    public static void dropAll() {
        List<Socket> sockets;
        synchronized (devices) {
            sockets = new ArrayList<>(devices.keySet());
            devices.clear();
        }
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JSONObject hello = JSON.parseObject(in.readLine());
            String deviceId = hello == null ? "" : String.valueOf(hello.getString("deviceId"));
            synchronized (devices) {
                devices.put(socket, deviceId);
            }
            log("push login " + deviceId);
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject message = JSON.parseObject(line);
                log("push " + message.getString("uri") + " " + message.getString("data"));
                if ("xmpp/reprint".equals(message.getString("uri")) && current != null) {
                    PrintTaskHandlers.reprintPushed(current, message.getString("data"));
                }
                send(socket, message.getString("uri"), message.getString("data"));
            }
        } catch (IOException | RuntimeException ignored) {
            // the device went away
        } finally {
            synchronized (devices) {
                devices.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int send(Socket except, String uri, String data) {
        JSONObject message = new JSONObject(true);
        message.put("uri", uri);
        message.put("data", data);
        byte[] line = (message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8);
        List<Socket> targets;
        synchronized (devices) {
            targets = new ArrayList<>(devices.keySet());
        }
        int reached = 0;
        for (Socket socket : targets) {
            if (socket == except) {
                continue;
            }
            try {
                synchronized (socket) {
                    OutputStream out = socket.getOutputStream();
                    out.write(line);
                    out.flush();
                }
                reached++;
            } catch (IOException ignored) {
                // its reader thread drops it
            }
        }
        return reached;
    }

    private static void log(String line) {
        BizCenter center = current;
        if (center != null) {
            center.log(line);
        }
    }
}
