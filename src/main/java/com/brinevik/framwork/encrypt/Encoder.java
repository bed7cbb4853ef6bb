/*
 * Turns text into UTF-8 URL-encoded form for request parameters. It returns an empty string for
 * null and the input unchanged if the charset is unavailable.
 */
package com.brinevik.framwork.encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把密文（Base64）编码成可放进请求参数的形式（UTF-8 URL编码）
 */
public class Encoder {

    public String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
