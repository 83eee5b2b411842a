package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.support.v4.app.FragmentActivity;

import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.setting.view.USBEleFragment;
import com.raldelor.android.print.printer.usbPriter.UsbSerialDevice;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子秤设置: opens the USB scale's settings page (USBEleFragment) over the main screen's pages,
 * with the USB devices attached to this terminal to choose the scale from.
 */
public class ElectronicManager {

    public static void open(FragmentActivity activity) {
        List<UsbSerialDevice> devices = new ArrayList<>();
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                UsbSerialDevice serial = new UsbSerialDevice();
                serial.symbol = device.getDeviceName();
                devices.add(serial);
            }
        }
        USBEleFragment fragment = new USBEleFragment();
        fragment.setDevices(devices);
        FragmentNavigator.navigate(activity.getSupportFragmentManager(), fragment, USBEleFragment.class.getSimpleName(),
                R.id.main_menufragment, false);
    }
}
