package com.beldelin.platform.widget;

import android.view.View;
import android.widget.EditText;

/**
 * Empties the edit box when the clear icon is tapped.
 */
class ClearTextClickListener implements View.OnClickListener {
    private final EditText editText;

    ClearTextClickListener(BeldelinViewUtils utils, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Any TextWatcher on the box, such as ClearButtonWatcher, sees this change as well.
        editText.setText("");
    }
}
