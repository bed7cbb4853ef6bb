// Stands in for the oldest generation's back end ("ClientAndroid/android.action?action=NAME&..."),
// which can't be had. It answers each action from the data in stubserver/oldest.json in that
// generation's envelope {"code","message","dataType","data"}, and changes that data on writes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * 旧版客户端接口：按 action 从 oldest.json 取数据。
 * <p>
 * oldest.json 的 "actions" 按动作名给出 {"dataType","data"}；带 "by" 的动作按该请求参数的值在
 * "values" 中取一项。数据带 "items" 时按 pageIndex/pageSize 分页，并填 totalPages/currentPage。
 * 写操作：collect/cancelCollect 改 "collected"（opusId 列表），reportDownload 记入 "downloads"。
 */
public class OldestApi {

    public static final String PATH = "/ClientAndroid/android.action";

    private final JSONObject data;

    public OldestApi() {
        this.data = load();
    }

    /** The live data (changed by write actions). */
    public JSONObject getData() {
        return data;
    }

    public synchronized JSONObject answer(Map<String, String> fields) {
        String action = fields.get("action");
        if ("collect".equals(action) || "cancelCollect".equals(action)) {
            JSONArray collected = data.getJSONArray("collected");
            String opusId = fields.get("opusId");
            collected.remove(opusId);
            if ("collect".equals(action)) {
                collected.add(opusId);
            }
            return envelope(0, "", null, null);
        }
        if ("reportDownload".equals(action)) {
            JSONObject record = new JSONObject();
            record.putAll(fields);
            record.remove("action");
            data.getJSONArray("downloads").add(record);
            return envelope(0, "", null, null);
        }
        JSONObject entry = data.getJSONObject("actions").getJSONObject(action == null ? "" : action);
        if (entry == null) {
            return envelope(1, "unknown action: " + action, null, null);
        }
        if (entry.containsKey("by")) {
            String value = fields.get(entry.getString("by"));
            entry = entry.getJSONObject("values").getJSONObject(value == null ? "" : value);
            if (entry == null) {
                return envelope(1, "no data for " + action + " " + value, null, null);
            }
        }
        Object body = entry.get("data");
        if (body instanceof JSONObject) {
            JSONObject copy = (JSONObject) JSON.parse(((JSONObject) body).toJSONString());
            if (copy.containsKey("id") && copy.containsKey("collected")) {
                copy.put("collected", data.getJSONArray("collected").contains(copy.getString("id")));
            }
            page(copy, fields);
            body = copy;
        }
        return envelope(0, "", entry.getString("dataType"), body);
    }

    /** items 按 pageIndex（从 1 起）和 pageSize 取一页 */
    private static void page(JSONObject body, Map<String, String> fields) {
        JSONArray items = body.getJSONArray("items");
        if (items == null || !fields.containsKey("pageSize")) {
            return;
        }
        int size = Math.max(1, parse(fields.get("pageSize"), items.size()));
        int index = Math.max(1, parse(fields.get("pageIndex"), 1));
        int from = Math.min(items.size(), (index - 1) * size);
        int to = Math.min(items.size(), from + size);
        body.put("items", new JSONArray(items.subList(from, to)));
        body.put("totalPages", (items.size() + size - 1) / size);
        body.put("totalNumber", items.size());
        body.put("currentPage", index);
    }

    private static int parse(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static JSONObject envelope(int code, String message, String dataType, Object body) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("dataType", dataType);
        envelope.put("data", body);
        return envelope;
    }

    private static JSONObject load() {
        try {
            File file = new File("stubs/stubserver/oldest.json");
            if (file.isFile()) {
                return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            InputStream in = OldestApi.class.getResourceAsStream("/stubserver/oldest.json");
            if (in == null) {
                throw new IOException("stubserver oldest.json not found");
            }
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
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
}
