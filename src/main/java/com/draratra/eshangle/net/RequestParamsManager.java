/*
 * Builds the parameter maps that reqAPI sends. Each builder serializes the given data to JSON,
 * logs it, and stores that JSON under "plainText", DES-encoded when the flag named isPolling is
 * true. addParams and addParamsList write into the caller's map, keeping the original entries next
 * to plainText, while addParamsObject returns a new map holding only plainText.
 */
package com.draratra.eshangle.net;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.draratra.eshangle.app.Config;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.ObjectUtil;

import java.util.List;
import java.util.WeakHashMap;

public class RequestParamsManager {


    /**
     * Default form: plainText stays as unencoded JSON.
     */
    public static WeakHashMap<String, Object> addParams(String className, String reqCode, WeakHashMap<String, Object> postParams) {
        return addParams(className, reqCode, postParams, false);
    }

    /***
     * 添加请求的参数
     * 根据传递过来的参数 封装成最终向服务器发送的数据格式
     */
    public static WeakHashMap<String, Object> addParams(String className, String reqCode, WeakHashMap<String, Object> postParams, boolean isPolling) {
        // A null map is replaced with a new one; otherwise the caller's map is changed in place
        // and returned.
        postParams = (postParams == null ? (new WeakHashMap<String, Object>()) : postParams);
        // The JSON is taken before plainText is added, so plainText holds only the original
        // entries; for example {"requestStatus":"0"} becomes plainText '{"requestStatus":"0"}'.
        String data = JSONObject.toJSONString(postParams);
        // 打印
        e(className, "host:" + Config.HOST + "请求的参数=" + reqCode + "==" + JSONObject.toJSONString(data));
        try {
            // 加密
            if (isPolling) {
                postParams.put("plainText", DESUtil.encode(data));
            } else {
                postParams.put("plainText", data);
            }

        } catch (Exception e) {
            // If encoding throws, plainText is left unset and the map is still returned.
            e.printStackTrace();
        }
        return postParams;
    }


    /**
     * Default form of addParamsObject, leaving plainText unencoded.
     */
    public static <T> WeakHashMap<String, Object> addParamsObject(String className, String reqCode, T t) {
        return addParamsObject(className, reqCode, t, false);
    }

    public static <T> WeakHashMap<String, Object> addParamsObject(String className, String reqCode, T t, boolean isPolling) {
        WeakHashMap<String, Object> postParams = new WeakHashMap<>();
        // The cast requires ObjectUtil to return an org.json JSONObject; any other result type
        // throws ClassCastException here.
        org.json.JSONObject postJson = (org.json.JSONObject) ObjectUtil.object2Json(t);
        String postParamsData = postJson.toString();
        // 打印
        e(className, "host:" + Config.HOST + "请求的参数=" + reqCode + "==" + postParamsData);
        try {
            // 加密
            if (isPolling) {
                postParams.put("plainText", DESUtil.encode(postParamsData));
            } else {
                postParams.put("plainText", postParamsData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }


    /**
     * 可以添加String 类型和 List 类型的数据
     *
     * @param className
     * @param reqCode
     * @param postParams
     * @param key
     * @param list
     * @return
     */
    public static WeakHashMap<String, Object> addParamsList(String className, String reqCode, WeakHashMap<String, Object> postParams, String key, List<?> list) {
        return addParamsList(className, reqCode, postParams, key, list, false);
    }

    /**
     * 可以添加String 类型和 List 类型的数据
     *
     * @param className
     * @param reqCode
     * @param postParams
     * @param key
     * @param list
     * @return
     */
    public static WeakHashMap<String, Object> addParamsList(String className, String reqCode, WeakHashMap<String, Object> postParams, String key, List<?> list, boolean isPolling) {
        // 注意 key 是键   值是一串 json 字符串
        postParams = (postParams == null ? (new WeakHashMap<String, Object>()) : postParams);
        // The list is stored as a JSON string under key, and is then also embedded in the
        // plainText JSON built next.
        String json = JSONObject.toJSONString(list);
        postParams.put(key, json);
        String data = JSONObject.toJSONString(postParams);
        // 打印
        e(className, "host:" + Config.HOST + "请求的参数=" + reqCode + "==" + data);
        try {
            // 加密
            if (isPolling) {
                postParams.put("plainText", DESUtil.encode(data));
            } else {
                postParams.put("plainText", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }


    /**
     * 解决打印过长字符的问题
     *
     * @param tag
     * @param str
     */
    public static void e(String tag, String str) {
        // Same chunked logger as RequestManager.e: 2000-character pieces, at most 100 of them,
        // each tag suffixed with its index.
        int Max_length = 2000;
        int strLength = str.length();
        int start = 0;
        int end = Max_length;
        for (int i = 0; i < 100; i++) {
            if (strLength > end) {
                Log.e(tag + i, str.substring(start, end));
                start = end;
                end = end + Max_length;
            } else {
                Log.e(tag + i, str.substring(start, strLength));
                break;
            }
        }
    }
}
