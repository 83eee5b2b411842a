/*
 * Manages the printers the POS uses. The printer list kept by the business center is read and
 * changed through PrinterManageRequest over the socket, and each reply is mapped to a
 * ResultCallback's success or failure. Paired Bluetooth devices are offered as printers of type 7.
 * A test print is built as plain text laid out for the paper width and handed to print, which
 * sends it on one shared background thread and reports the result on the main thread.
 */
package com.raldelor.android.pos.air.business.tprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.connect.business.print.PrinterManageRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import printer.PrinterDevice;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 打印机管理：业务中心保存的打印机（读取、添加、修改、删除），已配对的蓝牙打印机，以及直接打印（测试页）。
 */
public class TPrinterManager {

    /**
     * 连接方式：1 网口，7 蓝牙
     */
    public static final int TYPE_NET = 1;
    /**
     * Also the type given to each paired Bluetooth device, and one of the two types getTypeName
     * names.
     */
    public static final int TYPE_BLUETOOTH = 7;

    /**
     * One thread shared by all instances, so print jobs run one at a time, in the order they were
     * submitted, off the caller's thread.
     */
    private static final ExecutorService PRINT_WORKER = Executors.newSingleThreadExecutor();

    private final Context context;

    public TPrinterManager(Context context) {
        this.context = context;
    }

    /**
     * 已与本机配对的蓝牙设备，作为蓝牙打印机（地址记在 ip）
     */
    public static void searchBluetoothPrinters(ResultCallback<ArrayList<PrinterItem>> callback) {
        // The adapter is null when the device has no Bluetooth; either case fails with code -1
        // before any device is listed.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onFailure(-1, "蓝牙未开启");
            return;
        }
        ArrayList<PrinterItem> printers = new ArrayList<>();
        // Only devices that are already paired are listed, with no scan; when none are paired the
        // success list is empty. The device name goes into both name and fsStr1.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            PrinterItem item = new PrinterItem();
            item.type = TYPE_BLUETOOTH;
            item.name = device.getName();
            item.ip = device.getAddress();
            item.fsStr1 = device.getName();
            printers.add(item);
        }
        callback.onSuccess(printers);
    }

    public void loadPrinters(final ResultCallback<List<PrinterItem>> callback) {
        // On success the reply's printer list is passed on unchanged; otherwise its code and
        // message go to onFailure.
        SocketClient.create(PrinterManageRequest.class, new SocketDataCallback<ArrayList<PrinterItem>>() {
            @Override
            public void onResponse(SocketResponse<ArrayList<PrinterItem>> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).loadPrinters();
    }

    public void addPrinter(PrinterItem printer, ResultCallback<Boolean> callback) {
        // Add, update and delete all share done(), which turns a successful reply into true.
        SocketClient.create(PrinterManageRequest.class, done(callback)).addPrinter(printer);
    }

    public void updatePrinter(PrinterItem printer, ResultCallback<Boolean> callback) {
        SocketClient.create(PrinterManageRequest.class, done(callback)).updatePrinter(printer);
    }

    public void deletePrinter(int printerId, ResultCallback<Boolean> callback) {
        SocketClient.create(PrinterManageRequest.class, done(callback)).deletePrinter(printerId);
    }

    /**
     * Any type other than 1 or 7 gives an empty name.
     */
    public String getTypeName(int type) {
        switch (type) {
            case TYPE_NET:
                return "网口";
            case TYPE_BLUETOOTH:
                return "蓝牙";
            default:
                return "";
        }
    }

    /**
     * 测试页：打印机名称、连接方式、地址、纸宽与时间，按纸宽排版
     */
    public PrintTask buildTestPrint(PrinterItem printer) {
        // The line width in characters comes from the paper size; it sizes the centered title and
        // the dash rules.
        int width = lineWidth(printer.size);
        StringBuilder text = new StringBuilder();
        text.append(center("打印测试", width)).append('\n');
        text.append(repeat('-', width)).append('\n');
        text.append("打印机：").append(printer.name).append('\n');
        text.append("连接方式：").append(getTypeName(printer.type)).append('\n');
        // A null address prints as empty.
        text.append("地址：").append(printer.ip == null ? "" : printer.ip).append('\n');
        text.append("指令集：").append(printer.fsCommandType).append('\n');
        text.append("时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
        text.append(repeat('-', width)).append('\n');
        return new PrintTask(printer, text.toString());
    }

    /**
     * 把任务送到打印机，结果回到主线程
     */
    public void print(final PrintTask task, final ResultCallback<String> callback) {
        // Created on the caller's thread but bound to the main looper, so both outcomes call back
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        PRINT_WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking send on the worker thread; an IOException becomes onFailure with
                    // code -1 and the exception's message.
                    PrinterDevice.print(task.printer.type, task.printer.ip, task.text);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess("打印成功");
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, "打印失败：" + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * 纸宽 1 为 58mm（32 字符），3 为 76mm（40 字符），2 为 80mm（48 字符）
     */
    private static int lineWidth(int size) {
        // Any size other than 2 or 3, including 0, gets the 58mm width of 32.
        switch (size) {
            case 2:
                return 48;
            case 3:
                return 40;
            default:
                return 32;
        }
    }

    /**
     * Pads on the left only and counts each character as two columns. The four-character title
     * gets (32 - 8) / 2 = 12 spaces on width 32 and 20 spaces on width 48; text too wide for the
     * line gets none.
     */
    private static String center(String text, int width) {
        // 汉字占两个字符宽
        int pad = Math.max(0, (width - text.length() * 2) / 2);
        return repeat(' ', pad) + text;
    }

    /**
     * A count of zero or less gives an empty string.
     */
    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Maps a socket reply onto a Boolean callback: success always reports true, and failure passes
     * on the reply's code and message.
     */
    private static SocketDataCallback<Boolean> done(final ResultCallback<Boolean> callback) {
        return new SocketDataCallback<Boolean>() {
            @Override
            public void onResponse(SocketResponse<Boolean> response) {
                if (response.success()) {
                    callback.onSuccess(Boolean.TRUE);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
    }

    /**
     * 一个打印任务：打印机与要打印的文字
     */
    public static class PrintTask {
        /**
         * The printer supplies the type and address for the send, and text is exactly what gets
         * printed.
         */
        public final PrinterItem printer;
        public final String text;

        public PrintTask(PrinterItem printer, String text) {
            this.printer = printer;
            this.text = text;
        }
    }
}
