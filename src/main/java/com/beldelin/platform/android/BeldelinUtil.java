package com.beldelin.platform.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUtil {

    /**
     * Returns the application's meta-data value for key as text, or null when it is not set.
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns a value that is not a string into text, so an integer 1001
            // comes back as "1001".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the JSON object in str, or null when str is not one.
     */
    public static JSONObject parseJson(String str) {
        try {
            // A JSON array or plain text also gives null.
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }
}
