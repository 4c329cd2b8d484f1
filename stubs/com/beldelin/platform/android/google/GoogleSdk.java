// Stand-in for the Beldelin platform's Google Play Games service (connect, achievements, leaderboards).
// Without a Google account set through setAccount it answers "not available" (code -1); with one it
// keeps the achievements and scores it is given and answers 0. It has no UI: the "show" calls only log.
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.util.Log;

import com.beldelin.platform.android.BeldelinEntity;

import java.util.HashMap;
import java.util.Map;

public class GoogleSdk {
	public interface Callback {
		void onComplete(int retCode, String retMsg);
	}

	static final String TAG = "BeldelinStandIn";
	private static final String NOT_AVAILABLE = "GoogleSdk stand-in: Google account not available";
	private static BeldelinEntity account;
	private static final Map<String, Integer> achievements = new HashMap<String, Integer>();
	private static final Map<String, Long> scores = new HashMap<String, Long>();

	/** The signed-in Google account; null for none (also clears achievements and scores). */
	public static void setAccount(BeldelinEntity googleAccount) {
		account = googleAccount;
		achievements.clear();
		scores.clear();
	}

	public static BeldelinEntity getAccount() {
		return account;
	}

	public static void connectGoogle(Activity activity, boolean signIn, Callback callback) {
		answer(callback, "connected");
	}

	public static void unlockAchievements(Activity activity, String achievementId, Callback callback) {
		if (account != null) {
			achievements.put(achievementId, 1);
		}
		answer(callback, "unlocked " + achievementId);
	}

	public static void incrementAchievements(Activity activity, String achievementId, int num, Callback callback) {
		if (account != null) {
			Integer steps = achievements.get(achievementId);
			achievements.put(achievementId, (steps == null ? 0 : steps) + num);
		}
		answer(callback, achievementId + " steps " + achievements.get(achievementId));
	}

	public static void submitScore(Activity activity, String leaderboardId, long score, Callback callback) {
		if (account != null) {
			scores.put(leaderboardId, score);
		}
		answer(callback, leaderboardId + " score " + score);
	}

	public static void showAchievements(Activity activity) {
		Log.i(TAG, "GoogleSdk showAchievements " + achievements);
	}

	public static void showLeaderboards(Activity activity, String leaderboardId) {
		Log.i(TAG, "GoogleSdk showLeaderboards " + leaderboardId + " " + scores.get(leaderboardId));
	}

	private static void answer(Callback callback, String okMsg) {
		if (account == null) {
			callback.onComplete(-1, NOT_AVAILABLE);
		} else {
			callback.onComplete(0, okMsg);
		}
	}
}
