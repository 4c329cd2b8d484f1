/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): keeps the app's parameters (appid); nothing is contacted. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
