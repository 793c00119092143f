package com.draratra.eshangle.controller.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the gateway's replies. A reply is a JSON object: "code" (200 success, 401 log in again),
 * "info" (the error text), "mode" (polling state) and "data", the payload. getJsonData takes the
 * payload out; the other methods read a payload: a whole entity, a list of entities or one field.
 * A payload that does not parse gives null (entities, lists) or the field's empty value.
 */
public class ParseResponse {

    public static final String DATA = "data";

    private static final Gson GSON = new Gson();

    /** The payload of a reply as text: an object or array as JSON, a string as it is, else "". */
    public static String getJsonData(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.isNull(DATA)) {
                return "";
            }
            return reply.get(DATA).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> T getRespObj(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** A list payload: an array, or a page that holds it as "rows" (as CurriculumScheduleActivity's own filter list). */
    public static <T> ArrayList<T> getRespList(String json, Class<T> clazz) {
        try {
            JSONObject page = json.trim().startsWith("{") ? new JSONObject(json) : null;
            return GSON.fromJson(page != null && page.has("rows") ? page.getJSONArray("rows").toString() : json,
                    TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject field(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.isNull(key) ? null : obj;
        } catch (Exception e) {
            return null;
        }
    }

    /** The field's text; "" when it is missing or null. */
    public static String getRespString(String json, String key) {
        JSONObject obj = field(json, key);
        return obj == null ? "" : obj.optString(key);
    }

    public static int getRespInt(String json, String key) {
        JSONObject obj = field(json, key);
        return obj == null ? 0 : obj.optInt(key);
    }

    public static long getRespLong(String json, String key) {
        JSONObject obj = field(json, key);
        return obj == null ? 0L : obj.optLong(key);
    }

    public static boolean getRespBoolean(String json, String key) {
        JSONObject obj = field(json, key);
        return obj != null && obj.optBoolean(key);
    }
}
