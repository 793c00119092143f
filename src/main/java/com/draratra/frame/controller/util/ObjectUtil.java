package com.draratra.frame.controller.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Request beans to org.json values, through their getters.
 */
public class ObjectUtil {

    public static Object object2Json(Object object) {
        try {
            return new JSONObject(JSON.toJSONString(object));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONArray pojoList2JsonArray(List<?> list) throws JSONException {
        return new JSONArray(JSON.toJSONString(list));
    }
}
