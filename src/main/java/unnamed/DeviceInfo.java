/*
 * Defines getters only. Its fields start as null or 0 until something outside the class sets them.
 */
package unnamed;

/**
 * 宿主提供给 H5 页面的设备信息（get_app_info）。
 */
public class DeviceInfo {

    private String deviceid;
    private String cityid;
    private double lat;
    private double lng;
    private int statusBarHeight;

    public String getDeviceid() {
        return deviceid;
    }

    public String getCityid() {
        return cityid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }
}
