package com.beldelin.platform.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon while the box holds text and hides it when the box is empty.
 */
class ClearButtonWatcher implements TextWatcher {
    private final View clearView;

    ClearButtonWatcher(BeldelinViewUtils utils, View clearView) {
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, setText included. GONE rather than INVISIBLE, so the icon gives up
        // its space while the box is empty.
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
