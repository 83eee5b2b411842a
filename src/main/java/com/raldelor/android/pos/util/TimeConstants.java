/*
 * Holds a marker annotation kept only in source and discarded at compile time.
 */
package com.raldelor.android.pos.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }

}
