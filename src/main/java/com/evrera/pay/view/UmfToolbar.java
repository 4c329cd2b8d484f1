/*
 * A horizontal title bar in the theme color, with a white "<" text as the navigation control
 * followed by the title text. Callers set the title with setText and attach the back action with
 * setNavigationOnClickListener.
 */
package com.evrera.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrera.pay.plugin.UmfThemeUtil;
import com.evrera.pay.util.ViewUtil;

/**
 * 标题栏: 返回按钮与标题
 */
public class UmfToolbar extends LinearLayout {
    private final TextView navigation;
    private final TextView title;

    public UmfToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(UmfThemeUtil.getThemeColor());
        // One 12 dp value serves as the bar's padding on all four sides and as the gap to the
        // right of the arrow.
        int padding = ViewUtil.dip2px(12);
        setPadding(padding, padding, padding, padding);

        navigation = new TextView(context);
        navigation.setText("<");
        navigation.setTextColor(Color.WHITE);
        // Both texts use 18 in setTextSize's default unit, scaled pixels.
        navigation.setTextSize(18);
        navigation.setPadding(0, 0, padding, 0);

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);

        addView(navigation);
        addView(title);
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }
}
