/*
 * Reads a JSON response stream fully as UTF-8 text and maps it onto a bean with fastjson. Failures
 * are logged and return null instead of throwing.
 */
package com.cmcc.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JSON 应答流转为 bean（字段按名称对应）
 */
public class JsonParser {

    /** 读取失败或内容不是合法 JSON 时返回 null */
    public static <T> T parse(InputStream in, Class<T> type) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // The stream is read to its end but not closed here, so the caller keeps ownership of
            // it.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return parse(out.toString("UTF-8"), type);
        } catch (IOException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        // Null, empty or whitespace-only text gives null without calling the parser.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }
}
