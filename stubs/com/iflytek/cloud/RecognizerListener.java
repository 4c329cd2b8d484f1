/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): the recognizer's callbacks. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();
	void onError(SpeechError error);
	void onEndOfSpeech();
	void onResult(RecognizerResult results, boolean isLast);
	void onVolumeChanged(int volume);
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
