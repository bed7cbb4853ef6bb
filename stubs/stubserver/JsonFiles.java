// Part of the server stand-ins (stubserver): helpers the stand-ins of the app's back ends share.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * 服务器替身共用的数据读取：数据文件、整数参数、按请求参数选数据项
 */
final class JsonFiles {

    private JsonFiles() {
    }

    /**
     * 读数据文件 stubs/stubserver/NAME（工作目录下），没有时读类路径上的 /stubserver/NAME
     */
    static JSONObject load(String name) {
        try {
            File file = new File("stubs/stubserver/" + name);
            if (file.isFile()) {
                return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            InputStream in = JsonFiles.class.getResourceAsStream("/stubserver/" + name);
            if (in == null) {
                throw new IOException("stubserver " + name + " not found");
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 整数参数，不是整数时为 defaultValue */
    static int parse(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * 带 "by" 的数据项按这些请求参数（逗号分隔，取值以 "|" 相连）在 "values" 中取一项，没有时取 "*"；
     * 不带 "by" 的原样返回；都没有时为null
     */
    static JSONObject choose(JSONObject entry, Map<String, String> fields) {
        if (entry == null || !entry.containsKey("by")) {
            return entry;
        }
        StringBuilder key = new StringBuilder();
        for (String name : entry.getString("by").split(",")) {
            String value = fields.get(name.trim());
            key.append(key.length() > 0 ? "|" : "").append(value == null ? "" : value);
        }
        JSONObject values = entry.getJSONObject("values");
        JSONObject chosen = values.getJSONObject(key.toString());
        return chosen != null ? chosen : values.getJSONObject("*");
    }
}
