/*
 * Converts dp to pixels using the display density from UmfContext, rounding to the nearest pixel;
 * 12 dp at density 2.625 gives (int)(31.5 + 0.5) = 32.
 */
package com.evrera.pay.util;

import com.evrera.pay.code.UmfContext;

public class ViewUtil {

    private ViewUtil() {}

    public static int dip2px(int dip) {
        float density = UmfContext.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
