// Stand-in for the Beldelin platform's Facebook service. What Facebook answers is set by a test through
// setReply (the Facebook user, its user-info JSON, the friends an invite reaches); without a reply every
// Facebook call answers "not available".
package com.beldelin.platform.android.facebook;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinEntity;

import java.util.ArrayList;

public class BeldelinFbSdk {
	private static BeldelinFbSdk sdk;
	private static BeldelinEntity user;
	private static String userInfo;
	private static ArrayList<String> invited;

	public static BeldelinFbSdk instance(Activity activity) {
		if (sdk == null) {
			sdk = new BeldelinFbSdk();
		}
		return sdk;
	}

	/** Facebook's reply: the user, its info JSON and the invited friends' ids; a null user for none. */
	public static void setReply(BeldelinEntity fbUser, String fbUserInfo, ArrayList<String> fbInvited) {
		user = fbUser;
		userInfo = fbUserInfo;
		invited = fbInvited;
	}

	public static BeldelinEntity getUser() {
		return user;
	}

	public static String getUserInfo() {
		return userInfo;
	}

	public static ArrayList<String> getInvited() {
		return invited;
	}
}
