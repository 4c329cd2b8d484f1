// Stand-in for the Beldelin platform SDK's proxy (init, sign-in, server, billing, web page, role report,
// meta-data, lifecycle). Sign-in and billing answer as Beldelin's stand-in services are set; init answers
// success; exit has no dialog of its own; reports are logged (tag BeldelinStandIn).
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class BeldelinProxy {
	private static final BeldelinProxy INSTANCE = new BeldelinProxy();
	private Context context;
	private Bundle metaData;
	private String serverId;
	private Beldelin.LogoutListener logoutListener;
	private Beldelin.PurchaseListener purchaseListener;

	public static BeldelinProxy getInstance() {
		return INSTANCE;
	}

	void logout(String userId) {
		if (logoutListener != null) {
			logoutListener.onLogout(userId);
		}
	}

	void paid(String payment) {
		if (purchaseListener != null) {
			purchaseListener.onComplete(0, payment);
		}
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		context = activity.getApplicationContext();
		callback.onComplete(0, "init ok");
	}

	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		Beldelin.autoPlay(activity, null, listener);
	}

	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		Beldelin.autoPlay(activity, null, listener);
	}

	public void setBeldelinServerId(String id) {
		serverId = id;
		Log.i(Beldelin.TAG, "setBeldelinServerId " + id);
	}

	public void submitRoleInfo(Activity activity, Bundle info) {
		Log.i(Beldelin.TAG, "submitRoleInfo server " + serverId + " " + info);
	}

	public void purchase(Activity activity, String itemname, int price, int ratio, String mark,
			Beldelin.PurchaseDialogListener listener) {
		Log.i(Beldelin.TAG, "purchase " + itemname + " " + price + " " + ratio + " " + mark);
		Beldelin.pay(listener);
	}

	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		// Answered on the UI thread, where the game's own exit dialog is then built.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onNodialog();
			}
		});
	}

	public void showWeb(Activity activity, String url, Beldelin.DialogListener listener) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onComplete(-1, "Beldelin stand-in: no web view for " + url);
			}
		}
	}

	public Bundle getMetaData() {
		if (context == null) {
			return new Bundle();
		}
		if (metaData == null) {
			metaData = new Bundle();
			try {
				Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
				if (data != null) {
					metaData.putAll(data);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.i(Beldelin.TAG, "getMetaData " + e);
			}
		}
		return metaData;
	}

	public void setLogoutListener(Beldelin.LogoutListener listener) {
		logoutListener = listener;
	}

	public void setPurchaseSuccessListener(Beldelin.PurchaseListener listener) {
		purchaseListener = listener;
	}

	public void onStart(Activity activity) {
		context = activity.getApplicationContext();
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}
}
