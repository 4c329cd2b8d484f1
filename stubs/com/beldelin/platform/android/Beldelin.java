// Stand-in for the Beldelin platform's sign-in, takeover, billing and social services (the static calls and
// listener interfaces of its SDK). Each call answers its listener at once. By default every service answers
// "not available" (code -1 and a message naming this stand-in); a test sets what a service answers through
// its one setter: setAccount (signed-in user), setTakeover (takeover user code, password and image), setPaid
// (billing); Facebook and Google are set in BeldelinFbSdk and GoogleSdk.
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.facebook.BeldelinFbSdk;
import com.beldelin.platform.android.google.GoogleSdk;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

public class Beldelin {
	public interface RegistListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface LogoutListener {
		void onLogout(Object arg0);
	}

	public interface PurchaseListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseDialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface initCallback {
		void onComplete(int retCode, Object retObj);
	}

	public interface ExitCallback {
		void onComplete();

		void onNodialog();
	}

	public interface RequestDataListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity);
	}

	public interface GetUserCodeListener {
		void onComplete(int retCode, String retMsg, Bitmap bitmap);
	}

	public interface DialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface FbInviteListener {
		void onSuccess(Bundle result);

		void onError(String error);

		void onCancel();
	}

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);
	}

	static final String TAG = "BeldelinStandIn";
	static final String NOT_AVAILABLE = "Beldelin stand-in: sign-in not available";
	static final String NOT_PAID = "Beldelin stand-in: billing not paid";
	static final String FB_NOT_AVAILABLE = "Beldelin stand-in: Facebook not available";

	private static BeldelinEntity account;
	private static BeldelinEntity signedIn;
	private static String inheritCode;
	private static String inheritPwd;
	private static Bitmap userCode;
	private static String payment;
	private static String lang = Locale.getDefault().getLanguage();
	private static String location = Locale.getDefault().getCountry();

	/** The account the sign-in service answers with; null signs the current user out (the SDK logout). */
	public static void setAccount(BeldelinEntity user) {
		account = user;
		if (user == null && signedIn != null) {
			BeldelinProxy.getInstance().logout(signedIn.getUserId());
			signedIn = null;
		}
	}

	/** The takeover service: the user code it hands out, its password and the user-code image; nulls for none. */
	public static void setTakeover(String usercode, String password, Bitmap userCodeImage) {
		inheritCode = usercode;
		inheritPwd = password;
		userCode = userCodeImage;
	}

	/** Billing: null for unpaid, else every purchase is paid with this SDK answer. */
	public static void setPaid(String payAmount, String payCoins, String historyId) {
		payment = historyId == null ? null : "{\"data\":{\"pay_amount\":\"" + payAmount + "\",\"pay_coins\":\""
				+ payCoins + "\",\"history_id\":\"" + historyId + "\"}}";
	}

	static void signIn(BeldelinEntity user, LoginListener listener) {
		signedIn = user;
		if (user == null) {
			listener.onComplete(-1, NOT_AVAILABLE, null);
		} else {
			listener.onComplete(0, "ok", user);
		}
	}

	static void pay(PurchaseDialogListener listener) {
		if (payment == null) {
			if (listener != null) {
				listener.onComplete(-1, NOT_PAID);
			}
			return;
		}
		if (listener != null) {
			listener.onComplete(0, payment);
		}
		BeldelinProxy.getInstance().paid(payment);
	}

	public static boolean isLogin() {
		return signedIn != null;
	}

	public static void autoPlay(Activity activity, String productId, LoginListener listener) {
		signIn(account, listener);
	}

	public static void autoRegist(Activity activity, final RegistListener listener) {
		signIn(account, new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity user) {
				listener.onComplete(retCode, retMsg, user);
			}
		});
	}

	public static void showUserCenter(Activity activity, DialogListener listener) {
		listener.onComplete(-1, "Beldelin stand-in: user center not available");
	}

	public static void getInheritPwd(Activity activity, String usercode, RequestDataListener listener) {
		if (inheritPwd == null || account == null || inheritCode == null || !inheritCode.equals(usercode)) {
			listener.onComplete(-1, NOT_AVAILABLE, null);
		} else {
			listener.onComplete(0, "ok", new BeldelinDataEntity(inheritPwd));
		}
	}

	public static void setInheritByPwd(Activity activity, String password, LoginListener listener) {
		signIn(inheritPwd != null && inheritPwd.equals(password) ? account : null, listener);
	}

	public static void setInheritByPwd(Activity activity, String password, String usercode, LoginListener listener) {
		setInheritByPwd(activity, inheritCode != null && inheritCode.equals(usercode) ? password : null, listener);
	}

	public static void getUserCode(Activity activity, GetUserCodeListener listener) {
		if (inheritCode == null || userCode == null || account == null) {
			listener.onComplete(-1, NOT_AVAILABLE, null);
		} else {
			listener.onComplete(0, "ok", userCode);
		}
	}

	public static int getIndulgeTime() {
		return 0;
	}

	public static String getSystemLocation(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getSystemLang(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static void setLocation(String value) {
		location = value;
	}

	public static String getLocation() {
		return location;
	}

	public static void setLang(String value) {
		lang = value;
	}

	public static String getLang() {
		return lang;
	}

	public static void purchase(Activity activity, String mark, PurchaseDialogListener listener) {
		pay(listener);
	}

	public static void prepareSingleChannelPurchase(Activity activity, String mark, PurchaseDialogListener listener) {
		listener.onComplete(payment == null ? -1 : 0, payment == null ? NOT_PAID : mark);
	}

	public static void googlePlayPurchase(Activity activity, String itemname) {
		Log.i(TAG, "googlePlayPurchase " + itemname);
		pay(null);
	}

	public static void facebookAppLogin(Activity activity, LoginListener listener) {
		signIn(BeldelinFbSdk.getUser(), listener);
	}

	public static void facebookLogout(Activity activity) {
		signedIn = null;
	}

	public static void facebookPublishFeed(Activity activity, String title, String desc, String link, String piclink,
			DialogListener listener) {
		if (BeldelinFbSdk.getUser() == null) {
			listener.onComplete(-1, FB_NOT_AVAILABLE);
		} else {
			listener.onComplete(0, "published " + link);
		}
	}

	public static void facebookSendRequest(Activity activity, String mesg, String title, FbInviteListener listener) {
		if (BeldelinFbSdk.getUser() == null || BeldelinFbSdk.getInvited() == null) {
			listener.onError(FB_NOT_AVAILABLE);
			return;
		}
		Bundle result = new Bundle();
		result.putString("request_id", String.valueOf(System.currentTimeMillis()));
		result.putStringArrayList("request_recipients", BeldelinFbSdk.getInvited());
		listener.onSuccess(result);
	}

	public static void facebookGetUserInfos(Activity activity, RequestListener listener) {
		if (BeldelinFbSdk.getUser() == null || BeldelinFbSdk.getUserInfo() == null) {
			listener.onIOException(new IOException(FB_NOT_AVAILABLE));
		} else {
			listener.onComplete(BeldelinFbSdk.getUserInfo());
		}
	}

	public static void googlePlusLogin(Activity activity, LoginListener listener) {
		signIn(GoogleSdk.getAccount(), listener);
	}

	public static void googlePlusLogout(Activity activity) {
		signedIn = null;
	}
}
