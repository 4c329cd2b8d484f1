/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): told when the recognizer is ready. */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
