/*
 * A plain stand-in for the Unity engine's player view: it renders nothing. UnitySendMessage logs
 * "object method arg" under the tag "Unity", so a run can read what the game was sent.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Activity activity) {
		super(activity);
	}

	/**
	 * Only logs here; Unity delivers it to the named object's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("Unity", gameObject + " " + method + " " + arg);
	}

	public void quit() {
		Log.i("Unity", "quit");
	}
}
