package com.raldelor.android.pos.connect.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The business centre's route of a socket request: its path, the type its reply data is parsed
 * into, and its mode / command number. On a request interface's method it names the reply type
 * when the callback can't (a lambda).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SocketRoute {
    String path() default "";

    Class<?> response() default Object.class;

    int mode() default 0;

    int cmd() default 0;
}
