/*
 * Robolectric test that sets MainActivity up twice in one process. After the first setup it checks
 * that the config value is readable, that the voicedata and logs folders exist in the external
 * cache, and that the window is immersive. After the second setup it checks that the config
 * reached the activity's fields and that the integrations logged their start again.
 */
package com.beldelin.alita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReadsConfigAndStartsIntegrations() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("YOUR_APPSFLYER_KEY", MainActivity.getConfigValue("smsy.AppsFlyer_key"));
		assertTrue(new File(first.getExternalCacheDir(), "voicedata").isDirectory());
		assertTrue(new File(first.getExternalCacheDir(), "logs").isDirectory());
		// Each flag is tested on its own by masking, because other system UI bits may be set as
		// well.
		int flags = first.getWindow().getDecorView().getSystemUiVisibility();
		assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		assertTrue((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

		// A second activity in the same process still reads the config and starts the integrations.
		ShadowLog.clear();
		// ShadowLog was cleared just before this, so index 0 of each tag's log below comes from
		// this second setup and not from the first.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("YOUR_APPSFLYER_KEY", second.m_AppsFlyer_key);
		assertEquals("world", second.m_area_name);
		assertEquals("init YOUR_GLINK_ID 0", ShadowLog.getLogsForTag("Glink").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("AdWords").get(0).msg.startsWith("conversion YOUR_GOOGLEADS_APPID"));
	}
}
