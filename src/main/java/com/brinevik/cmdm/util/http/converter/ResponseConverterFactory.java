/*
 * Converts response bodies into the type a Retrofit method declares. responseBodyConverter reads
 * @ApiName for a log prefix and returns a converter that runs readBody and then parse. readBody
 * loads the whole body and inflates it when it is gzipped. parse dispatches on the declared type,
 * and ResponseBean types go through parseResponseBean and parseData, which pull code, msg, data
 * and ugResponseList out of the envelope.
 */
package com.brinevik.cmdm.util.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.UnZip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.ApiName;

/**
 * 把服务器报文转成接口方法声明的类型。
 * <p>
 * The body may be gzipped (interfaces with useGzip); it is inflated with UnZip first. The
 * envelope {"code","msg","data","ugResponseList"} becomes a ResponseBean whose result is "data"
 * parsed into the declared type argument (ResponseBean<X>); a raw ResponseBean keeps the parsed
 * JSON value. BaseBean keeps data as JSON text. Any other type is parsed from the whole body.
 */
public final class ResponseConverterFactory extends Converter.Factory {

    private static final String TAG = "resultValue";

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    private ResponseConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // This stays empty when the method has no @ApiName; it is used only in the log line.
        String apiName = "";
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof ApiName) {
                    apiName = ((ApiName) annotation).value();
                }
            }
        }
        final String logName = apiName;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body = readBody(value);
                PrintLog.d(TAG, "[" + logName + "] <<<< " + body);
                return parse(body, type);
            }
        };
    }

    /**
     * The finally closes the body even when reading or decompression throws. A null from unGZip
     * becomes an IOException, which fails the call. Bytes that are not gzip are decoded as UTF-8.
     */
    static String readBody(ResponseBody value) throws IOException {
        try {
            byte[] bytes = value.bytes();
            if (UnZip.isGzippped(new ByteArrayInputStream(bytes))) {
                String text = UnZip.unGZip(bytes);
                if (text == null) {
                    throw new IOException("响应数据解压失败");
                }
                return text;
            }
            return new String(bytes, "UTF-8");
        } finally {
            value.close();
        }
    }

    /**
     * ResponseBean and BaseBean are checked before String. A Type that is neither a Class nor a
     * ParameterizedType maps to Object and falls through to a plain parse of the whole body.
     * Example: ResponseBean<List<String>> gives dataType List<String>, and a raw ResponseBean
     * gives Object.
     */
    static Object parse(String body, Type type) {
        Class<?> rawType = rawTypeOf(type);
        if (ResponseBean.class.isAssignableFrom(rawType)) {
            Type dataType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            return parseResponseBean(body, dataType);
        }
        if (BaseBean.class.isAssignableFrom(rawType)) {
            return JSON.parseObject(body, rawType);
        }
        if (rawType == String.class) {
            return body;
        }
        return JSON.parseObject(body, type);
    }

    private static ResponseBean<Object> parseResponseBean(String body, Type dataType) {
        JSONObject envelope = JSON.parseObject(body);
        // A body that yields no JSON object still returns a failed ResponseBean, never null.
        if (envelope == null) {
            return new ResponseBean<>(ResponseBean.CODE_FAIL, "", null);
        }
        // A missing code counts as failure. The payload comes from data, or from result when data
        // is absent.
        int code = envelope.containsKey("code") ? envelope.getIntValue("code") : ResponseBean.CODE_FAIL;
        String msg = envelope.getString("msg");
        Object data = envelope.containsKey("data") ? envelope.get("data") : envelope.get("result");
        Object result = parseData(data, dataType);
        ResponseBean<Object> responseBean = new ResponseBean<>(code, msg == null ? "" : msg, result);
        JSONArray ugResponseList = envelope.getJSONArray("ugResponseList");
        if (ugResponseList != null) {
            responseBean.setUgResponseList(ugResponseList.toJavaList(TaskPrizeInfo.class));
        }
        return responseBean;
    }

    /**
     * Example: data "" with dataType Integer gives null, while data "{\"a\":1}" is parsed as JSON
     * text into dataType.
     */
    private static Object parseData(Object data, Type dataType) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            String text = ((String) data).trim();
            // A String target gets the text untrimmed, and it stays as is even when empty.
            if (dataType == String.class) {
                return data;
            }
            if (text.length() == 0) {
                return null;
            }
            if (text.startsWith("{") || text.startsWith("[")) {
                return dataType == Object.class ? JSON.parse(text) : JSON.parseObject(text, dataType);
            }
            // Plain text that is not an object or array is wrapped as a JSON string before it is
            // converted to dataType.
            return JSON.parseObject(JSON.toJSONString(data), dataType);
        }
        // Values fastjson already parsed are returned unchanged for Object, re-serialized for
        // String, or round-tripped through JSON text into dataType.
        if (dataType == Object.class) {
            return data;
        }
        if (dataType == String.class) {
            return JSON.toJSONString(data);
        }
        return JSON.parseObject(JSON.toJSONString(data), dataType);
    }

    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
