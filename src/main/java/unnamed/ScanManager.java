/*
 * Holds only the callback that hands a receiver each scanned code as a string.
 */
package unnamed;

/**
 * 扫码设备的接收方：登记到 ScanDeviceManager 的界面收到设备扫到的码。
 */
public class ScanManager {

    public interface ScanListener {
        void onScanResult(String code);
    }
}
