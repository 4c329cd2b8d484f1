/*
 * Holds one process-wide Context for the SDK.
 */
package com.evrera.pay.code;

import android.content.Context;

/**
 * SDK 使用的 Context, 由 UmfPayActivity 设置
 */
public class UmfContext {
    private static Context instance;

    private UmfContext() {}

    public static Context getInstance() {
        return instance;
    }

    public static void setInstance(Context context) {
        // Stores the application context, not the activity itself; a null context throws.
        instance = context.getApplicationContext();
    }
}
