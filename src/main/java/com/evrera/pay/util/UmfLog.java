/*
 * A thin static front over android.util.Log: i, e and debug pass tag and message straight through,
 * and one e overload also passes a throwable.
 */
package com.evrera.pay.util;

import android.util.Log;

public class UmfLog {

    private UmfLog() {}

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
