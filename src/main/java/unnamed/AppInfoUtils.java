/*
 * Reads the app's version name and version code through the package manager and finds the device's
 * first non-loopback IPv4 address. Every failure becomes an empty string, so callers can put the
 * values straight into request parameters.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 应用版本与本机地址，供公共请求参数使用；取不到时返回空串
 */
public class AppInfoUtils {

    /**
     * versionName，例如 "1.0.0"
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * versionCode 的文本，例如 "100"
     */
    public static String getBuildVersion(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return "";
        }
        return String.valueOf(info.versionCode);
    }

    /**
     * 第一个非回环的 IPv4 地址
     */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, and the loop
            // treats that as none found.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and IPv6 addresses; the first match in enumeration order
                    // wins, so on a device with several networks the pick depends on interface
                    // order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is reported and the method falls through to the empty result.
            ErrorReporter.report(e);
        }
        return "";
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
