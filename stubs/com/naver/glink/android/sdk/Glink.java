/*
 * A plain stand-in for the Glink community service: it opens no community page and logs each call
 * under the tag "Glink".
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Glink {
	public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
		Log.i("Glink", "init " + clientId + " " + cafeId);
	}

	public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
		Log.i("Glink", "showWidgetWhenUnloadSdk " + show);
	}

	public static void syncGameUserId(Context context, String gameUserId) {
		Log.i("Glink", "syncGameUserId " + gameUserId);
	}

	public static void startHome(Activity activity) {
		Log.i("Glink", "startHome");
	}
}
