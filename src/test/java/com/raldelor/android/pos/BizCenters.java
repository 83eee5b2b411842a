package com.raldelor.android.pos;

import android.content.res.Resources;
import android.net.Uri;

import com.raldelor.myd.cashier.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;

import bizcenter.BizCenter;
import bizcenter.MessageHandlers;

/**
 * Starts the business-centre stand-in (stubs/bizcenter) at the addresses of the app's settings (the
 * socket port R.integer.port, the cloud's R.string.pos_server_url), resets it between tests and
 * stops it. Waits while another run holds the port.
 */
public final class BizCenters {
    private static BizCenter center;

    private BizCenters() {
    }

    /** The running stand-in with fresh state, started on first use. */
    public static synchronized BizCenter start() throws IOException, InterruptedException {
        if (center != null) {
            center.reset();
            return center;
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int port = res.getInteger(R.integer.port);
        int httpPort = Uri.parse(res.getString(R.string.pos_server_url)).getPort();
        for (int tries = 0; ; tries++) {
            try {
                center = BizCenter.start(port, httpPort);
                MessageHandlers.listen(center, res.getInteger(R.integer.push_port));
                return center;
            } catch (BindException e) {
                if (tries > 9000) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static synchronized void reset() {
        if (center != null) {
            center.reset();
        }
    }

    public static synchronized void stop() {
        if (center != null) {
            center.stop();
            center = null;
        }
    }
}
