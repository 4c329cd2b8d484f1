package com.beldelin.platform.widget;

import android.widget.CompoundButton;

/**
 * The text counts as read once the box is ticked or once the read countdown has run out, so the
 * state listener gets true in either case and false only for an unticked box before the end.
 */
class ReadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BeldelinViewUtils utils;
    private final BeldelinViewUtils.StateChangeLintener listener;

    ReadCheckedChangeListener(BeldelinViewUtils utils, BeldelinViewUtils.StateChangeLintener listener) {
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // countDownDone is read at the moment of the change, so unticking after the countdown has
        // ended still reports true.
        listener.onStateChanged(isChecked || utils.countDownDone);
    }
}
