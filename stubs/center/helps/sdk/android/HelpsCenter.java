/*
 * A plain stand-in for the help-centre service: it keeps the app id and language, logs each call
 * under the tag "HelpsCenter", and answers showHelp with "not available" as it shows no page.
 */
package center.helps.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class HelpsCenter {
	private static final HelpsCenter instance = new HelpsCenter();
	private String appId;
	private String lang;

	public static HelpsCenter getInstance() {
		return instance;
	}

	public void setAppId(String appId) {
		this.appId = appId;
		Log.i("HelpsCenter", "setAppId " + appId);
	}

	public void setLang(String lang) {
		this.lang = lang;
		Log.i("HelpsCenter", "setLang " + lang);
	}

	public void showHelp(Activity activity, Bundle gameinfo, DialogListener listener) {
		Log.i("HelpsCenter", "showHelp " + appId + " " + lang + " " + gameinfo);
		listener.onComplete(-1, "HelpsCenter stand-in: help centre not available");
	}
}
