/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): the app's setup; nothing is contacted. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
