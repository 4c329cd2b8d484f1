/*
 * Turns a map into JSON object text using org.json's JSONObject.
 */
package com.evrera.pay.util;

import org.json.JSONObject;

import java.util.Map;

public class MyJson {

    private MyJson() {}

    public static String mapToString(Map map) {
        return new JSONObject(map).toString();
    }
}
