package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.myd.cashier.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Sends the UDP queries with which a terminal finds the shop's host, and the shop's TVs, on the
 * shop's network: a datagram {"shopid":…} to the query address (setting host_query_address) at the
 * business centre's port. Each answer that comes back within a few seconds goes on the bus to
 * UDPReceiverHostDriver: hostreceiver/receiveip for a host, hostreceiver/tvbroadip for the TVs.
 * Call from a worker thread.
 */
public class MessageSender {

    private static final int WAIT = 3000;

    public static void sendUdpQuery(String shopId) {
        query(shopId, null, "hostreceiver/receiveip");
    }

    /** Looks for the shop's TVs. */
    public static void send(String shopId) {
        query(shopId, "tv", "hostreceiver/tvbroadip");
    }

    private static void query(String shopId, String type, String address) {
        JSONObject query = new JSONObject(true);
        query.put("shopid", shopId);
        if (type != null) {
            query.put("type", type);
        }
        byte[] out = query.toJSONString().getBytes(StandardCharsets.UTF_8);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(WAIT);
            InetAddress target = InetAddress.getByName(AppManager.getContext().getString(R.string.host_query_address));
            socket.send(new DatagramPacket(out, out.length, target, PortConfig.port));
            byte[] in = new byte[4096];
            while (true) {
                DatagramPacket answer = new DatagramPacket(in, in.length);
                socket.receive(answer);
                DrivenBus.send(address, new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            }
        } catch (SocketTimeoutException e) {
            // 没有更多应答
        } catch (IOException e) {
            LogHelper.log("1100", "UDP查询失败 " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
