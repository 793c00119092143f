/*
 * URL-encodes strings for use in URLs. Null or empty input gives "", and the "+" that URLEncoder
 * writes for a space becomes "%20".
 */
package com.draratra.frame.controller.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL转码工具类
 */
public class UrlEncodeUtil {

    /**
     * 将字符串用URL编码
     *
     * @param value
     * @return
     */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // For example, "a b" encodes to "a+b" and then becomes "a%20b". A literal "+" in the input
        // is already encoded as "%2B", so it is not changed.
        return URLEncoder.encode(value).replace("+", "%20");
    }

    /**
     * 将字符串用URL编码
     *
     * @param value
     * @param encode
     * @return
     */
    public static String encode(String value, String encode) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, encode).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the one-argument encode, which uses the
            // platform default charset.
            return encode(value);
        }
    }
}
