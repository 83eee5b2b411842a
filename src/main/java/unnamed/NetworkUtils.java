/*
 * Reports whether the device has a working connection and of what kind, and passes connectivity
 * broadcasts on to registered listeners. One process-wide instance keeps the listener list. It
 * registers a single receiver on the application context when the first listener arrives and
 * removes it when the last one leaves. On each broadcast, the receiver works out the state again
 * with the static helpers and calls every listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态工具：查询当前网络，并把网络变化通知给注册的页面。
 */
public class NetworkUtils {

    public interface Listener {
        void onNetworkChanged(boolean hasNetwork, String netType);
    }

    private static NetworkUtils instance;

    /**
     * Only the application context is kept, so the singleton holds no activity. Registering and
     * unregistering the receiver both use this same context.
     */
    private final Context appContext;
    private final List<Listener> listeners = new ArrayList<>();
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected(context);
            String netType = getNetType(context);
            // Iterates over a copy, so a listener may unregister itself inside the callback
            // without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onNetworkChanged(connected, netType);
            }
        }
    };

    private NetworkUtils(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; the contexts given on later calls are ignored.
     */
    public static synchronized NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    /**
     * 第一个监听者注册时开始监听系统的网络变化广播。
     */
    public synchronized void register(Listener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!receiverRegistered) {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * 最后一个监听者移除后停止监听。
     */
    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
        // Removing an unknown listener does nothing. The flag keeps unregisterReceiver from
        // running twice, which would throw IllegalArgumentException.
        if (listeners.isEmpty() && receiverRegistered) {
            appContext.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 返回 wifi / 2g / 3g / 4g / ethernet / unknown，无网络时返回 none。
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not yet connected, for example while it is connecting, also
        // reports none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are graded by subtype; for example, NETWORK_TYPE_HSPA gives 3g.
                return getMobileType(info.getSubtype());
            default:
                return "unknown";
        }
    }

    private static String getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Any subtype not listed above gives unknown.
            default:
                return "unknown";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context is treated as no network, so isConnected returns false and getNetType
        // returns none.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
