package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class ViewUtil {

    /**
     * A TextView showing text in colour (a "#rrggbb" string) at size sp.
     */
    public static TextView getTextView(Context context, String text, String colour, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Color.parseColor throws IllegalArgumentException for a colour string it does not know.
        // setTextSize takes the size in sp.
        textView.setTextColor(Color.parseColor(colour));
        textView.setTextSize(size);
        return textView;
    }
}
