/*
 * Robolectric tests of UmfPayActivity. Each starts it with a UmfRequest in the data extra and
 * checks the result code and code extra it finishes with. The paths covered are direct channel
 * requests and bad input, a WeChat answer through WXPayEntryActivity, and the H5 card page's
 * return URL. They also cover the cashier page's channel buttons and result page, and
 * PayWebViewClient's return-URL matching. WeChat is imitated by installing a package with the
 * SDK's signature and meta-data and by building the entry activity with the message extras.
 */
package com.evrera.pay.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrera.pay.plugin.UmfResultPage;
import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.sdk.UmfRequest;
import com.evrera.pay.sdk.wxapi.WXPayEntryActivity;
import com.evrera.pay.util.PayConfig;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the activity through setup with request as its data extra; a null request is passed
	 * through as is.
	 */
	private UmfPayActivity start(UmfRequest request) {
		Intent intent = new Intent(app, UmfPayActivity.class).putExtra("data", request);
		return Robolectric.buildActivity(UmfPayActivity.class, intent).setup().get();
	}

	/**
	 * Every path here ends with the activity finishing, with the given result code and the code
	 * extra in its result intent.
	 */
	private static void assertResult(Activity a, int resultCode, String code) {
		assertTrue(a.isFinishing());
		assertEquals(resultCode, shadowOf(a).getResultCode());
		assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("code"));
	}

	/**
	 * Returns the first view under the content root whose text matches; it throws
	 * IndexOutOfBoundsException if none does.
	 */
	private static View find(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void channelAnswersAndErrorsEndWithResultOne() {
		// wx with no WeChat package installed answers 020406, while a null request, a zero amount
		// and an unknown channel each end with result 1 and an empty code.
		assertResult(start(new UmfRequest("wx", "T1", "100")), 1, "020406");
		assertResult(start(null), 1, "");
		assertResult(start(new UmfRequest("wx", "T1", "0")), 1, "");
		assertResult(start(new UmfRequest("nope", "T1", "100")), 1, "");
	}

	private static final String WX = "com.tencent.mm";

	/**
	 * Installs a package named com.tencent.mm signed with the WX_APP_SIGNATURE constant read by
	 * reflection from WXApiImplComm, whose meta-data names PayUI as the pay entry class.
	 */
	private void installWechat() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = WX;
		wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
				Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		wx.applicationInfo.metaData = new Bundle();
		wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayUI");
		shadowOf(app.getPackageManager()).installPackage(wx);
	}

	private UmfRequest wechatRequest(String channel) {
		UmfRequest request = new UmfRequest(channel, "T2", "100");
		// The map is copied into a HashMap because Map.of gives an immutable map.
		request.channelData = new HashMap<>(Map.of("partnerId", "M", "nonceStr", "N", "timeStamp", "1", "sign", "S"));
		return request;
	}

	// WeChat answers "paid" at the entry activity, as the WeChat app does.
	private void wechatPays() {
		Bundle resp = new Bundle();
		// A PayResp with default fields, so errCode is 0, which the test expects to end as paid
		// with 020000.
		new PayResp().toBundle(resp);
		// The content, SDK version and package passed to the checksum call are the same values as
		// the extras beside it.
		Intent answer = new Intent(app, WXPayEntryActivity.class).putExtras(resp)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "c")
				.putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", WX)
				.putExtra("_mmessage_checksum", a.a("c", 1, WX));
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
		// Idling the main looper runs whatever the entry activity posted before the caller checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wechatAnswerReachesWaitingChannel() throws Exception {
		installWechat();
		UmfPayActivity activity = start(wechatRequest("wx"));
		// With WeChat installed, the activity stays open and launches an activity in the WeChat
		// package.
		assertFalse(activity.isFinishing());
		assertEquals(WX, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		wechatPays();
		assertResult(activity, Activity.RESULT_OK, "020000");
	}

	@Test
	public void h5ReturnFinishesWithResult() {
		// Each pair is a retCode and the expected result code: 0000 finishes with -1 (RESULT_OK)
		// and code 010000, and 0400 finishes with 1 and code 010400.
		for (String[] r : new String[][]{{"0000", "-1"}, {"0400", "1"}}) {
			UmfPayActivity activity = start(new UmfRequest("upay", "T3", "100"));
			activity.findViewById(android.R.id.content).findViewWithTag("Flag_Add_Card").performClick();
			// The card WebView is the first child of the content root's first child.
			WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PayConfig.getH5CardUrl() + "?tradeNo=T3"));
			// True means the client handled the return URL itself and ended the activity.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayConfig.getH5PayRetUrl() + "?retCode=" + r[0]));
			assertResult(activity, Integer.parseInt(r[1]), "01" + r[0]);
		}
	}

	@Test
	public void cashierPaysChosenChannelAndShowsResult() throws Exception {
		// 250 is shown as 2.50元, so amounts are taken in hundredths.
		UmfPayActivity activity = start(new UmfRequest("upay", "T4", "250"));
		// The 三星支付 channel leads to the result page with state 启动支付方式失败; clicking 返回 then finishes
		// with RESULT_FIRST_USER, which is 1, and code 030406.
		find(activity, "三星支付").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = activity.findViewById(android.R.id.content);
		assertEquals("2.50元", ((TextView) page.findViewWithTag(UmfResultPage.tag_amount)).getText().toString());
		assertEquals("启动支付方式失败", ((TextView) page.findViewWithTag(UmfResultPage.tag_state)).getText().toString());
		assertNotNull(page.findViewWithTag(UmfResultPage.tag_img).getBackground());
		page.findViewWithTag("返回").performClick();
		assertResult(activity, Activity.RESULT_FIRST_USER, "030406");

		activity = start(new UmfRequest("upay", "T4", "250"));
		find(activity, "支付宝").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败", ((TextView) activity.findViewById(android.R.id.content).findViewWithTag(UmfResultPage.tag_state)).getText().toString());
		activity.findViewById(android.R.id.content).findViewWithTag("返回").performClick();
		assertResult(activity, Activity.RESULT_FIRST_USER, "040400");

		installWechat();
		// With WeChat installed, the 微信支付 button pays through the entry activity, and a back press
		// then finishes with RESULT_OK and 020000.
		activity = start(wechatRequest("upay"));
		find(activity, "微信支付").performClick();
		wechatPays();
		activity.onBackPressed();
		assertResult(activity, Activity.RESULT_OK, "020000");
	}

	@Test
	public void returnUrlMatchesHostPortAndPathPrefix() {
		// The client is built over the pay page of an activity started with no request.
		PayWebViewClient client = new PayWebViewClient(start(null).getPayPage());
		// Against the default return URL, a different host, a different port, and the return path
		// appearing only in the query each fail to match.
		assertFalse(client.shouldOverrideUrlLoading(null, "https://pay2.example.invalid/h5/return"));
		assertFalse(client.shouldOverrideUrlLoading(null, "https://pay.example.invalid:8443/h5/return"));
		assertFalse(client.shouldOverrideUrlLoading(null, "https://pay.example.invalid/h5/card?u=/h5/return"));
		// Setting H5_RET_URL to a bare path makes any host match when its path starts with it, but
		// a return path that appears only in the query still fails.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("com.evrera.pay.H5_RET_URL", "/h5/return");
		assertTrue(client.shouldOverrideUrlLoading(null, "https://any.example.invalid/h5/return?retCode=0000"));
		assertFalse(client.shouldOverrideUrlLoading(null, "https://any.example.invalid/h5/card?u=/h5/return"));
	}
}
