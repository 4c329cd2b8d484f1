package com.beldelin.platform.widget;

/**
 * Counts down one unit (a second) at a time on the BeldelinViewUtils' UiHandler, keeping its
 * counting state, then tells the listener.
 */
class CountDownTask implements Runnable {
    private final BeldelinViewUtils utils;
    private final BeldelinViewUtils.CountFinishedListener listener;
    private int left;

    CountDownTask(BeldelinViewUtils utils, int count, BeldelinViewUtils.CountFinishedListener listener) {
        this.utils = utils;
        this.left = count;
        this.listener = listener;
    }

    /**
     * The first tick is sent at once, not after a second.
     */
    public void start() {
        utils.counting = true;
        utils.countDownDone = false;
        run();
    }

    @Override
    public void run() {
        if (left > 0) {
            // With count 3 it shows 3s, 2s and 1s one second apart, then a second later clears the
            // text and calls the listener. A count of 0 finishes at once.
            utils.handler.obtainMessage(UiHandler.TICK, left, 0).sendToTarget();
            left--;
            utils.handler.postDelayed(this, 1000);
        } else {
            utils.counting = false;
            utils.countDownDone = true;
            utils.handler.obtainMessage(UiHandler.FINISH, listener).sendToTarget();
        }
    }
}
