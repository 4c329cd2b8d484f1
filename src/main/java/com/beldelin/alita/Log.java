package com.beldelin.alita;

/**
 * The game's log calls, handed on to android.util.Log.
 */
public class Log
{
	/**
	 * Passes tag and message on unchanged.
	 */
	public static void i(String tag, String msg)
	{
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}
}
