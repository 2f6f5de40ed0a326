package com.bellalor.commonlib.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses a JSON object, or gives null when the text is not one. */
public class JsonUtils {

    public static JSONObject getJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
