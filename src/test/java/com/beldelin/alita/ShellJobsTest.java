/*
 * Robolectric tests for MainActivity's device and shell helpers: notifications and alarms served
 * by PushService, dialogs that answer Unity, asset reads, battery, locale and network queries, app
 * and link launches, the clipboard, restart, and support screens. Helpers read results back
 * through shadows. unity returns the latest Unity-tagged line, and serve runs the next PushService
 * start and returns the alarm it scheduled. screen builds the started activity and flattens its
 * text, and started polls for the next launch. setUp clears started services and the log so each
 * test sees only its own.
 */
package com.beldelin.alita;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static com.beldelin.platform.widget.BeldelinViewUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beldelin.platform.widget.BeldelinDialog;
import com.helpshift.support.util.Meta;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	/**
	 * The zone, name and VIP level in this role data feed the help-center tags checked in support.
	 */
	static final String ROLE = "{ROLE_ID:r1,ROLE_NAME:Ann,ROLE_LEVEL:5,SUBMIT_TYPE:ENTER_SERVER,ROLE_CTIME:1,ROLE_POWER:9,ROLE_VIP_LEVEL:3,ROLE_BALANCE:0,ZONE_NAME:S1,REMARK:x}";
	MainActivity a;
	ShadowApplication app;
	ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = shadowOf(a.getApplication());
		// Services started while the activity was created are dropped, so getNextStartedService
		// returns only those a test triggers.
		app.clearStartedServices();
		alarms = shadowOf(a.getSystemService(AlarmManager.class));
		ShadowLog.clear();
	}

	String unity() {
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("Unity");
		// Returns only the latest Unity line, or null when none was logged.
		return l.isEmpty() ? null : l.get(l.size() - 1).msg;
	}

	String log(String tag) {
		return ShadowLog.getLogsForTag(tag).toString();
	}

	ShadowAlarmManager.ScheduledAlarm serve() {
		// Runs the next queued PushService start through create and one startCommand, then peeks
		// at the next alarm without removing it. A later serve that schedules nothing therefore
		// returns the same alarm.
		Robolectric.buildService(PushService.class, app.getNextStartedService()).create().startCommand(0, 1);
		return alarms.peekNextScheduledAlarm();
	}

	Intent saved(android.app.PendingIntent p) {
		// Recovers the intent a PendingIntent was built from.
		return shadowOf(p).getSavedIntent();
	}

	void install(String pkg, String cls) throws Exception {
		ComponentName c = new ComponentName(pkg, cls);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for the package so lookups of its launch intent succeed.
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	String screen(Intent i) throws Exception {
		// Builds the activity class the intent names, passing that intent, and idles the looper so
		// posted UI work finishes before the text is read.
		Activity s = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		ShadowLooper.idleMainLooper();
		return text(s.getWindow().getDecorView());
	}

	String text(View v) {
		// Walks the views depth-first: each TextView adds "text|hint|" and children follow in
		// order, so contains checks work whichever view holds the text.
		String t = v instanceof TextView ? ((TextView) v).getText() + "|" + ((TextView) v).getHint() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) t += text(((ViewGroup) v).getChildAt(i));
		return t;
	}

	Intent started() throws Exception {
		// Polls up to 50 times, 100 ms apart, for launches started from background work, and
		// returns null after about five seconds.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Intent n = shadowOf(a).getNextStartedActivity();
			if (n != null) return n;
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void notificationsAndAlarms() {
		a.addNotifyNow("T", "x", 7);
		ShadowNotificationManager nm = shadowOf(a.getSystemService(NotificationManager.class));
		// Notification 7's tap intent must open the game's main activity.
		Intent open = saved(nm.getNotification(7).contentIntent);
		assertEquals("com.beldelin.smsy.MainActivity", open.getComponent().getClassName());
		long at = System.currentTimeMillis() + 60000;
		a.addAlarmNotify(at, "Wake", "up", 3);
		// PushService schedules the alarm, not the activity, and it fires at exactly the requested
		// time.
		ShadowAlarmManager.ScheduledAlarm s = serve();
		assertEquals(at, s.getTriggerAtMs());
		alarms.fireAlarm(s);
		ShadowLooper.idleMainLooper();
		assertEquals("Wake", shadowOf(nm.getNotification(3)).getContentTitle().toString());
		// Firing the alarm posts notification 3 and starts PushService again.
		assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void alarmBranches() {
		// A time already in the past schedules nothing and starts no service.
		a.addAlarmNotify(System.currentTimeMillis() - 1, "T", "x", 1);
		assertNull(app.getNextStartedService());
		a.testalarm();
		ShadowAlarmManager.ScheduledAlarm s = serve();
		// testalarm repeats every 10 seconds with the shared alarm action.
		assertEquals(10000, s.getIntervalMs());
		assertEquals(MainActivity.AlarmFilterString, saved(s.operation).getAction());
		// A daily alarm at 8:30:00 is expected to start tomorrow and repeat once a day.
		a.addRepeatAlarm(8, 30, 0, "T", "x", 2);
		s = serve();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(s.getTriggerAtMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.HOUR, 24);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
		assertEquals("8:30:0", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
		assertEquals(AlarmManager.INTERVAL_DAY, s.getIntervalMs());
		// An unknown command leaves the schedule unchanged, so serve sees the same alarm.
		a.startService(new Intent(a, PushService.class).putExtra("command", "other"));
		assertSame(s, serve());
	}

	@Test
	public void beldelinDialogAndQuit() throws Exception {
		// With false the dialog cannot be cancelled. Clicking the second button sends the context
		// and button number, ctx|2, and dismisses the dialog.
		a.ShowBeldelinDialog("false", "Title", "Desc", "No", "Yes", "", "ctx");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof BeldelinDialog);
		assertFalse(shadowOf(d).isCancelable());
		d.getWindow().getDecorView().findViewWithTag(BUTTON2_TAG).performClick();
		assertEquals("Main GameObject OnDialogResult ctx|2", unity());
		assertFalse(d.isShowing());
		// Quit is called off the main thread; its dialog appears once the main looper runs, and
		// the second button finishes the activity.
		Thread game = new Thread(() -> a.Quit("Leave?", "Stay", "Leave"));
		game.start();
		game.join();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(BUTTON2_TAG).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void dialogForms() {
		a.ShowDialog("true", "T", "D", "A", "B", "C", "ctx");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// With three labels, the neutral button reports 3.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Main GameObject OnDialogResult ctx|3", unity());
		// An empty third label hides the neutral button, and the negative button reports 2.
		a.ShowDialog("true", "T", "D", "A", "B", "", "ctx");
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Main GameObject OnDialogResult ctx|2", unity());
		// With true the custom dialog can be cancelled.
		a.ShowBeldelinDialog("true", "T", "D", "A", "B", "", "ctx");
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void assets() {
		// hello.txt holds the two bytes "hi". A missing asset gives null bytes, an empty string
		// and false.
		assertEquals("hi", a.getString("hello.txt"));
		assertEquals(2, a.getBytes("hello.txt").length);
		assertTrue(a.IsAssertExit("hello.txt"));
		assertNull(a.getBytes("none.txt"));
		assertEquals("", a.getString("none.txt"));
		assertFalse(a.IsAssertExit("none.txt"));
	}

	@Test
	public void deviceInfo() {
		a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 200).putExtra("temperature", 315));
		ShadowLooper.idleMainLooper();
		// A level of 50 on a 200 scale gives 25 percent; the temperature comes back as sent, 315.
		assertEquals(25, a.GetBattery());
		assertEquals(315, a.GetBatteryTemp());
		assertEquals("US|en|US|en", a.getnativelocation() + "|" + a.getnativeSystemLan() + "|" + a.getsystemLocation() + "|" + a.getsystemLang());
		String lang = a.getLang();
		// Setting location and language changes what the getters return; the original language is
		// restored afterwards for later tests.
		a.setkunlunLocation("jp");
		a.setLang("ko");
		assertEquals("jp|ko", a.getkunlunLocation() + "|" + a.getLang());
		a.setLang(lang);
		assertEquals("YOUR_UNION_ID|YOUR_PRODUCT_ID", a.getBeldelinUnionId() + "|" + a.getBeldelinProductId());
		assertTrue(a.isAvilible(a.getPackageName()));
		assertFalse(a.isAvilible("no.such.app"));
	}

	@Test
	public void netTypeTable() {
		ShadowConnectivityManager cm = shadowOf(a.getSystemService(ConnectivityManager.class));
		// Each row is a connection type and a mobile subtype, and the expected names line up by
		// position. The LTE row maps to none, and so does having no active network.
		int[][] rows = {{TYPE_WIFI, 0}, {TYPE_MOBILE, NETWORK_TYPE_CDMA}, {TYPE_MOBILE, NETWORK_TYPE_EVDO_0}, {TYPE_MOBILE, NETWORK_TYPE_EVDO_A},
				{TYPE_MOBILE, NETWORK_TYPE_EVDO_B}, {TYPE_MOBILE, NETWORK_TYPE_GPRS}, {TYPE_MOBILE, NETWORK_TYPE_EDGE},
				{TYPE_MOBILE, NETWORK_TYPE_UMTS}, {TYPE_MOBILE, NETWORK_TYPE_HSDPA}, {TYPE_MOBILE, NETWORK_TYPE_LTE}};
		StringBuilder got = new StringBuilder();
		for (int[] r : rows) {
			cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, r[0], r[1], true, NetworkInfo.State.CONNECTED));
			got.append(a.GetNetType()).append(' ');
		}
		cm.setActiveNetworkInfo(null);
		got.append(a.GetNetType());
		assertEquals("wifi sTwoG sThreeG sThreeG sThreeG TwoG TwoG lThreeG lThreeG none none", got.toString());
	}

	@Test
	public void linksAndApps() throws Exception {
		install("com.other", "com.other.Main");
		a.openApp("com.other");
		// openApp launches an installed package's launcher activity; for an unknown package it
		// shows an app-not-found toast.
		assertEquals("com.other", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		a.openApp("no.such.app");
		ShadowLooper.idleMainLooper();
		assertEquals("app not found", ShadowToast.getTextOfLatestToast());
		a.OpenApkFile("/sdcard/g.apk");
		// OpenApkFile opens the file with the APK mime type.
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
		a.ShowWeburl("https://w.example");
		assertEquals("https://w.example", shadowOf(a).getNextStartedActivity().getDataString());
		a.normaljump();
		assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
		a.DownLoadAndInstall("https://d.example/g.apk");
		assertEquals("https://d.example/g.apk", shadowOf(a).getNextStartedActivity().getDataString());
		// Once com.android.vending has a launcher activity, DownLoadAndInstall goes through the
		// Play Store's URL handler instead of a plain view intent.
		install("com.android.vending", "com.android.vending.Main");
		a.DownLoadAndInstall("https://d.example/g.apk");
		assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://l.example"));
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.web";
		ri.activityInfo.name = "com.web.B";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, ri);
		// With activity checks on, only intents that resolve can start; the https link has a
		// handler, and that link is what openAppLink starts.
		app.checkActivities(true);
		a.openAppLink("https://l.example", "noapp://x");
		assertEquals("https://l.example", shadowOf(a).getNextStartedActivity().getDataString());
		// copyToClipboard works from a background thread as well as from the main thread.
		Thread t = new Thread(() -> a.copyToClipboard("abc"));
		t.start();
		t.join();
		assertEquals("abc", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		a.copyToClipboard("ui");
		assertEquals("ui", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		long now = System.currentTimeMillis();
		a.doRestart(50);
		ShadowAlarmManager.ScheduledAlarm s = alarms.getNextScheduledAlarm();
		// doRestart schedules a relaunch at least 200 ms ahead and finishes the activity.
		assertTrue(s.getTriggerAtMs() >= now + 200);
		assertTrue(a.isFinishing());
	}

	@Test
	public void support() throws Exception {
		// While checks are on, starting an activity that does not resolve fails.
		app.checkActivities(true);
		a.SubmitRoleData(ROLE);
		a.ShowFAQs();
		// The FAQ screen opened by ShowFAQs is expected to show its load-failure text.
		assertTrue(screen(started()).contains("Unable to load FAQs"));
		String tags = Meta.getCustomMeta().getJSONArray("hs-tags").toString();
		// The role submitted earlier becomes help-center tags: zone S1, name Ann, and vip3 from
		// ROLE_VIP_LEVEL 3.
		assertTrue(tags, tags.contains("\"S1\"") && tags.contains("\"Ann\"") && tags.contains("\"vip3\""));
		a.ContackUS();
		assertTrue(screen(started()).contains("How can we help?"));
		a.ShowNewFAQs();
		assertTrue(log("HelpsCenter"), log("HelpsCenter").contains("roleName=Ann"));
		a.ShowNaverCafe();
		// This call logs startHome under the Glink tag.
		assertTrue(log("Glink").contains("startHome"));
		String lang = a.getLang();
		a.setLang("ja");
		// setLang also passes the language on to the help center; the original is restored
		// afterwards.
		assertTrue(log("HelpsCenter").contains("setLang ja"));
		a.setLang(lang);
	}
}
