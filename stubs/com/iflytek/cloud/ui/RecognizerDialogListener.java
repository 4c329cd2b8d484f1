/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): the dialog's callbacks. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
	void onResult(RecognizerResult results, boolean isLast);
	void onError(SpeechError error);
}
