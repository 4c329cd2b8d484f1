/*
 * A plain stand-in for the platform's crash reporter: it installs an uncaught-exception handler
 * that logs the crash under the tag "CrashHandler" and hands on to the previous handler.
 */
package com.beldelin.tools.crashhandler;

import android.content.Context;
import android.util.Log;

public class CrashHandler {
	public static void init(Context context) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e("CrashHandler", "crash in " + thread.getName(), e);
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
