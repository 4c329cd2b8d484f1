package com.beldelin.alita;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the text out of one iFlytek dictation result: each word of "ws" gives its first candidate "cw"[0].w.
 */
public class JsonParser {
	/**
	 * Malformed JSON or a word with no candidate is logged, and the text read up to that point is
	 * returned, so it is empty on unreadable input.
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(new JSONTokener(json)).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			LogWriter.writeLog2("parseIatResult exception:" + e);
		}
		return ret.toString();
	}
}
