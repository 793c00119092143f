package com.draratra.frame.controller.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Request beans to org.json values, through their fields (several request beans have setters only).
 */
public class ObjectUtil {

    private static final Gson GSON = new Gson();

    public static Object object2Json(Object object) {
        try {
            return new JSONObject(GSON.toJson(object));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONArray pojoList2JsonArray(List<?> list) throws JSONException {
        return new JSONArray(GSON.toJson(list));
    }
}
