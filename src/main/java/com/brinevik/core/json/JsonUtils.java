/*
 * Thin wrappers around fastjson that parse JSON into objects or lists and serialize objects,
 * returning null instead of throwing on empty input or any failure. The stream variant reads
 * everything into memory and hands the text to the string parser.
 */
package com.brinevik.core.json;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * JSON工具类（基于fastjson）
 */
public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 将JSON字符串转换为对象；字符串为空或无法解析时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0 || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取输入流中的JSON（UTF-8）并转换为对象，读完后关闭流；无法读取或解析时返回null
     */
    public static <T> T fromJson(InputStream in, Class<T> clazz) {
        if (in == null || clazz == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Parse errors are handled by fromJson(String); an empty stream becomes an empty
            // string, and so gives null.
            return fromJson(new String(out.toByteArray(), "UTF-8"), clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The stream is closed on success and on failure alike; a close error is ignored
                // so that it cannot replace the result.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 将JSON数组字符串转换为列表；字符串为空或无法解析时返回null
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (json == null || json.length() == 0 || clazz == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将对象转换为JSON字符串
     */
    public static String toJson(Object object) {
        try {
            // Any exception during serialization is printed and turned into null.
            return JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
