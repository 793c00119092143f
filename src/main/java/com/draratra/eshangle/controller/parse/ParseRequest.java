package com.draratra.eshangle.controller.parse;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.httpclient.NameValuePair;

import java.util.Hashtable;
import java.util.List;

/**
 * Collects the parameters of one request (clear, then add) and turns them into the gateway's
 * form fields: the api code and "plainText", the parameters as JSON.
 */
public class ParseRequest {

    public static final String API_NUM = "apiNum";
    public static final String PLAIN_TEXT = "plainText";

    private static final Hashtable<String, Object> table = new Hashtable<>();

    public static void clear() {
        table.clear();
    }

    public static void addHashtable(String key, Object value) {
        // A Hashtable takes no null value: a missing value is sent as "".
        table.put(key, value == null ? "" : value);
    }

    public static void addHashtableList(String key, List<?> list) {
        table.put(key, JSONObject.toJSONString(list));
    }

    public static NameValuePair[] getRequestByHashtable(String apiNum) {
        return new NameValuePair[]{new NameValuePair(API_NUM, apiNum),
                new NameValuePair(PLAIN_TEXT, JSONObject.toJSONString(table))};
    }
}
