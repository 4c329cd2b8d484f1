/*
 * Reads string values from the application's manifest meta-data using the context in UmfContext.
 * getMetaData is package-private, so classes in this package such as PayConfig can look up their
 * own keys.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrera.pay.code.UmfContext;

/**
 * 应用配置, 取自 AndroidManifest.xml 的 meta-data
 */
public class AppConfig {

    private AppConfig() {}

    public static String getWxAppId() {
        return getMetaData("com.evrera.pay.WX_APP_ID");
    }

    static String getMetaData(String name) {
        Context context = UmfContext.getInstance();
        // A missing context, an app without a meta-data bundle, or a failed package lookup all
        // give null instead of an exception.
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            UmfLog.e(AppConfig.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
    }
}
