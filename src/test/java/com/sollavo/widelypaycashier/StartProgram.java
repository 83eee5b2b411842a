package com.sollavo.widelypaycashier;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import gateway.LocalGateway;

/**
 * The program's start (README): with the local gateway stand-in running at the app's setting,
 * launches the manifest's launcher activity through App, then each screen that it opens in turn, printing what each shows and writing a PNG of it to target/screens.
 * Run with: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        LocalGateway gateway = Screens.gateway();
        try {
            show(Screens.launch());
        } finally {
            gateway.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        for (int step = 1; activity != null && step <= 3; step++) {
            File png = Screens.snapshot(activity, new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
            for (String text : Screens.texts(activity)) {
                System.out.println("   " + text);
            }
            Intent next = Screens.next(activity);
            activity = next == null ? null : Screens.start(next);
        }
    }
}
