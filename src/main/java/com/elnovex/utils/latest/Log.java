package com.elnovex.utils.latest;

/**
 * The library's log, written through android.util.Log.
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /**
     * Trace output, at the verbose level.
     */
    public static void print(String tag, String msg) {
        // print logs at the verbose level, below d and i.
        android.util.Log.v(tag, msg);
    }
}
