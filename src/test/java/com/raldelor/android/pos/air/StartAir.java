package com.raldelor.android.pos.air;

import com.raldelor.android.pos.PosStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The POS program's start in C's air mode (com.raldelor.myd.xiaosan): see PosStart.
 * Run with: mvn -B -q test -Dtest=StartAir
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartAir {

    @Test
    public void start() throws Exception {
        PosStart.run("air");
    }
}
