// Stands in for the oldest generation's back end ("ClientAndroid/android.action?action=NAME&..."),
// which can't be had. It answers each action from the data in stubserver/oldest.json in that
// generation's envelope {"code","message","dataType","data"}, and changes that data on writes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版客户端接口：按 action 从 oldest.json 取数据。
 * <p>
 * oldest.json 的 "actions" 按动作名给出 {"dataType","data"}；带 "by" 的动作按这些请求参数（逗号分隔，
 * 取值以 "|" 相连）在 "values" 中取一项，没有时取 "*"。数据带 "items" 时按 pageIndex/pageSize 分页，
 * 并填 totalPages/currentPage；频道首页的 "itemList" 同样分页，填 pageCount。作品（opusId）带 favored/subscribed、主题（id）带 collected 时按当前数据填。
 * <p>
 * 写操作改数据：collect/cancelCollect 改 "collected"，subscribe/cancelSubscribe 改 "subscribed"，
 * addComment 记入 "comments"，saveMessageSetting 改 "messageSettings"（同类型单选），getVerifyCode/confirmVerifyCode
 * 与 "users"，reportDownload、reportStat 与同步上报（upload*）记入 "downloads"、"stats"、"synced"。
 * 订购（orderBook）对未付费用户一律不通过。"我的空间"的条目（getMyItems）由这些数据按类型给出。
 */
public class OldestApi {

    public static final String PATH = "/ClientAndroid/android.action";

    /** 未付费用户订购时的应答码与提示 */
    static final int CODE_UNPAID = 3;

    private final JSONObject data;

    /** The stand-in made last (the running server's), for tests to start from its own data. */
    private static OldestApi current;

    public OldestApi() {
        this.data = load();
        synchronized (OldestApi.class) {
            current = this;
        }
    }

    /** The running server's stand-in (null before a server is made). */
    public static synchronized OldestApi current() {
        return current;
    }

    /** Puts the data back as oldest.json holds it (tests start from the same data). */
    public synchronized void reset() {
        data.clear();
        data.putAll(load());
    }

    /** The live data (changed by write actions). */
    public JSONObject getData() {
        return data;
    }

    /**
     * The request's action is the first "action" of the query (as a servlet's getParameter reads
     * it): the app may send a parameter of the same name (play/download) after it.
     */
    public synchronized JSONObject answer(String query, Map<String, String> fields) {
        String action = fields.get("action");
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("action=")) {
                    try {
                        action = URLDecoder.decode(pair.substring(7), "UTF-8");
                    } catch (IOException e) {
                        action = pair.substring(7);
                    }
                    break;
                }
            }
        }
        return respond(action, fields);
    }

    private JSONObject respond(String action, Map<String, String> fields) {
        String opusId = fields.get("opusId");
        if (action == null) {
            return envelope(1, "no action", null, null);
        }
        switch (action) {
            case "collect":
            case "cancelCollect":
                return toggle("collected", opusId, "collect".equals(action));
            case "subscribe":
            case "cancelSubscribe":
                return toggle("subscribed", opusId, "subscribe".equals(action));
            case "orderBook":
                return envelope(CODE_UNPAID, data.getString("unpaidMessage"), null, null);
            case "addComment":
                return addComment(fields);
            case "getComments":
                return envelope(0, "", "PageResult", page(pageOf(select(list("comments"), "opusId", opusId)), fields));
            case "getMyItems":
                return envelope(0, "", "PageResult", page(pageOf(myItems(fields)), fields));
            case "login":
                return login(fields);
            case "getVerifyCode":
                return sendCode(fields);
            case "confirmVerifyCode":
                return confirmCode(fields);
            case "getPassword":
                return user(fields.get("phone")) == null ? envelope(1, data.getString("noUserMessage"), null, null)
                        : envelope(0, "", null, null);
            case "saveMessageSetting":
                return saveMessageSetting(fields);
            case "getPlayUrl":
            case "getDownloadUrl":
                return playUrl(action, fields);
            case "getMessageSetting":
                return envelope(0, "", "PageResult", pageOf(list("messageSettings")));
            case "reportDownload":
                return record("downloads", fields);
            case "reportStat":
                return record("stats", fields);
            case "uploadPlayRecord":
            case "uploadCollection":
            case "uploadMark":
            case "uploadComment":
            case "uploadDownloadStatus":
                fields.put("sync", action);
                return record("synced", fields);
            default:
                return read(action, fields);
        }
    }

    /** 从 "actions" 读一项数据 */
    private JSONObject read(String action, Map<String, String> fields) {
        JSONObject entry = data.getJSONObject("actions").getJSONObject(action);
        if (entry == null) {
            return envelope(1, "unknown action: " + action, null, null);
        }
        if (entry.containsKey("by")) {
            StringBuilder key = new StringBuilder();
            for (String name : entry.getString("by").split(",")) {
                String value = fields.get(name.trim());
                key.append(key.length() > 0 ? "|" : "").append(value == null ? "" : value);
            }
            JSONObject values = entry.getJSONObject("values");
            entry = values.getJSONObject(key.toString());
            if (entry == null) {
                entry = values.getJSONObject("*");
            }
            if (entry == null) {
                return envelope(1, "no data for " + action + " " + key, null, null);
            }
        }
        if (entry.containsKey("code")) {
            return envelope(entry.getIntValue("code"), entry.getString("message"), null, null);
        }
        Object body = entry.get("data");
        if (body instanceof JSONObject) {
            JSONObject copy = (JSONObject) JSON.parse(((JSONObject) body).toJSONString());
            if (copy.containsKey("id") && copy.containsKey("collected")) {
                copy.put("collected", list("collected").contains(copy.getString("id")));
            }
            if (copy.containsKey("opusId") && copy.containsKey("favored")) {
                copy.put("favored", list("collected").contains(copy.getString("opusId")));
            }
            if (copy.containsKey("opusId") && copy.containsKey("subscribed")) {
                copy.put("subscribed", list("subscribed").contains(copy.getString("opusId")));
            }
            body = page(copy, fields);
        }
        return envelope(0, "", entry.getString("dataType"), body);
    }

    private JSONObject toggle(String name, String opusId, boolean add) {
        if (opusId == null || opusId.isEmpty()) {
            return envelope(1, "no opusId", null, null);
        }
        JSONArray ids = list(name);
        ids.remove(opusId);
        if (add) {
            ids.add(opusId);
        }
        return envelope(0, "", null, null);
    }

    private JSONObject addComment(Map<String, String> fields) {
        String content = fields.get("content");
        if (content == null || content.trim().isEmpty()) {
            return envelope(1, data.getString("emptyCommentMessage"), null, null);
        }
        JSONObject user = userById(fields.get("userId"));
        JSONObject comment = new JSONObject(true);
        comment.put("opusId", fields.get("opusId"));
        comment.put("opusName", opusName(fields.get("opusId")));
        comment.put("userId", fields.get("userId"));
        comment.put("userName", user != null ? user.getString("name") : data.getString("guestName"));
        comment.put("content", content);
        comment.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        list("comments").add(0, comment);
        return envelope(0, "", null, null);
    }

    /**
     * "我的空间"的条目：type 1 收藏（按 "collected" 取作品）、2 书签、3 评论、4 订购、5 最近浏览。
     * 给了 opusId 时为该作品的各条，否则书签与评论按作品归并（带条数 count 与最近一条）。
     */
    private JSONArray myItems(Map<String, String> fields) {
        String type = fields.get("type");
        String opusId = fields.get("opusId");
        String userId = fields.get("userId");
        if ("1".equals(type)) {
            JSONArray items = new JSONArray();
            for (Object id : list("collected")) {
                JSONObject opus = data.getJSONObject("opus").getJSONObject(String.valueOf(id));
                if (opus != null) {
                    items.add(opus);
                }
            }
            return items;
        }
        String name = "2".equals(type) ? "marks" : "3".equals(type) ? "comments" : "4".equals(type) ? "orders"
                : "5".equals(type) ? "recent" : null;
        if (name == null) {
            return new JSONArray();
        }
        JSONArray all = select(list(name), "userId", userId == null || userId.isEmpty() ? null : userId);
        if (opusId != null && !opusId.isEmpty()) {
            return select(all, "opusId", opusId);
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            return all;
        }
        Map<String, JSONObject> byOpus = new LinkedHashMap<>();
        for (Object o : all) {
            JSONObject item = (JSONObject) o;
            JSONObject group = byOpus.get(item.getString("opusId"));
            if (group == null) {
                group = new JSONObject(true);
                group.putAll(item);
                group.put("count", 0);
                byOpus.put(item.getString("opusId"), group);
            }
            group.put("count", group.getIntValue("count") + 1);
        }
        return new JSONArray(new java.util.ArrayList<Object>(byOpus.values()));
    }

    private JSONObject login(Map<String, String> fields) {
        JSONObject user = user(fields.get("phone"));
        if (user == null || !user.getString("password").equalsIgnoreCase(String.valueOf(fields.get("password")))) {
            return envelope(1, data.getString("loginFailedMessage"), null, null);
        }
        JSONObject body = new JSONObject();
        body.put("userId", user.getString("userId"));
        return envelope(0, "", null, body);
    }

    /** 发验证码（4 位数字，客户端只收 4 位）：type 1 注册（手机号不能已注册），2 找回密码（手机号须已注册）；码记在 "verifyCodes" */
    private JSONObject sendCode(Map<String, String> fields) {
        String phone = fields.get("phone");
        boolean registered = user(phone) != null;
        if ("1".equals(fields.get("type")) == registered) {
            return envelope(1, data.getString(registered ? "registeredMessage" : "noUserMessage"), null, null);
        }
        String code = String.format("%04d", Math.abs((phone + System.nanoTime()).hashCode()) % 10000);
        data.getJSONObject("verifyCodes").put(phone, code);
        return envelope(0, "", null, null);
    }

    private JSONObject confirmCode(Map<String, String> fields) {
        String phone = fields.get("phone");
        String code = data.getJSONObject("verifyCodes").getString(phone);
        if (code == null || !code.equals(fields.get("code"))) {
            return envelope(1, data.getString("wrongCodeMessage"), null, null);
        }
        data.getJSONObject("verifyCodes").remove(phone);
        JSONObject user = user(phone);
        if (user == null) {
            user = new JSONObject(true);
            user.put("userId", "u" + (list("users").size() + 1));
            user.put("phone", phone);
            user.put("name", phone);
            list("users").add(user);
        }
        String password = fields.get("password");
        if (password != null && !password.isEmpty()) {
            user.put("password", password);
        }
        return envelope(0, "", null, null);
    }

    /** 选中设置项 settingId：同类型（type）的各项中只有它被选中 */
    private JSONObject saveMessageSetting(Map<String, String> fields) {
        JSONObject chosen = null;
        for (Object o : list("messageSettings")) {
            if (((JSONObject) o).getString("id").equals(fields.get("settingId"))) {
                chosen = (JSONObject) o;
            }
        }
        if (chosen == null) {
            return envelope(1, "no setting " + fields.get("settingId"), null, null);
        }
        for (Object o : list("messageSettings")) {
            JSONObject setting = (JSONObject) o;
            if (setting.getString("type").equals(chosen.getString("type"))) {
                setting.put("selected", setting == chosen);
            }
        }
        return envelope(0, "", null, null);
    }

    /**
     * 播放/下载地址：内容（contentId）按 "actions" 的 getPlayUrl、getDownloadUrl 给出；主题的下载地址按主题自己的数据
     * （getThemeDetail）给出：getPlayUrl 问主题时没有内容编号，主题是 opusId；下载库里的主题以主题编号为内容编号。
     */
    private JSONObject playUrl(String action, Map<String, String> fields) {
        String contentId = fields.get("contentId");
        String themeId = "getDownloadUrl".equals(action) ? contentId
                : contentId == null || contentId.isEmpty() ? fields.get("opusId") : null;
        JSONObject theme = data.getJSONObject("actions").getJSONObject("getThemeDetail").getJSONObject("values")
                .getJSONObject(String.valueOf(themeId));
        if (theme != null) {
            String url = theme.getJSONObject("data").getString("downloadUrl");
            JSONObject body = new JSONObject(true);
            body.put("downloadUrl", url);
            body.put("savePath", url.substring(url.lastIndexOf('/') + 1));
            return envelope(0, "", "DownloadInfo", body);
        }
        return read(action, fields);
    }

    private JSONObject record(String name, Map<String, String> fields) {
        JSONObject record = new JSONObject(true);
        record.putAll(fields);
        record.remove("action");
        list(name).add(record);
        return envelope(0, "", null, null);
    }

    private JSONObject user(String phone) {
        for (Object o : list("users")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject userById(String userId) {
        for (Object o : list("users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private String opusName(String opusId) {
        JSONObject opus = opusId == null ? null : data.getJSONObject("opus").getJSONObject(opusId);
        return opus != null ? opus.getString("opusName") : "";
    }

    private JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** 键 key 的值为 value 的各项；value 为 null 时全部 */
    private static JSONArray select(JSONArray all, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : all) {
            if (value == null || value.equals(((JSONObject) o).getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject pageOf(JSONArray items) {
        JSONObject body = new JSONObject(true);
        body.put("items", items);
        body.put("totalPages", 1);
        return body;
    }

    /** items（频道首页 getChannel 为 itemList，总页数为 pageCount）按 pageIndex（从 1 起）和 pageSize 取一页 */
    private static JSONObject page(JSONObject body, Map<String, String> fields) {
        String key = body.containsKey("itemList") ? "itemList" : "items";
        JSONArray items = body.getJSONArray(key);
        if (items == null || !fields.containsKey("pageSize")) {
            return body;
        }
        int size = Math.max(1, parse(fields.get("pageSize"), items.size()));
        int index = Math.max(1, parse(fields.get("pageIndex"), 1));
        int from = Math.min(items.size(), (index - 1) * size);
        int to = Math.min(items.size(), from + size);
        body.put(key, new JSONArray(items.subList(from, to)));
        body.put("itemList".equals(key) ? "pageCount" : "totalPages", Math.max(1, (items.size() + size - 1) / size));
        body.put("totalNumber", items.size());
        body.put("currentPage", index);
        return body;
    }

    private static int parse(String text, int defaultValue) {
        return JsonFiles.parse(text, defaultValue);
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
        return JsonFiles.load("oldest.json");
    }
}
