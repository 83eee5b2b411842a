/*
 * Connects to a scale through UsbScaleConnector, which posts received byte chunks to a main-looper
 * handler. Each chunk goes through ScaleProtocol, which pulls out the last whole line and reads
 * its weight, and non-empty readings go to the caller's handler. Readings flow only after open():
 * chunks are dropped while opened is false, and a failed connect or a disconnect clears opened.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldelor.android.mwscale.utils.USBEleConfig;

/**
 * 电子秤读数：经 USB 串口连上秤，按选中的通讯配置（没有时按千克）把秤发来的数据读成公斤数（三位小数的文本），
 * 交给调用方的 Handler：what 0 为读数，1 为连不上秤，2 为连接断开。
 */
public class ScaleHelper {

    public static final int MSG_WEIGHT = 0;
    public static final int MSG_CONNECT_FAILED = 1;
    public static final int MSG_DISCONNECTED = 2;

    private final Handler target;
    private final ScaleProtocol protocol = new ScaleProtocol();
    private final UsbScaleConnector connector;
    private USBEleConfig config;
    private OnConnectListener connectListener;
    private boolean opened;

    public interface OnConnectListener {
        void onConnected();

        void onDisconnected();
    }

    public ScaleHelper(Context context, Handler target) {
        this.target = target;
        // Frames can be read before setConfig is called; if a null config is set later, every
        // reading comes back empty and nothing is sent.
        this.config = new USBEleConfig();
        this.config.name = ScaleProtocol.KILOGRAM;
        Handler frames = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Connector chunks arrive as message 4. They are dropped whenever the helper is
                // not open, including after a failed connect or a disconnect.
                if (msg.what == 4 && opened) {
                    onFrame((byte[]) msg.obj);
                }
                return true;
            }
        });
        connector = new UsbScaleConnector(context, frames);
    }

    public void setConfig(USBEleConfig config) {
        this.config = config;
        connector.setConfig(config);
    }

    public void setConnectListener(OnConnectListener listener) {
        this.connectListener = listener;
    }

    public void setDevice(String device) {
        connector.setDevice(device);
    }

    public void open() {
        // Set before connecting, so chunks that arrive as soon as the link is up are not dropped.
        opened = true;
        connector.setConnectListener(new UsbScaleConnector.ConnectListener() {
            @Override
            public void onConnected() {
                if (connectListener != null) {
                    connectListener.onConnected();
                }
            }

            @Override
            public void onConnectFailed() {
                opened = false;
                target.obtainMessage(MSG_CONNECT_FAILED).sendToTarget();
            }

            @Override
            public void onDisconnected() {
                opened = false;
                target.obtainMessage(MSG_DISCONNECTED).sendToTarget();
                if (connectListener != null) {
                    connectListener.onDisconnected();
                }
            }
        });
        connector.connect();
    }

    public void close() {
        // After a failed connect or a disconnect, opened is already false, so close does nothing
        // and the protocol keeps its partial line.
        if (!opened) {
            return;
        }
        opened = false;
        connector.close();
        protocol.reset();
    }

    private void onFrame(byte[] data) {
        byte[] frame = protocol.extractValidBytes(data);
        // Null until a line end has arrived; the bytes received so far wait in the protocol for
        // the next chunk.
        if (frame == null) {
            return;
        }
        String weight = protocol.parseValue(frame, config);
        if (!weight.isEmpty()) {
            target.obtainMessage(MSG_WEIGHT, weight).sendToTarget();
        }
    }
}
