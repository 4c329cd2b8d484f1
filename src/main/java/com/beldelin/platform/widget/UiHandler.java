package com.beldelin.platform.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the countdown's steps on the main thread and writes the units left into the
 * BeldelinViewUtils' countDownView.
 */
class UiHandler extends Handler {
    static final int TICK = 1;
    static final int FINISH = 2;
    private final BeldelinViewUtils utils;

    UiHandler(BeldelinViewUtils utils) {
        // Bound to the main Looper, so countDownView is only touched on the UI thread, whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.utils = utils;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TICK) {
            // arg1 is the number of units left, so 3 shows "3s".
            utils.countDownView.setText(msg.arg1 + "s");
        } else if (msg.what == FINISH) {
            utils.countDownView.setText("");
            // With a null listener this only clears the text.
            if (msg.obj != null) {
                ((BeldelinViewUtils.CountFinishedListener) msg.obj).onCountFinish();
            }
        }
    }
}
