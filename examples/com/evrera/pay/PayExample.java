package com.evrera.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrera.pay.sdk.UmfPayActivity;
import com.evrera.pay.sdk.UmfRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Plays the merchant app's part: starts UmfPayActivity for result with a UmfRequest for each
 * channel and prints the result extras it gets back. The outside payment apps (WeChat, Alipay,
 * UnionPay) are not here, so their channels answer 0406; in the cashier (upay) it picks WeChat Pay
 * and then the result page's return button.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	/**
	 * Stands in for the merchant app; data is read without a null check, so it expects a result
	 * intent every time.
	 */
	public static class Merchant extends Activity {
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			System.out.println("resultCode=" + resultCode + " code=" + data.getStringExtra("code")
					+ " msg=" + data.getStringExtra("msg") + " channel=" + data.getStringExtra("channel"));
		}
	}

	@Test
	public void run() {
		Merchant merchant = Robolectric.buildActivity(Merchant.class).setup().get();
		// Each channel gets its own request and pay activity, and its result is handed back before
		// the next one starts.
		for (String channel : new String[]{"wx", "alipay", "samsung", "upay"}) {
			UmfRequest request = new UmfRequest(channel, "EX-" + channel, "100");
			merchant.startActivityForResult(new Intent(merchant, UmfPayActivity.class).putExtra("data", request), 1);
			// Robolectric does not start the pay activity, so it is built by hand from the intent
			// the merchant started.
			Intent started = shadowOf(merchant).getNextStartedActivityForResult().intent;
			UmfPayActivity pay = Robolectric.buildActivity(UmfPayActivity.class, started).setup().get();
			// BaseChannel.answer posts its result to the main looper, so the looper is idled
			// before the result is read.
			ShadowLooper.idleMainLooper();
			if ("upay".equals(channel)) {
				click(pay, "微信支付");
				click(pay, "返回");
			}
			System.out.print(channel + ": finished=" + pay.isFinishing() + " ");
			ShadowActivity shadow = shadowOf(pay);
			// Hands the pay activity's result code and intent to the merchant, which prints them
			// in onActivityResult.
			shadowOf(merchant).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		}
	}

	/**
	 * Clicks the first view under the content view whose text contains text, and throws when there
	 * is none.
	 */
	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		System.out.println("click " + text);
		found.get(0).performClick();
		// Runs the work that the click posted before the next step.
		ShadowLooper.idleMainLooper();
	}
}
