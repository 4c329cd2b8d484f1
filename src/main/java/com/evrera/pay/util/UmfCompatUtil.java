/*
 * Puts View.setBackground behind one static helper that callers use to set view backgrounds.
 */
package com.evrera.pay.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class UmfCompatUtil {

    private UmfCompatUtil() {}

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
