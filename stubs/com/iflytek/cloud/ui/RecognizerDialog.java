/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): the listening dialog records nothing here, so show answers its listener "not available". */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
	}

	public void setListener(RecognizerDialogListener l) {
		listener = l;
	}

	public void show() {
		if (listener != null) {
			listener.onError(new SpeechError(20001, "iFlytek stand-in: recognizer dialog not available"));
		}
	}
}
