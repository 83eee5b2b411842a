/*
 * Formats each log call for a LogPrinter in three parts: an optional thread-name line, up to
 * methodCount caller stack lines that start after the logging package's own frames, and the
 * message split into pieces of at most CHUNK_SIZE UTF-8 bytes. The settings are fixed at build
 * time through Builder, and AndroidLogPrinter is used when no printer was set. All lines of one
 * call share one tag.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 控制台日志格式：可选的线程名、调用方法栈，再输出消息本身；过长的消息按段输出。
 */
public class FormatSettings implements LogSink {

    /**
     * android.util.Log 单条输出的长度上限约 4k 字节，这里按 UTF-8 字节数分段并留出余量。
     */
    private static final int CHUNK_SIZE = 2000;

    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    @NonNull
    private final LogPrinter printer;
    @Nullable
    private final String tag;

    private FormatSettings(@NonNull Builder builder) {
        LogUtils.checkNotNull(builder);
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        printer = builder.printer == null ? new AndroidLogPrinter() : builder.printer;
        tag = builder.tag;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        LogUtils.checkNotNull(message);
        String logTag = formatTag(onceOnlyTag);

        if (showThreadInfo) {
            printer.log(priority, logTag, "Thread: " + Thread.currentThread().getName());
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // methodOffset skips further caller frames. For example, offset 1 with count 2 prints
            // the caller's caller and the frame above it. Clamping end to the trace length means a
            // large count simply prints fewer lines.
            int start = getStackOffset(trace) + methodOffset;
            int end = Math.min(start + methodCount, trace.length);
            for (int i = start; i < end; i++) {
                StackTraceElement element = trace[i];
                printer.log(priority, logTag, element.getClassName() + "." + element.getMethodName()
                        + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
            }
        }
        // An empty message prints no message line. Each pass prints one chunk and continues where
        // that chunk ended.
        for (int i = 0; i < message.length(); ) {
            int end = chunkEnd(message, i);
            printer.log(priority, logTag, message.substring(i, end));
            i = end;
        }
    }

    private static int chunkEnd(@NonNull String message, int start) {
        int bytes = 0;
        int i = start;
        while (i < message.length()) {
            int cp = message.codePointAt(i);
            // Gives the UTF-8 length of the code point: 1 byte for ASCII, 2 up to U+07FF, 3 for
            // the rest of the BMP and 4 for supplementary characters.
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            // The i > start test always admits the first code point, so no chunk is empty and the
            // loop always advances. For example, a text of 3-byte Chinese characters splits after
            // 666 of them (1998 bytes), because a 667th would make 2001.
            if (bytes + len > CHUNK_SIZE && i > start) {
                break;
            }
            bytes += len;
            // charCount steps over both halves of a surrogate pair, so a pair never spans two
            // chunks.
            i += Character.charCount(cp);
        }
        return i;
    }

    /**
     * 跳过线程本身和日志模块内部的栈帧，返回第一个调用方栈帧的位置。
     */
    private int getStackOffset(@NonNull StackTraceElement[] trace) {
        String logPackage = FormatSettings.class.getPackage() == null ? "" : FormatSettings.class.getPackage().getName();
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (name.equals(Thread.class.getName()) || name.startsWith("dalvik.") || name.startsWith("java.lang.")) {
                continue;
            }
            // Every class in this class's package counts as logging-internal. If no outside frame
            // exists, trace.length is returned and no stack lines are printed.
            if (!name.startsWith(logPackage + ".")) {
                return i;
            }
        }
        return trace.length;
    }

    @Nullable
    private String formatTag(@Nullable String onceOnlyTag) {
        // A one-off tag that differs from the configured one is appended with a hyphen; for
        // example, "APP" and "Net" give "APP-Net".
        if (!LogUtils.isEmpty(onceOnlyTag) && !LogUtils.equals(this.tag, onceOnlyTag)) {
            return this.tag + "-" + onceOnlyTag;
        }
        return this.tag;
    }

    public static class Builder {
        boolean showThreadInfo = true;
        int methodCount = 2;
        int methodOffset = 0;
        @Nullable
        LogPrinter printer;
        @Nullable
        String tag = "WC_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        @NonNull
        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        @NonNull
        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public FormatSettings build() {
            return new FormatSettings(this);
        }
    }
}
