package com.raldelor.android.pos;

import android.app.Activity;
import android.content.Intent;

import com.sollavo.widelypaycashier.Screens;

import java.io.File;

/**
 * The POS program's start (README), shared by each flavour's start command: with the
 * business-centre stand-in running at the app's settings, launches the manifest's launcher
 * (BootDistribution) through DinnerApplication, then each screen that it opens in turn, printing
 * what each shows and writing a PNG of it to target/screens/pos-&lt;flavour&gt;/.
 */
public final class PosStart {
    private PosStart() {
    }

    public static void run(String flavour) throws Exception {
        BizCenters.start();
        try {
            Activity activity = Screens.launch();
            for (int step = 1; activity != null && step <= 4; step++) {
                File png = Screens.snapshot(activity, new File("target/screens/pos-" + flavour + "/"
                        + step + "-" + activity.getClass().getSimpleName() + ".png"));
                System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
                for (String text : Screens.texts(activity)) {
                    System.out.println("   " + text);
                }
                Intent next = Screens.next(activity);
                if (next != null && next.getComponent() == null) {
                    // A system screen (a permission request …), not one of the program's.
                    System.out.println("== asks the system: " + next.getAction());
                    next = null;
                }
                activity = next == null ? null : Screens.start(next);
            }
        } finally {
            BizCenters.stop();
        }
    }
}
