package com.raldelor.android.pos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The POS program's start in C's restaurant flavour (com.raldelor.android.pos.dinner): see PosStart.
 * Run with: mvn -B -q test -Dtest=StartDinner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartDinner {

    @Test
    public void start() throws Exception {
        PosStart.run("dinner");
    }
}
