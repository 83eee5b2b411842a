/*
 * Stand-in for the USB serial connection to an electronic scale (a device: none can be had here).
 * A scale is "plugged in" with plugIn(); connect() then reports onConnected and every frame that the
 * scale sends (send(bytes)) reaches the handler as a message what=4, obj=the bytes. Without a scale
 * (unplug()), connect() reports onConnectFailed; unplugging drops every open connection, which
 * reports onDisconnected.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.raldelor.android.mwscale.utils.USBEleConfig;

import java.util.ArrayList;
import java.util.List;

public class UsbScaleConnector {

    public interface ConnectListener {
        void onConnected();

        void onConnectFailed();

        default void onDisconnected() {
        }
    }

    private static boolean pluggedIn;
    private static final List<UsbScaleConnector> OPEN = new ArrayList<>();

    private final Handler handler;
    private ConnectListener listener;
    private USBEleConfig config;
    private String device = "";
    private boolean autoConnect;

    public UsbScaleConnector(Context context, Handler handler) {
        this.handler = handler;
    }

    public static synchronized void plugIn() {
        pluggedIn = true;
    }

    public static void unplug() {
        List<UsbScaleConnector> open;
        synchronized (UsbScaleConnector.class) {
            pluggedIn = false;
            open = new ArrayList<>(OPEN);
            OPEN.clear();
        }
        for (UsbScaleConnector connector : open) {
            if (connector.listener != null) {
                connector.listener.onDisconnected();
            }
        }
    }

    /** The scale sends a frame to every open connection. */
    public static void send(byte[] frame) {
        List<UsbScaleConnector> open;
        synchronized (UsbScaleConnector.class) {
            open = new ArrayList<>(OPEN);
        }
        for (UsbScaleConnector connector : open) {
            connector.handler.obtainMessage(4, frame.clone()).sendToTarget();
        }
    }

    public void setConfig(USBEleConfig config) {
        this.config = config;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setConnectListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setDevice(String device) {
        this.device = device == null ? "" : device;
    }

    public void connect() {
        boolean connected;
        synchronized (UsbScaleConnector.class) {
            connected = pluggedIn;
            if (connected && !OPEN.contains(this)) {
                OPEN.add(this);
            }
        }
        if (listener != null) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onConnectFailed();
            }
        }
    }

    public void close() {
        synchronized (UsbScaleConnector.class) {
            OPEN.remove(this);
        }
    }
}
