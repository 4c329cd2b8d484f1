/*
 * Builds an alert whose title, message, button texts and listeners are only stored by the setters
 * and read once in onCreate, so they must be set before the dialog is first shown; later calls
 * leave the built layout unchanged. The title goes into the layout's own title row, not the
 * window's.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The platform's alert: a title, an optional message and two buttons, built with
 * BeldelinViewUtils. The negative button is the first (BUTTON1_TAG), the positive the second
 * (BUTTON2_TAG); a tap calls the button's listener and then closes the dialog.
 */
public class BeldelinDialog extends Dialog {
    private final BeldelinViewUtils utils;
    private CharSequence title;
    private CharSequence message;
    private String negativeText;
    private String positiveText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public BeldelinDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set; the dialog draws its
        // own title row instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        utils = new BeldelinViewUtils(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Kept for onCreate only; super is not called, so the window title stays unset.
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(utils.dip2px(15), utils.dip2px(10), utils.dip2px(15), utils.dip2px(15));
        // A null title gives an empty title row rather than none.
        layout.addView(utils.createTitleLayout(title == null ? "" : title.toString()));
        // With no message the buttons follow the title directly.
        if (message != null) {
            TextView messageView = ViewUtil.getTextView(getContext(), message.toString(), "#000000", 16);
            messageView.setPadding(0, utils.dip2px(5), 0, utils.dip2px(15));
            layout.addView(messageView);
        }
        LinearLayout buttons = utils.createDoubleBtnsLayout(negativeText, positiveText);
        // Both buttons are looked up by tag in the layout createDoubleBtnsLayout returns, and each
        // gets the DialogInterface constant that its listener receives as which.
        bind(buttons.findViewWithTag(BeldelinViewUtils.BUTTON1_TAG), negativeListener, BUTTON_NEGATIVE);
        bind(buttons.findViewWithTag(BeldelinViewUtils.BUTTON2_TAG), positiveListener, BUTTON_POSITIVE);
        layout.addView(buttons);
        setContentView(layout);
    }

    private void bind(View button, final DialogInterface.OnClickListener listener, final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button without a listener still closes the dialog.
                if (listener != null) {
                    listener.onClick(BeldelinDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
