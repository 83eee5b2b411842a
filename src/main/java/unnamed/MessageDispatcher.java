package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The terminal's subscription to the business centre's push messages: one TCP connection to the
 * centre's push port (PushConfig.pushPort) that names the topic and this device
 * ({"topic","deviceId"} as one line of JSON); each line that the centre pushes back,
 * {"uri":…,"data":…}, goes to the listener. Connecting again replaces the earlier connection.
 */
public class MessageDispatcher {

    /** Hears each pushed message: the bus address it is meant for and its data. */
    public interface MessageListener {
        void onMessage(String uri, String data);
    }

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private Socket socket;

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void connect(final String ip, final String topic, final MessageListener listener) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        final Socket next = new Socket();
        synchronized (this) {
            close();
            socket = next;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject hello = new JSONObject(true);
                    hello.put("topic", topic);
                    hello.put("deviceId", DeviceUtil.getDeviceId());
                    synchronized (next) {
                        next.connect(new InetSocketAddress(ip, PushConfig.pushPort), 3000);
                        OutputStream out = next.getOutputStream();
                        out.write((hello.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(next.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        JSONObject message = JSON.parseObject(line);
                        listener.onMessage(message.getString("uri"), message.getString("data"));
                    }
                } catch (IOException | RuntimeException e) {
                    LogHelper.log("2400", "推送连接断开 " + ip + ":" + PushConfig.pushPort + " " + e);
                } finally {
                    synchronized (MessageDispatcher.this) {
                        if (socket == next) {
                            close();
                        }
                    }
                }
            }
        }, "push-" + topic).start();
    }

    /** Whether a connection to the centre's push port is open. */
    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Sends one message {"uri","data"} to the centre on the open connection, which hands it on to
     * the other devices of the shop; false when no connection is open.
     */
    public boolean send(String uri, String data) {
        Socket current;
        synchronized (this) {
            current = socket;
        }
        if (current == null || !current.isConnected() || current.isClosed()) {
            return false;
        }
        JSONObject message = new JSONObject(true);
        message.put("uri", uri);
        message.put("data", data);
        try {
            synchronized (current) {
                OutputStream out = current.getOutputStream();
                out.write((message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            LogHelper.log("2400", "推送发送失败 " + uri + " " + e);
            return false;
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
