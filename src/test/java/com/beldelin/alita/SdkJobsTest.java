/*
 * Robolectric tests that drive MainActivity's game-facing SDK methods. Accounts, purchases and
 * replies are configured through static setters on Beldelin, GoogleSdk, GooglePlaySdk and
 * BeldelinFbSdk. Results are checked from outside the activity: Unity-tagged log lines, other log
 * tags, toasts, and the events the AppsFlyer library logs. setUp starts a fresh activity and
 * snapshots MainActivity.appconfig; tearDown restores that bundle and resets every setter, because
 * both are static and outlive a single test.
 */
package com.beldelin.alita;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.beldelin.platform.android.*;
import com.beldelin.platform.android.facebook.BeldelinFbSdk;
import com.beldelin.platform.android.google.*;
import java.io.File;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * The account used across the tests; Unity login messages carry its fields as "k,u,7", and
	 * logout messages carry only its last field.
	 */
	static final BeldelinEntity U = new BeldelinEntity("k", "u", "7");
	/**
	 * NO is the toast text expected when sign-in fails. J is the purchase JSON that store
	 * callbacks echo back, joined with type and signature.
	 */
	static final String NO = "Beldelin stand-in: sign-in not available", J = "{\"orderId\":\"o1\"}";
	MainActivity a;
	Bundle saved;

	@Before
	public void setUp() {
		// With verbose logging, AppsFlyer writes each event's data to the log, which tracks
		// parses.
		AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
		AppsFlyerLib.getInstance().setHostName("invalid");
		a = start();
		// The snapshot is taken after the activity has started, so tearDown can remove keys a test
		// adds later, such as Beldelin.channel.
		saved = new Bundle(MainActivity.appconfig);
	}

	@After
	public void tearDown() {
		// Clearing before putAll restores exactly the snapshot, dropping added keys instead of
		// only overwriting existing ones.
		MainActivity.appconfig.clear();
		MainActivity.appconfig.putAll(saved);
		// The static setters keep their values across tests in the same process, so each one is
		// reset to null.
		Beldelin.setAccount(null);
		Beldelin.setTakeover(null, null, null);
		Beldelin.setPaid(null, null, null);
		GoogleSdk.setAccount(null);
		GooglePlaySdk.setStore(null, null);
		BeldelinFbSdk.setReply(null, null, null);
	}

	static MainActivity start() {
		// setup() runs the activity through create, start and resume, so the returned activity has
		// finished onCreate.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static boolean log(String tag, String text) {
		// This is a substring match over every entry for the tag; order and count do not matter.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(text)) return true;
		return false;
	}

	static int sent(String method, String arg) {
		int n = 0;
		// Counts exact Unity-tagged lines of the form "Main GameObject <method> <arg>", so a test
		// can assert how many times a callback fired.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Unity")) if (l.msg.equals("Main GameObject " + method + " " + arg)) n++;
		return n;
	}

	static String toast() {
		// Pending main-looper tasks run first, so toasts posted from callbacks exist before the
		// latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String role(String type, String level, String ctime) {
		// Builds role data with unquoted keys; only SUBMIT_TYPE, ROLE_LEVEL and ROLE_CTIME vary
		// between calls.
		return "{ROLE_ID:r1,ROLE_NAME:n,ROLE_LEVEL:'" + level + "',ROLE_CTIME:'" + ctime
				+ "',ROLE_POWER:1,ROLE_VIP_LEVEL:2,ROLE_BALANCE:3,ZONE_NAME:z,SUBMIT_TYPE:" + type + ",REMARK:''}";
	}

	static String buy(String currency, String revenue) {
		// This is the expected text of one tracked purchase: the event name followed by its value
		// JSON. buy("USD", "100.0") gives af_purchase{"af_currency":"USD","af_revenue":"100.0"}.
		return "af_purchase{\"af_currency\":\"" + currency + "\",\"af_revenue\":\"" + revenue + "\"}";
	}

	// asserts the AppsFlyer events (name + value) the real library sends for r, read from its own log
	void tracks(String expected, ThrowingRunnable r) throws Throwable {
		ShadowLog.clear();
		r.run();
		// A marker event is sent after r; the loop below waits until the marker shows up in the
		// log, then removes it before comparing.
		a.appsflyerTrack("end");
		List<String> s = new ArrayList<>();
		// Polls up to 200 times, 50 ms apart (about ten seconds), rebuilding the list from the log
		// each pass. The loop stops once the marker is found and the remaining events equal
		// expected. On timeout the last list still contains the marker, so the assertion fails and
		// shows it.
		for (int i = 0; i < 200 && !(s.remove("end{}") && String.join(";", s).equals(expected)); i++) {
			Thread.sleep(50);
			s.clear();
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AppsFlyer_4.8.13")) {
				// indexOf finds the "]" of "] data: {", and d + 8 skips those eight characters to
				// land on the opening brace of the event JSON.
				int d = l.msg.indexOf("] data: {");
				if (d > 0 && l.msg.contains("\"eventName\"")) {
					JSONObject o = new JSONObject(l.msg.substring(d + 8));
					// Each event becomes its name followed by its value, such as character{},
					// matching the expected strings.
					s.add(o.getString("eventName") + o.getString("eventValue"));
				}
			}
		}
		assertEquals(expected, String.join(";", s));
	}

	@Test
	public void sdkInit() {
		GoogleSdk.setAccount(U);
		// The activity from setUp is not initialized yet; after initSDk the flag is set and the
		// Google connection is logged.
		assertFalse(a.sdkinitFlag);
		a.initSDk();
		assertTrue(a.sdkinitFlag && log("hyq", "kltw connect google ok"));
		MainActivity.appconfig.putString("Beldelin.channel", "quick");
		// With Beldelin.channel set to quick, a newly started activity is already initialized
		// without a call to initSDk.
		assertTrue(start().sdkinitFlag);
	}

	@Test
	public void signIn() {
		Beldelin.setAccount(U);
		a.Login();
		a.Relogin();
		a.autologin();
		a.autoworldlogin();
		a.ShowUserCenter();
		// The four login calls send one LoginSuccess each, and ShowUserCenter adds none while the
		// account is already set.
		assertEquals(4, sent("LoginSuccess", "k,u,7"));
		Beldelin.setAccount(null);
		// Clearing the account alone produces one LoginOut carrying the account's last field.
		assertEquals(1, sent("LoginOut", "7"));
		Beldelin.setAccount(U);
		a.ShowUserCenter();
		// After signing back in, ShowUserCenter sends one more LoginSuccess, making five in total.
		assertEquals(5, sent("LoginSuccess", "k,u,7"));
	}

	@Test
	public void facebookAndGoogleSignIn() {
		BeldelinFbSdk.setReply(new BeldelinEntity("f", "fu", "8"), null, null);
		GoogleSdk.setAccount(new BeldelinEntity("g", "gu", "9"));
		a.facebookLogin();
		a.googleLogin();
		a.facebookLogout();
		a.googleLogout();
		// The logout calls send no further success messages, so each provider's login is counted
		// exactly once.
		assertEquals(1, sent("FacebookLoginSuccess", "f,fu,8"));
		assertEquals(1, sent("GoogleLoginSuccess", "g,gu,9"));
	}

	@Test
	public void takeover() {
		Beldelin.setAccount(U);
		// Sets up takeover code c and password pw, with a 2x2 bitmap as the user-code image.
		Beldelin.setTakeover("c", "pw", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		a.getInheritPwd("c");
		a.setInheritByPwd("pw");
		a.setInheritByPwd("c", "pw");
		a.getUserCode();
		a.getWorldUserCode();
		assertEquals(1, sent("GetInheritPwdOK", "pw"));
		// The password reaches Unity but must not appear in the hyq log.
		assertFalse(log("hyq", ":pw"));
		assertEquals(1, sent("InheritLoginSuccess", "k,u,7"));
		assertEquals(1, sent("LoginSuccess", "k,u,7"));
		// Only the fixed leading characters of the toast that follows are compared.
		assertTrue(toast().startsWith("\u95b5\u581a\u5053"));
		assertEquals(1, sent("GetUsercodeOK", "jp_usercode.png"));
		assertEquals(1, sent("GetWorldUsercodeOK", "jp_usercode.png"));
		File png = new File("/mnt/sdcard/Android/data/" + a.getPackageName() + "/files/jp_usercode.png");
		// Replacing the saved image with a directory of the same name makes the next save hit a
		// path that is not a plain file; getUserCode still reports success, and the directory is
		// removed at the end.
		assertTrue(png.delete() && png.mkdir());
		a.getUserCode();
		assertEquals(2, sent("GetUsercodeOK", "jp_usercode.png"));
		assertTrue(png.delete());
	}

	@Test
	public void serverAndRole() throws Throwable {
		// The server id set here appears in the submitted role info and in the enterGame line as
		// server id, underscore, role id, which gives srv-204_r1.
		a.SetBeldelinServerId("srv-204");
		// Creating a role raises exactly one AppsFlyer event, character, with an empty value.
		tracks("character{}", () -> a.SubmitRoleData(role("CREATE_ROLE", "1", "5")));
		assertTrue(log("BeldelinStandIn", "submitRoleInfo server srv-204 Bundle[{") && log("BeldelinStandIn", "roleCTime=5"));
		a.SubmitRoleData(role("ENTER_SERVER", "1", "5"));
		// Entering a server starts the help center and logs the game entry.
		assertTrue(log("hyq", "helpshift init") && log("hyq", "enterGame:srv-204_r1"));
	}

	@Test
	public void purchases() throws Throwable {
		// The channel is set before a second activity b is started, so b starts with appchina; a
		// was started in setUp without it.
		MainActivity.appconfig.putString("Beldelin.channel", "appchina");
		MainActivity b = start();
		Beldelin.setPaid("10", "300", "h1");
		GooglePlaySdk.setStore(null, Arrays.asList(new Purchase("inapp", J, "s")));
		// In these cases each expected revenue is a third of the paid value: 300 gives 100.0, 60
		// gives 20.0, 90 gives 30.0, and thirdCallback("30") gives 10.0.
		tracks(buy("USD", "100.0"), () -> b.doPay("gem", 6, "m", 10));
		// Buying goods 6 records one unit of it under the appchina goods key of the proxy's
		// meta-data, as "6=1".
		assertEquals("6=1", BeldelinProxy.getInstance().getMetaData().getString("Beldelin.appchina.goods"));
		// The pending store purchase is also reported to Unity as JSON, type and signature joined
		// by "|".
		assertEquals(1, sent("getPromotionsBack", J + "|inapp|s"));
		Beldelin.setPaid("10", "60", "h2");
		tracks(buy("USD", "20.0"), () -> b.doWebPay(6, "m"));
		Beldelin.setPaid("10", "90", "h3");
		tracks(buy("USD", "30.0"), () -> b.googlePay("gem", 6, "m", 10));
		tracks(buy("USD", "10.0"), () -> b.thirdCallback("30"));
	}

	@Test
	public void storeItems() {
		// The store holds three products and one unconsumed purchase.
		GooglePlaySdk.setStore(Arrays.asList("{productId:a}", "{productId:b}", "{productId:c}"),
				Arrays.asList(new Purchase("inapp", J, "s")));
		a.getSkuDetails("a,b", false);
		// Only the requested ids come back, joined by "|" in request order.
		assertEquals(1, sent("GetSkuDetailSuc", "{productId:a}|{productId:b}"));
		a.GetAllPromotions();
		a.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		shadowOf(Looper.getMainLooper()).idle();
		// GetAllPromotions and the purchases-updated broadcast each report the same purchase once,
		// after the looper runs.
		assertEquals(2, sent("getPromotionsBack", J + "|inapp|s"));
		a.googlePlayConsumePurchase(J, "inapp", "s");
		// Consuming sends the same json|type|signature back under consumPromotionsOK.
		assertEquals(1, sent("consumPromotionsOK", J + "|inapp|s"));
	}

	@Test
	public void achievementsAndLeaderboards() {
		GoogleSdk.setAccount(U);
		a.unlockAchievements("a1");
		a.incrementAchievements("a2", 3);
		a.showAchievements();
		a.submitScore("lb", 5, "bob");
		a.showLeaderboards("lb");
		// retCode 0 in the hyq log marks the achievement calls as successful.
		assertTrue(log("hyq", "unlockAchievements okretCode:0"));
		assertTrue(log("hyq", "incrementAchievements:retCode:0"));
		// submitScore reports back to Unity with its last argument.
		assertEquals(1, sent("getsubmitGoogleCallback", "bob"));
	}

	@Test
	public void facebookSocial() {
		// The reply carries an account, a profile JSON and a list of friend ids.
		BeldelinFbSdk.setReply(U, "{\"id\":\"f1\"}", new ArrayList<>(Arrays.asList("id1", "id2")));
		a.shareInFacebook("t", "d", "https://l", "https://p");
		a.inviteFriend("m", "t");
		a.getfacebookInfo();
		assertTrue(log("hyq", "shareInFacebook :0"));
		// Each friend id is followed by "|", so the list ends with a trailing separator.
		assertEquals(1, sent("AddFacebookFriendOk", "id1|id2|"));
		assertEquals(1, sent("getFacebookInfo", "{\"id\":\"f1\"}"));
		a.openFacebook("https://f/p", "42");
		// Without the Facebook app installed, openFacebook opens the plain URL.
		assertEquals("https://f/p", shadowOf(a).getNextStartedActivity().getDataString());
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		// Once com.facebook.katana is installed with this version code, openFacebook starts the
		// app's facewebmodal link that wraps the URL.
		fb.versionCode = 3002850;
		shadowOf(a.getPackageManager()).installPackage(fb);
		a.openFacebook("https://f/p", "42");
		assertEquals("fb://facewebmodal/f?href=https://f/p", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void analytics() throws Throwable {
		tracks("evt{}", () -> {
			a.SendUserinfoToAppsflyer("u7");
			a.appsflyerTrack("evt");
		});
		// The user id set before the event is attached to the logged payload as appUserId.
		assertTrue(log("AppsFlyer_4.8.13", "\"appUserId\":\"u7\""));
	}

	@Test
	public void purchaseDedupAndAreaConversions() throws Throwable {
		// Both pay calls see order h1, so only the first is tracked and the second is logged as
		// old.
		Beldelin.setPaid("1", "250", "h1");
		a.m_area_name = "jp";
		tracks(buy("USD", "100.0"), () -> {
			a.doPay("g", 1, "m", 1);
			a.doWebPay(1, "m");
		});
		assertTrue(log("hyq", "order is old:h1"));
		tracks(buy("USD", "10.0"), () -> a.thirdCallback("30"));
		// In the cn area, amounts are tracked in CNY at face value: a paid value of 300 gives
		// 300.0, and thirdCallback("30") gives 30.0.
		a.m_area_name = "cn";
		Beldelin.setPaid("1", "300", "h2");
		tracks(buy("CNY", "300.0"), () -> a.doPay("g", 1, "m", 1));
		tracks(buy("CNY", "30.0"), () -> a.thirdCallback("30"));
	}

	@Test
	public void milestonesByArea() throws Throwable {
		// Each row holds an area, a level and, when present, the expected milestone event.
		// Two-field rows such as "th 5" and "us 10" expect no event, so tracks compares against an
		// empty string.
		for (String r : new String[] {"tw 10 level10", "kr 20 level20", "th 5", "jp 5 level5", "jp 10 level10",
				"jp 20 level20", "world 2 LV2_game", "world 5 LV5_game", "world 10 LV10_game", "world 20 LV20_game",
				"world 30 LV30_game", "world 50 LV50_game", "world 60 LV60_game", "world 75 LV75_game",
				"world 85 LV85_game", "cn 20 level20", "cn 40 level40", "us 10"}) {
			String[] p = r.split(" ");
			a.m_area_name = p[0];
			// The expected string is the event name with an empty value; "jp 10 level10" expects
			// level10{} after a level-up to 10 in the jp area.
			tracks(p.length > 2 ? p[2] + "{}" : "", () -> a.SubmitRoleData(role("LEVEL_UP", p[1], "5")));
		}
	}

	@Test
	public void failures() throws Throwable {
		a.Login();
		// With no account set, login fails with the NO toast.
		assertEquals(NO, toast());
		Beldelin.setAccount(U);
		// Setting a takeover with no image makes getUserCode fail along with the wrong password
		// and the unknown code.
		Beldelin.setTakeover("c", "pw", null);
		a.setInheritByPwd("bad");
		a.setInheritByPwd("UC-NOPE", "pw");
		a.getInheritPwd("UC-NOPE");
		a.getUserCode();
		assertEquals(NO, toast());
		// Five toasts are shown across these five failed calls, and neither success message is
		// sent.
		assertEquals(5, ShadowToast.shownToastCount());
		assertEquals(0, sent("LoginSuccess", "k,u,7") + sent("GetInheritPwdOK", "pw"));
		// An unpaid order raises no AppsFlyer event; instead the -1 result and its reason are
		// logged.
		tracks("", () -> a.doPay("g", 1, "m", 1));
		assertTrue(log("hyq", "dopay onComplete:-1arg1:Beldelin stand-in: billing not paid"));
		ShadowLog.clear();
		// A non-numeric ROLE_CTIME makes SubmitRoleData throw before any role info is submitted.
		// The log was cleared just before, so the check sees only this call.
		assertThrows(NumberFormatException.class, () -> a.SubmitRoleData(role("CREATE_ROLE", "1", "x")));
		assertFalse(log("BeldelinStandIn", "submitRoleInfo"));
	}
}
