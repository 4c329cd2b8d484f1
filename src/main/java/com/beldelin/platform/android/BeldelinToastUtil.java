package com.beldelin.platform.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BeldelinToastUtil {

    /**
     * Shows msg as a short toast. Callers may be on a thread without a Looper (the game's), so the
     * toast is made on the main thread.
     */
    public static void showMessage(final Context context, final String msg) {
        // A Handler needs a Looper, so it is bound to the main one. Even on the main thread the
        // toast shows only after this returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
