/*
 * A plain stand-in for the ad remarketing service: it sends nothing and logs the report under the
 * tag "AdWords".
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {
	public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> params) {
		Log.i("AdWords", "remarketing " + conversionId + " " + params);
	}
}
