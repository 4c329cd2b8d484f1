package com.beldelin.alita;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Unity's part: starts MainActivity, calls a few of the game's methods from a thread without a
 * Looper, as the Unity player does, and prints what UnitySendMessage received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShellExample {
	@Test
	public void run() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sign-in stand-in answers with this user.
		Beldelin.setAccount(new BeldelinEntity("ticket", "player", "1001"));

		// The game's calls run on a plain thread with no Looper, as they do under the Unity
		// player, so anything they post to the main thread waits in its queue.
		Thread unity = new Thread(new Runnable() {
			@Override
			public void run() {
				activity.initSDk();
				activity.Login();
				activity.getSkuDetails("gem_100,gem_500", true);
				activity.submitScore("leaderboard_1", 120, "player");
				System.out.println("GetNetType: " + activity.GetNetType());
				System.out.println("GetAppVer: " + activity.GetAppVer());
			}
		});
		unity.start();
		unity.join();
		// Runs what the calls posted to the main looper before the logs are read.
		ShadowLooper.idleMainLooper();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("UnitySendMessage: " + item.msg);
		}
	}
}
