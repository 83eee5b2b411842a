/*
 * Stand-in for a USB serial device as the system lists it (a device: none can be had here): the
 * name (symbol) by which a screen picks it.
 */
package com.raldelor.android.print.printer.usbPriter;

public class UsbSerialDevice {
    public String symbol = "";
}
