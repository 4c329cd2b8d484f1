/*
 * Loads the SDK's images from the app's assets as drawables and derives darker shades of colors.
 * Both asset access and resources come from the context stored in UmfContext, so that context must
 * be set before getDrawable is called.
 */
package com.evrera.pay.plugin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrera.pay.code.UmfContext;
import com.evrera.pay.util.UmfLog;

import java.io.IOException;
import java.io.InputStream;

public class UmfResourceUtil {
    private static final String TAG = UmfResourceUtil.class.getSimpleName();

    private UmfResourceUtil() {}

    // The SDK has no R of its own: its images are the PNG files <name>.png in the assets.
    public static Drawable getDrawable(String name) {
        Context context = UmfContext.getInstance();
        try (InputStream in = context.getAssets().open(name + ".png")) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            UmfLog.e(TAG, e.getMessage(), e);
            // A missing or unreadable asset is logged and yields null, so callers must cope with a
            // null drawable.
            return null;
        }
    }

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value (brightness) is scaled, and hue, saturation and the original alpha
        // are kept; a value of 1.0 becomes 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
