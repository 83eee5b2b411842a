/*
 * Stand-in for the receipt printers that the POS terminal and the shop's business centre print on:
 * network printers (ESC/POS over TCP to the printer's IP) and Bluetooth printers (SPP to the
 * device's address). No printer can be had here. This keeps each print job (the connection it was
 * sent to and its text) in memory, where a test or the start command can read it, and refuses a job
 * that names no address, as a printer that can't be reached would.
 */
package printer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrinterDevice {

    /** One printed job: the connection type (1 network, 7 Bluetooth), the address and the text. */
    public static final class Job {
        public final int type;
        public final String address;
        public final String text;

        Job(int type, String address, String text) {
            this.type = type;
            this.address = address;
            this.text = text;
        }

        @Override
        public String toString() {
            return "[" + type + " " + address + "]\n" + text;
        }
    }

    private static final List<Job> JOBS = Collections.synchronizedList(new ArrayList<Job>());

    private PrinterDevice() {
    }

    /** Sends one job to the printer at address; fails when there is no address to reach. */
    public static void print(int type, String address, String text) throws IOException {
        if (address == null || address.trim().isEmpty()) {
            throw new IOException("打印机未连接");
        }
        JOBS.add(new Job(type, address.trim(), text));
        System.out.println("[printer " + address.trim() + "]\n" + text);
    }

    /** The jobs printed since the start or the last reset, oldest first. */
    public static List<Job> jobs() {
        synchronized (JOBS) {
            return new ArrayList<>(JOBS);
        }
    }

    public static void reset() {
        JOBS.clear();
    }
}
