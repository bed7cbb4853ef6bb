/*
 * Jackson 1.x helpers: they supply a shared or a fresh ObjectMapper, build code/msg maps for
 * success (code 0) or failure (code 1), and serialize any object to a JSON string with the shared
 * mapper.
 */
package com.melvenia.loginlib.loginsdk.net;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonHelp {

    private static ObjectMapper mapper = null;
    /**
     * With create true, each call returns a new default mapper, which fails on unknown properties.
     * With false, one shared mapper that ignores unknown properties is built lazily; synchronized
     * keeps that to a single instance.
     */
    synchronized public static ObjectMapper getMapperInstance(boolean create) {
        if (create) {
            return new ObjectMapper();
        } else {
            if (mapper == null) {
                mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            }
            return mapper;
        }
    }

    public static HashMap<String, Object> generateFailure() {
        return JsonHelp.generateFailure("failure");
    }

    public static HashMap<String, Object> generateFailure(String msg) {
        return JsonHelp.generate(1, msg);
    }

    public static HashMap<String, Object> generateSuccess() {
        return JsonHelp.generateSuccess("success");
    }

    public static HashMap<String, Object> generateSuccess(String msg) {
        return JsonHelp.generate(0, msg);
    }

    /**
     * code: 0-success 1-failure
     */
    public static HashMap<String, Object> generate(int code, String msg) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    public static String toJSON(Object o) {
        ObjectMapper mapper = JsonHelp.getMapperInstance(false);
        JsonGenerator generator;
        StringWriter sw = new StringWriter();
        // Stays empty if writing fails: the IOException is only printed, so callers get "" rather
        // than an exception.
        String json = "";
        try {
            generator = mapper.getJsonFactory().createJsonGenerator(sw);
            generator.writeObject(o);
            // Flushing before reading the writer makes sure all buffered output reaches sw before
            // toString.
            generator.flush();
            generator.close();
            json = sw.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
