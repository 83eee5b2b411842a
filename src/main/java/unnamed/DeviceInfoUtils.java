/*
 * Reads device identifiers: screen metrics, the IMEI, and a MAC address used as a device id.
 * getImei falls back to getDeviceId when the IMEI starts with a run of zeros. getDeviceId tries
 * the Wi-Fi MAC first, then reads eth0's address from sysfs through a shell command.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class DeviceInfoUtils {
    /**
     * 返回设备视图信息
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * 得到手机的IMEI
     */
    public static String getImei(Context context) {
        String imei = "";
        //获取手机信息权限
        if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            //获取IMEI
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //手机IMEI号
            imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei) && imei.startsWith("0000000")) {
                imei = DeviceInfoUtils.getDeviceId(context);
            }
        }

        return imei;
    }

    public static String getDeviceId(Context context) {
        // An empty Wi-Fi result falls back to the Ethernet address.
        String macAddr = getWifiMac(context);
        if (TextUtils.isEmpty(macAddr)) {
            macAddr = getEthernetMac();
        }
        return macAddr;
    }

    public static boolean isValidMac(String mac) {
        // Null, empty and that one fixed address all count as invalid.
        return !TextUtils.isEmpty(mac) && !TextUtils.equals(mac, "02:00:00:00:00:00");
    }


    /**
     * 获取Wi-Fi的Mac地址
     */
    public static String getWifiMac(Context context) {
        String macAddr = "";
        final PackageManager pm = context.getPackageManager();
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int hasPerm = pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName());
            // Permission, manager and connection info must all be present; otherwise macAddr stays
            // empty.
            if (PackageManager.PERMISSION_GRANTED == hasPerm && wifi != null && wifi.getConnectionInfo() != null)
                macAddr = wifi.getConnectionInfo().getMacAddress();
            if (!isValidMac(macAddr)) {
                macAddr = "";
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return macAddr;
    }

    /**
     * 获取以太网的Mac地址
     */
    public static String getEthernetMac() {
        // Returns the command output as given, with no isValidMac check.
        ShellUtils.CommandResult ipRes = ShellUtils.exec("cat /sys/class/net/eth0/address", false);
        return ipRes.output;
    }
}
