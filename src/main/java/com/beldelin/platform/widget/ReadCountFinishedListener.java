package com.beldelin.platform.widget;

/**
 * At the end of the read countdown the text counts as read, so the state listener gets true.
 */
class ReadCountFinishedListener implements BeldelinViewUtils.CountFinishedListener {
    private final BeldelinViewUtils.StateChangeLintener listener;

    ReadCountFinishedListener(BeldelinViewUtils utils, BeldelinViewUtils.StateChangeLintener listener) {
        this.listener = listener;
    }

    @Override
    public void onCountFinish() {
        // Reports true even when the box is unticked, matching ReadCheckedChangeListener.
        listener.onStateChanged(true);
    }
}
