/*
 * Stand-in for the desugar runtime's ThrowableExtension, which Android's build tool (desugar) puts
 * into an app that it rewrites for older devices; no registry serves it. Only the member that the
 * code calls: printing a throwable's stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

/**
 * Throwable helpers of the desugar runtime.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
