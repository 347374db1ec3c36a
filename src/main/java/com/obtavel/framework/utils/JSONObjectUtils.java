package com.obtavel.framework.utils;

import org.json.JSONObject;

public class JSONObjectUtils {

    /**
     * The key's value as a string, or defValue when the key is absent.
     */
    public static String getStringFromJSON(JSONObject json, String key, String defValue) {
        return json.optString(key, defValue);
    }
}
