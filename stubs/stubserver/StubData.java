// Part of the stand-in for the app's back end (see StubServer): the data and the answer of each txcode.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 数据与接口实现：txcode -> 处理函数，从数据组装出接口的 data（字段名同 cmdm.entity 的应答类），写接口修改数据。
 * <p>
 * Shared shapes are table rows: {@link #paged} (a list with paging and total), {@link #view} (one
 * object of the data). The signed-in user is session.userId (the server does not decode "msg").
 * Pay requests create orders that stay unpaid (status 1); nothing is ever charged.
 */
public class StubData {

    /** A business failure: answered with this code and message. */
    static class Failure extends RuntimeException {
        final int code;
        final Object data;

        Failure(int code, String message) {
            this(code, message, null);
        }

        Failure(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    interface Handler {
        Object handle(JSONObject request);
    }

    /** 订单状态：1 待支付（本服务器从不收款，订单不会变为 3 已支付） */
    static final int ORDER_UNPAID = 1;

    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The growth popups (ugResponseList) the request being answered earned; a handler adds to it. */
    private JSONArray growthPopups = new JSONArray();

    StubData(JSONObject data) {
        this.data = data;
        register();
    }

    /** The envelope for one request. */
    synchronized JSONObject answer(String txcode, JSONObject request) {
        JSONObject envelope = new JSONObject(true);
        growthPopups = new JSONArray();
        Handler handler = txcode == null ? null : handlers.get(txcode);
        if (handler == null) {
            envelope.put("code", 1);
            envelope.put("msg", "暂不支持该接口：" + txcode);
            envelope.put("data", null);
        } else {
            try {
                Object result = handler.handle(request);
                envelope.put("code", 0);
                envelope.put("msg", "执行成功");
                envelope.put("data", result == null ? new JSONObject() : result);
            } catch (Failure failure) {
                envelope.put("code", failure.code);
                envelope.put("msg", failure.getMessage());
                envelope.put("data", failure.data);
            }
        }
        envelope.put("ugResponseList", growthPopups);
        return envelope;
    }

    /**
     * 网页单点登录的令牌（auth/accessAuthLogin，应答为 xml）：accountID 为 "ssoApps" 中的应用、authString 为
     * MD5(accountID + 其密钥 + timestamp)，且有登录用户时给一个新令牌（记在 "ssoTokens"，有效 effectiveTime 分钟）；
     * 否则按结果码拒绝（00000001 签名不对，00000002 未登录），resultDesc 为原因
     */
    synchronized String ssoToken(Map<String, String> fields) throws Exception {
        String key = data.getJSONObject("ssoApps").getString(fields.get("accountID"));
        String sign = key == null ? "" : String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest((fields.get("accountID") + key + fields.get("timestamp")).getBytes("UTF-8"))));
        JSONObject user = findBy("users", "userId", currentUserId());
        if (!sign.equalsIgnoreCase(fields.get("authString")) || user == null) {
            return "<response><resultCode>" + (user == null ? "00000002" : "00000001") + "</resultCode><resultDesc>"
                    + (user == null ? "用户未登录" : "签名错误") + "</resultDesc></response>";
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        list("ssoTokens").add(object("token", token, "userId", user.getIntValue("userId"), "time", now(),
                "effectiveTime", fields.containsKey("effectiveTime") ? Integer.parseInt(fields.get("effectiveTime")) : 30));
        return "<response><resultCode>00000000</resultCode><token>" + token + "</token></response>";
    }

    /** Puts the given data in place of the live data (the handlers read it at each request). */
    synchronized void reset(JSONObject fresh) {
        data.clear();
        data.putAll(fresh);
    }

    public synchronized boolean supports(String txcode) {
        return handlers.containsKey(txcode);
    }

    public synchronized JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private void on(String txcode, Handler handler) {
        handlers.put(txcode, handler);
    }

    /** Table row: a paged list under listKey with its total (totalKey), from source(request). */
    private void paged(String txcode, String listKey, String totalKey, Function<JSONObject, List<JSONObject>> source) {
        on(txcode, r -> {
            List<JSONObject> all = source.apply(r);
            return object(listKey, page(all, r), totalKey, all.size());
        });
    }

    /** Table row: one object built from the request. */
    private void view(String txcode, Function<JSONObject, Object> source) {
        on(txcode, source::apply);
    }

    private static JSONObject object(Object... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] != null) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return object;
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(source);
        return copy;
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private JSONObject findBy(String listName, String key, Object value) {
        for (Object item : list(listName)) {
            if (same(((JSONObject) item).get(key), value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private JSONObject require(String listName, String key, Object value, String message) {
        JSONObject found = findBy(listName, key, value);
        if (found == null) {
            throw new Failure(1, message);
        }
        return found;
    }

    private List<JSONObject> where(String listName, Predicate<JSONObject> predicate) {
        List<JSONObject> result = new ArrayList<>();
        for (Object item : list(listName)) {
            if (predicate.test((JSONObject) item)) {
                result.add((JSONObject) item);
            }
        }
        return result;
    }

    private JSONArray filter(String listName, String key, Object value) {
        JSONArray result = new JSONArray();
        result.addAll(where(listName, item -> value == null || same(item.get(key), value)));
        return result;
    }

    /** The current user's rows of a list (their userId is the session's). */
    private List<JSONObject> mine(String listName) {
        return where(listName, item -> item.getIntValue("userId") == currentUserId());
    }

    private static <T> List<JSONObject> map(List<T> items, Function<T, JSONObject> view) {
        List<JSONObject> result = new ArrayList<>();
        for (T item : items) {
            JSONObject viewed = view.apply(item);
            if (viewed != null) {
                result.add(viewed);
            }
        }
        return result;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items, String key) {
        List<JSONObject> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key))));
        return sorted;
    }

    private static int intOf(JSONObject request, String key, int defaultValue) {
        Object value = request.get(key);
        if (value == null || String.valueOf(value).trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return request.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static String text(JSONObject request, String key) {
        String value = request.getString(key);
        return value == null || value.isEmpty() ? null : value;
    }

    private static String need(JSONObject request, String key) {
        String value = text(request, key);
        if (value == null) {
            throw new Failure(1, "参数错误：" + key);
        }
        return value;
    }

    /** pageNo starts at 1; pageSize <= 0 means everything. */
    private static JSONArray page(List<?> all, JSONObject request) {
        int pageNo = Math.max(1, intOf(request, "pageNo", 1));
        int pageSize = intOf(request, "pageSize", 20);
        JSONArray page = new JSONArray();
        if (pageSize <= 0) {
            page.addAll(all);
            return page;
        }
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private int currentUserId() {
        return data.getJSONObject("session").getIntValue("userId");
    }

    private JSONObject me() {
        return user(currentUserId());
    }

    private JSONObject user(int userId) {
        return require("users", "userId", userId, "用户不存在");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private int nextId(String listName, String key) {
        int max = 0;
        for (Object item : list(listName)) {
            max = Math.max(max, ((JSONObject) item).getIntValue(key));
        }
        return max + 1;
    }

    private void removeWhere(String listName, Predicate<JSONObject> predicate) {
        JSONArray items = list(listName);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (predicate.test(items.getJSONObject(i))) {
                items.remove(i);
            }
        }
    }

    /** A request's opus: by opusId, else hwOpusId. */
    private JSONObject requireOpus(JSONObject request) {
        JSONObject opus = text(request, "opusId") != null ? findBy("opuses", "opusId", request.get("opusId")) : null;
        if (opus == null && text(request, "hwOpusId") != null) {
            opus = findBy("opuses", "hwOpusId", request.get("hwOpusId"));
        }
        if (opus == null) {
            throw new Failure(1, "作品不存在");
        }
        return opus;
    }

    private JSONObject requireItem(JSONObject request) {
        JSONObject item = text(request, "itemId") != null ? findBy("chapters", "itemId", request.get("itemId")) : null;
        if (item == null && text(request, "hwItemId") != null) {
            item = findBy("chapters", "hwItemId", request.get("hwItemId"));
        }
        if (item == null) {
            List<JSONObject> items = where("chapters", c -> same(c.get("opusId"), requireOpus(request).get("opusId")));
            if (items.isEmpty()) {
                throw new Failure(1, "章节不存在");
            }
            item = items.get(0);
        }
        return item;
    }

    private boolean isAttention(int userId, int targetUserId) {
        return !where("attentions", a -> a.getIntValue("userId") == userId && a.getIntValue("targetUserId") == targetUserId).isEmpty();
    }

    private boolean isFriend(int userId, int other) {
        return isAttention(userId, other) && isAttention(other, userId);
    }

    private boolean isCollected(int userId, String opusId) {
        return !where("collections", c -> c.getIntValue("userId") == userId && same(c.get("opusId"), opusId)).isEmpty();
    }

    private boolean hasPraised(String type, int id) {
        return !where("praises", p -> same(p.get("type"), type) && p.getIntValue("id") == id
                && p.getIntValue("userId") == currentUserId()).isEmpty();
    }

    private boolean isMember(int circleId, int userId) {
        return !where("circleMembers", m -> m.getIntValue("circleId") == circleId && m.getIntValue("userId") == userId).isEmpty();
    }

    // ---------------------------------------------------------------- views (bean shapes)

    /** An opus as OpusDetail. */
    private JSONObject opusDetail(JSONObject opus) {
        JSONObject detail = copy(opus);
        boolean collected = isCollected(currentUserId(), opus.getString("opusId"));
        detail.put("favoriteFlag", collected ? 1 : 0);
        detail.put("attention", collected ? 1 : 0);
        detail.put("clickCountStr", String.valueOf(opus.getIntValue("clickCount")));
        detail.put("aveScore", aveScore(opus));
        detail.put("scoreFlag", myScore(opus) == null ? 0 : 1);
        detail.put("monthVoteCount", opus.getIntValue("ticketNum"));
        detail.put("totalVoteNum", opus.getIntValue("ticketNum"));
        // every opus takes monthly tickets and tips unless its data says otherwise
        detail.put("canVote", opus.containsKey("canVote") ? opus.getIntValue("canVote") : 1);
        detail.put("canAward", opus.containsKey("canAward") ? opus.getIntValue("canAward") : 1);
        detail.put("coverList", new JSONArray());
        // what the detail's 分享 sends, as the player's answer gives it
        detail.put("shareText", opus.getString("opusDesc"));
        detail.put("wapUrl", "/help/opus" + opus.getString("opusId") + ".html");
        return detail;
    }

    /** An opus as ContentInfo (recommend lists). */
    private JSONObject contentInfo(JSONObject opus, int recomType) {
        JSONObject content = opusDetail(opus);
        content.put("commonId", opus.getString("opusId"));
        content.put("commonType", opus.getIntValue("opusType"));
        content.put("commonName", opus.getString("opusName"));
        content.put("commonIconUrl", opus.getString("opusUrl"));
        content.put("recomType", recomType);
        return content;
    }

    private double aveScore(JSONObject opus) {
        List<JSONObject> scores = where("scores", s -> same(s.get("hwOpusId"), opus.get("hwOpusId")));
        if (scores.isEmpty()) {
            return opus.getDoubleValue("aveScore");
        }
        double sum = 0;
        for (JSONObject score : scores) {
            sum += score.getIntValue("scores");
        }
        return Math.round(sum / scores.size() * 10) / 10.0;
    }

    private JSONObject myScore(JSONObject opus) {
        List<JSONObject> scores = where("scores", s -> same(s.get("hwOpusId"), opus.get("hwOpusId"))
                && s.getIntValue("userId") == currentUserId());
        return scores.isEmpty() ? null : scores.get(0);
    }

    /** A recommend section (RecomInfo) with its opuses; pageNo rotates the contents (homepageChange), unless the section is fixed. */
    private JSONObject recomInfo(JSONObject section, int pageNo) {
        JSONArray ids = section.getJSONArray("opusIds");
        JSONArray contents = new JSONArray();
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            JSONObject opus = findBy("opuses", "opusId", ids.get((i + Math.max(0, pageNo - 1)) % size));
            if (opus != null) {
                contents.add(contentInfo(opus, section.getIntValue("recomType")));
            }
        }
        return object("title", section.getString("title"), "recomType", section.getIntValue("recomType"),
                "recomTempletType", section.getIntValue("recomTempletType"), "hasChange", size > 1 && !section.getBooleanValue("fixed") ? 1 : 0,
                "currentPageNo", Math.max(1, pageNo), "contentList", contents);
    }

    /** The home page of one channel (0 = 精选, 2 = 漫画, 4 = 动画). */
    private JSONObject homepage(int channel) {
        JSONArray recomList = new JSONArray();
        for (Object item : filter("sections", "channel", channel)) {
            recomList.add(recomInfo((JSONObject) item, 1));
        }
        return object("banner", filter("banners", "channel", channel), "recomList", recomList,
                "bannerButtomList", filter("bannerButtoms", "channel", channel));
    }

    private JSONObject withUser(JSONObject target, int userId, String prefix) {
        JSONObject author = findBy("users", "userId", userId);
        if (author != null) {
            target.put(prefix.isEmpty() ? "nickName" : prefix + "NickName", author.getString("nickName"));
            target.put(prefix.isEmpty() ? "userThumUrl" : prefix + "ThumUrl", author.getString("userThumUrl"));
            target.put(prefix.isEmpty() ? "vipFlg" : prefix + "VipFlg", author.getIntValue("vipFlg"));
            target.put(prefix.isEmpty() ? "officialFlg" : prefix + "OfficialFlg", author.getIntValue("officialFlg"));
            if (prefix.isEmpty()) {
                target.put("ugLevelName", level(author).getString("ugLevelName"));
            }
        }
        return target;
    }

    /** A topic as TopicInfo / TopicBean / search Topic. */
    private JSONObject topicView(JSONObject topic) {
        JSONObject view = withUser(copy(topic), topic.getIntValue("userId"), "");
        JSONObject circle = findBy("circles", "circleId", topic.getIntValue("circleId"));
        if (circle != null) {
            view.put("circleName", circle.getString("name"));
            view.put("circleIcon", circle.getString("icon"));
            view.put("circleOwnerFlg", circle.getIntValue("ownerUserId") == topic.getIntValue("userId") ? 1 : 0);
        }
        JSONObject opus = topic.getString("hwOpusId") == null ? null : findBy("opuses", "hwOpusId", topic.getString("hwOpusId"));
        if (opus != null) {
            view.put("opusName", opus.getString("opusName"));
            view.put("opusUrl", opus.getString("opusUrl"));
            view.put("authorName", opus.getString("authorName"));
            view.put("hwopusId", opus.getString("hwOpusId"));
        }
        boolean praised = hasPraised("topic", topic.getIntValue("topicId"));
        view.put("isPraised", praised ? 1 : 0);
        view.put("praised", praised);
        view.put("praise", praised);
        view.put("upToDate", topic.getString("createTime"));
        view.put("commentTotal", where("comments", c -> c.getIntValue("topicId") == topic.getIntValue("topicId")).size());
        JSONArray praisers = new JSONArray();
        for (JSONObject praise : where("praises", p -> same(p.get("type"), "topic") && p.getIntValue("id") == topic.getIntValue("topicId"))) {
            praisers.add(withUser(object("userId", praise.getIntValue("userId")), praise.getIntValue("userId"), ""));
        }
        view.put("lastPraiseUserList", praisers);
        view.put("shareUrl", "/help/topic" + topic.getIntValue("topicId") + ".html");
        return view;
    }

    /** A circle as GroupItem. */
    private JSONObject circleView(JSONObject circle) {
        JSONObject view = copy(circle);
        int circleId = circle.getIntValue("circleId");
        boolean joined = isMember(circleId, currentUserId());
        view.put("memberTotal", where("circleMembers", m -> m.getIntValue("circleId") == circleId).size());
        view.put("isJoined", joined ? 1 : 0);
        view.put("joined", joined);
        view.put("newTopicNum", where("topics", t -> t.getIntValue("circleId") == circleId && t.getString("createTime").startsWith(today())).size());
        JSONArray contests = new JSONArray();
        for (JSONObject contest : where("contests", c -> same(c.get("contestCircleId"), circleId))) {
            JSONArray images = contest.getJSONArray("contestImgUrl");
            contests.add(object("contestId", contest.getString("contestId"), "circleContestImgUrl", images == null || images.isEmpty() ? null : images.get(0)));
        }
        view.put("contestList", contests);
        return view;
    }

    /** A user as Friend (lists of attention, fans, friends). */
    private JSONObject friend(JSONObject user) {
        int userId = user.getIntValue("userId");
        return object("userId", userId, "nickName", user.getString("nickName"), "avatar", user.getString("userThumUrl"),
                "userThumUrl", user.getString("userThumUrl"), "signature", user.getString("signature"), "sex", user.getIntValue("sex"),
                "vipFlg", user.getIntValue("vipFlg"), "officialFlg", user.getIntValue("officialFlg"),
                "isFriend", isFriend(currentUserId(), userId) ? 1 : 0, "isAttention", isAttention(currentUserId(), userId) ? 1 : 0,
                "fansNum", where("attentions", a -> a.getIntValue("targetUserId") == userId).size());
    }

    /** A user as UserInfo (search, zone, login). */
    private JSONObject userInfo(JSONObject user) {
        JSONObject level = level(user);
        return object("userId", user.getString("userId"), "nickName", user.getString("nickName"), "sex", user.getString("sex"),
                "userThumUrl", user.getString("userThumUrl"), "officialFlg", user.getIntValue("officialFlg"),
                "vipFlg", user.getIntValue("vipFlg"), "signature", user.getString("signature"),
                "ugLevelName", level.getString("ugLevelName"), "ugLevelHonor", level.getString("ugLevelHonor"),
                "isAttention", isAttention(currentUserId(), user.getIntValue("userId")) ? 1 : 0);
    }

    /** The growth level the user's experience reaches. */
    private JSONObject level(JSONObject user) {
        JSONObject reached = list("levels").getJSONObject(0);
        for (Object item : list("levels")) {
            JSONObject level = (JSONObject) item;
            if (user.getIntValue("experience") >= level.getIntValue("ugLevelNeedExp")) {
                reached = level;
            }
        }
        return reached;
    }

    /** A first level comment as TopicComment. */
    private JSONObject topicComment(JSONObject comment) {
        int commentId = comment.getIntValue("commentId");
        JSONObject view = withUser(copy(comment), comment.getIntValue("userId"), "");
        List<JSONObject> replies = map(where("comments", c -> c.getIntValue("parentCommentId") == commentId), this::secondLevel);
        view.put("firstLevelCommentId", commentId);
        view.put("secondLevelComments", replies.size() > 3 ? replies.subList(0, 3) : replies);
        view.put("secondLevelCommentsTotal", replies.size());
        boolean praised = hasPraised("comment", commentId);
        view.put("isPraised", praised ? 1 : 0);
        view.put("praised", praised);
        return view;
    }

    private JSONObject secondLevel(JSONObject comment) {
        JSONObject view = object("secondLevelCommentId", comment.getIntValue("commentId"), "fromUserId", comment.getIntValue("userId"),
                "toUserId", comment.getIntValue("toUserId"), "content", comment.getString("content"), "createTime", comment.getString("createTime"));
        withUser(view, comment.getIntValue("userId"), "fromUser");
        return withUser(view, comment.getIntValue("toUserId"), "toUser");
    }

    /** A comment as MessageBean (comment/reply/praise messages). */
    private JSONObject message(JSONObject comment, int fromUserId) {
        JSONObject topic = findBy("topics", "topicId", comment.getIntValue("topicId"));
        JSONObject view = withUser(object("userId", fromUserId, "circleId", comment.getIntValue("circleId"),
                "commentId", comment.getIntValue("commentId"), "commentContent", comment.getString("content"),
                "topicId", comment.getIntValue("topicId"), "createTime", comment.getString("createTime"),
                "topicTitle", topic == null ? "" : topic.getString("title")), fromUserId, "");
        JSONObject parent = findBy("comments", "commentId", comment.getIntValue("parentCommentId"));
        view.put("parentContent", parent == null ? (topic == null ? "" : topic.getString("title")) : parent.getString("content"));
        view.put("parentLevel", parent == null ? 0 : 1);
        return view;
    }

    /** messageType as the app sends it in deleteMessage: 1 a comment (comment-me and reply-me), 2 a praise, 3 a letter. */
    private boolean messageDeleted(int messageType, Object id) {
        return !where("deletedMessages", d -> d.getIntValue("userId") == currentUserId()
                && d.getIntValue("messageType") == messageType && same(d.get("id"), id)).isEmpty();
    }

    private static String privId(int a, int b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    private JSONObject rankInfo(JSONObject opus, int seq, long value) {
        JSONObject info = opusDetail(opus);
        info.put("rankSeq", seq);
        info.put("rankValue", value);
        info.put("monthlyTicketRank", seq);
        info.put("opusTicketNum", value);
        info.put("statusValue", String.valueOf(value));
        return info;
    }

    /** Opuses of a type ordered by a measure, as rank rows; type 1 (the 总榜) takes comics and cartoons together. */
    private List<JSONObject> ranking(JSONObject request, Function<JSONObject, Long> measure) {
        int opusType = intOf(request, "opusType", 0);
        List<JSONObject> opuses = where("opuses", o -> opusType <= 1 || o.getIntValue("opusType") == opusType);
        Collections.sort(opuses, Comparator.comparing(measure).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject opus : opuses) {
            rows.add(rankInfo(opus, rows.size() + 1, measure.apply(opus)));
        }
        return rows;
    }

    private long awardMoney(JSONObject opus) {
        long sum = 0;
        for (JSONObject award : where("awards", a -> same(a.get("hwOpusId"), opus.get("hwOpusId")))) {
            sum += award.getIntValue("awardMoney");
        }
        return sum;
    }

    private int ticketsLeft(JSONObject user) {
        int got = 0;
        for (JSONObject record : mine("ticketGets")) {
            got += record.getIntValue("ticketNum");
        }
        for (JSONObject vote : mine("ticketVotes")) {
            got -= vote.getIntValue("voteNum");
        }
        return got;
    }

    /** A new unpaid order; its pay URL points at the pay server stand-in (MiguPayApi). */
    private JSONObject createOrder(String kind, JSONObject request, int price) {
        String paymentId = "P" + System.currentTimeMillis() + list("orders").size();
        JSONObject order = object("paymentId", paymentId, "serialNumber", paymentId, "userId", currentUserId(), "kind", kind,
                "price", price, "status", ORDER_UNPAID, "createTime", now(), "request", copy(request));
        list("orders").add(order);
        return order;
    }

    private JSONObject orderStatus(String key, JSONObject request) {
        JSONObject order = require("orders", key, need(request, key), "订单不存在");
        return object("info", object("status", order.getIntValue("status"), "statusDesc", "待支付"));
    }

    private boolean bought(JSONObject chapter) {
        return chapter.getIntValue("isFee") == 0 || !where("purchases", p -> p.getIntValue("userId") == currentUserId()
                && same(p.get("hwItemId"), chapter.get("hwItemId"))).isEmpty();
    }

    private void log(String kind, JSONObject request) {
        JSONObject entry = copy(request);
        entry.put("kind", kind);
        entry.put("userId", currentUserId());
        entry.put("time", now());
        list("logs").add(entry);
    }

    private JSONObject toast(String text) {
        return object("toast", text);
    }

    // ---------------------------------------------------------------- interfaces

    private void register() {
        registerStart();
        registerOpus();
        registerCircle();
        registerPeople();
        registerMine();
        registerPay();
        registerMore();
    }

    private void registerStart() {
        view("bootConfig", r -> {
            JSONObject boot = copy(data.getJSONObject("bootConfig"));
            boot.put("systemTime", System.currentTimeMillis());
            return boot;
        });
        view("veryFirstConfig", r -> object("themeCode", data.getJSONObject("firstConfig").getString("themeCode")));
        view("presentThemeList", r -> object("themeList", list("themes")));
        view("startHotCampaign", r -> {
            JSONObject launch = data.getJSONObject("launchActive");
            if (launch != null && launch.getLongValue("endTime") > 0 && launch.getLongValue("endTime") < System.currentTimeMillis()) {
                launch = null;
            }
            return object("startHotCampaign", launch);
        });
        view("festivalEffect", r -> object("effectList", filter("festivalEffects", "clientPosition", text(r, "clientPosition"))));
        view("adQuery", r -> {
            String adIndex = text(r, "adIndex");
            return object("adQueryResponse", object("sequence", "1", "adIndex", adIndex, "adList", filter("ads", "adIndex", adIndex)));
        });
        view("querySecuritySettingConfig", r -> {
            long now = System.currentTimeMillis();
            return object("info", object("adServiceKey", "", "token", Long.toHexString(now / 3600000L), "time", now, "invalidTime", now + 3600000L));
        });
        view("checkNewVersion", r -> data.getJSONObject("bootConfig").getJSONObject("newVersionInfo"));
        view("getPushConfig", r -> data.getJSONObject("pushConfig"));
        view("cuttingEnvironment", r -> require("environments", "cuttingNo", intOf(r, "cuttingNo", 0), "环境不存在"));
        view("interestList", r -> object("interestList", list("interests")));
        view("interestIMEIList", r -> object("interestList", list("interests")));
        on("interestSave", r -> {
            JSONArray chosen = r.getJSONArray("themeNameList");
            JSONArray saved = list("userInterests");
            saved.clear();
            if (chosen != null) {
                saved.addAll(chosen);
            }
            return object("total", saved.size());
        });
        // 统计、日志：记下即可
        for (String txcode : new String[]{"clientStaticstics", "clientAbnormal", "flowControlLog", "countPushInfo", "submitPushReceive"}) {
            on(txcode, r -> {
                log(txcode, r);
                return object("total", where("logs", l -> same(l.get("kind"), txcode)).size());
            });
        }
        view("getPushTopicList", r -> object("topicList", list("pushTopics")));
        // 登录
        on("thirdLogin", r -> {
            String account = need(r, "account");
            JSONObject user = findBy("users", "account", account);
            if (user == null) {
                user = object("userId", nextId("users", "userId"), "account", account, "accountType", intOf(r, "accountType", 0),
                        "nickName", text(r, "nickname") == null ? account : r.getString("nickname"),
                        "userThumUrl", text(r, "userThumUrl") == null ? "/img/user_default.png" : r.getString("userThumUrl"),
                        "signature", text(r, "signature") == null ? "" : r.getString("signature"), "sex", intOf(r, "sex", 0),
                        "officialFlg", 0, "vipFlg", 0, "experience", 0, "coins", "0", "miguCoins", 0);
                list("users").add(user);
            }
            data.getJSONObject("session").put("userId", user.getIntValue("userId"));
            return object("userInfo", object("account", account, "accountType", intOf(r, "accountType", 0),
                    "token", "T" + user.getIntValue("userId") + "_" + System.currentTimeMillis()));
        });
        Handler loginInfo = r -> {
            JSONObject user = me();
            // the account and its numbers travel AES-encrypted with the app's user key, as the app decrypts them
            int accountType = user.getIntValue("accountType");
            JSONObject info = userInfo(user);
            info.put("userId", userSecret(user.getString("userId")));
            info.put("account", userSecret(user.getString("account")));
            info.put("accountType", accountType);
            info.put("mobile", userSecret(accountType == 1 ? user.getString("mobile") : user.getString("account")));
            info.put("email", userSecret(accountType == 1 ? user.getString("account") : user.getString("email")));
            return object("userInfo", info, "personalityPicList", user.getJSONArray("personalityPicList"),
                    "token", "T" + user.getIntValue("userId"), "passId", userSecret(user.containsKey("passId") ? user.getString("passId") : "pass" + user.getIntValue("userId")),
                    "tokenAccount", userSecret(user.getString("account")), "accountType", accountType,
                    "extendInfo", object("bookshelfState", 0, "unReadNum", unread(), "circleState", 0,
                            "todayIsSignIn", signedToday() ? 1 : 0));
        };
        on("veriAndGetUserInfo", loginInfo);
        on("veriAndGetUserInfoByHy", r -> {
            // the token of the sign-in SDK is checked with the sign-in server; its user is the account
            JSONObject ssoUser = validateMiguToken(need(r, "miguToken"));
            JSONObject user = ssoUser == null ? null : findBy("users", "account", ssoUser.getString("username"));
            if (user == null) {
                throw new Failure(1, "登录失败，请重新登录");
            }
            // the user's Migu passid, as the pay server knows the account by it (My Migu)
            user.put("passId", ssoUser.getString("passid"));
            data.getJSONObject("session").put("userId", user.getIntValue("userId"));
            return loginInfo.handle(r);
        });
        view("getTipsAfterLogin", r -> object("tipsInfo", signedToday() ? null : object("tips", "今天还没有签到哦", "toastType", 1)));
        on("getMobileVCode", r -> {
            String mobile = need(r, "mobile");
            String code = String.valueOf(100000 + (int) (System.nanoTime() % 900000));
            list("vcodes").add(object("mobile", mobile, "vcode", code, "time", now()));
            return null;
        });
        on("updatePassword", r -> {
            JSONObject user = me();
            // both passwords come AES-encrypted with the app's user key (ModifyPasswordActivity)
            if (!same(user.getString("password"), userPlain(need(r, "oldPassword")))) {
                throw new Failure(1, "原密码错误");
            }
            user.put("password", userPlain(need(r, "newPassword")));
            return null;
        });
    }

    /** The app's user key (EncryptManager.getUserKey): PBKDF2-SHA1 of itself, salted with itself, as AES/ECB key. */
    private static final String USER_KEY = "MgdmUserKey#2017";

    /** A value as the app's AESUtils.decrypt(user key, ...) reads it: AES/ECB/PKCS5 in upper-case hex; "" stays "". */
    static String userSecret(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            javax.crypto.Cipher cipher = userCipher(javax.crypto.Cipher.ENCRYPT_MODE);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A value that the app sent as AESUtils.encrypt(user key, ...) makes it: the hex decrypted; null if it isn't one. */
    static String userPlain(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(userCipher(javax.crypto.Cipher.DECRYPT_MODE).doFinal(bytes), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | NumberFormatException e) {
            return null;
        }
    }

    private static javax.crypto.Cipher userCipher(int mode) throws java.security.GeneralSecurityException {
        javax.crypto.SecretKeyFactory factory = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new javax.crypto.spec.PBEKeySpec(USER_KEY.toCharArray(),
                USER_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8), 128, 128)).getEncoded();
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(key, "AES"));
        return cipher;
    }

    /** Asks the sign-in server (System property migusso.server.url) whose token this is; null if nobody's. */
    private static JSONObject validateMiguToken(String token) {
        String base = System.getProperty("migusso.server.url");
        if (base == null) {
            return null;
        }
        try {
            java.net.URL url = new java.net.URL(base + (base.endsWith("/") ? "" : "/") + "client/tokenValidate?token="
                    + java.net.URLEncoder.encode(token, "UTF-8"));
            try (java.io.InputStream in = url.openStream()) {
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                JSONObject reply = JSONObject.parseObject(new String(body.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
                return reply != null && reply.getIntValue("resultCode") == 103000 ? reply : null;
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private int unread() {
        return where("letters", l -> l.getIntValue("toUserId") == currentUserId() && !l.getBooleanValue("read")).size();
    }

    private boolean signedToday() {
        return !where("signIns", s -> s.getIntValue("userId") == currentUserId() && same(s.get("date"), today())).isEmpty();
    }

    private void registerOpus() {
        on("homepage", r -> homepage(intOf(r, "opusType", 0)));
        on("homepageContest", r -> homepage(0));
        on("homepageChange", r -> recomInfo(require("sections", "recomType", intOf(r, "recomType", 0), "推荐栏目不存在"), intOf(r, "pageNo", 1) + 1));
        on("queryBannerList", r -> object("banner", filter("banners", "channel", intOf(r, "opusType", 0))));
        on("guessSize", r -> object("total", list("opuses").size()));
        on("startCampaignQuery", r -> object("campaignList", where("campaigns", c -> !c.getBooleanValue("closed"))));
        on("opusDetail", r -> {
            JSONObject opus = requireOpus(r);
            opus.put("clickCount", opus.getIntValue("clickCount") + 1);
            List<JSONObject> items = where("chapters", c -> same(c.get("opusId"), opus.get("opusId")));
            // the episode grid's pages: 50 episodes a page, each titled by its range ("1-50")
            JSONArray pageData = new JSONArray();
            for (int from = 1; from <= items.size(); from += 50) {
                pageData.add(object("info", from + "-" + Math.min(from + 49, items.size())));
            }
            return object("opusDetail", opusDetail(opus), "firstItem", items.isEmpty() ? null : chapterView(items.get(0)),
                    "pageInfo", items.isEmpty() ? null : object("totalCount", items.size(), "pageSize", 50, "pageData", pageData),
                    "likingOpus", object("contentList", liking(opus)));
        });
        paged("opusEpisodeList", "itemList", "total", r -> {
            JSONObject opus = requireOpus(r);
            List<JSONObject> items = map(where("chapters", c -> same(c.get("opusId"), opus.get("opusId"))), this::chapterView);
            if (intOf(r, "order", 0) == 1) {
                Collections.reverse(items);
            }
            return items;
        });
        view("opusLiking", r -> object("contentList", liking(requireOpus(r))));
        view("opusDetailBehaviorInfo", r -> {
            JSONObject opus = requireOpus(r);
            return object("opusDetailBehaviorInfo", object("favoriteFlag", isCollected(currentUserId(), opus.getString("opusId")) ? 1 : 0,
                    "scoreFlag", myScore(opus) == null ? 0 : 1));
        });
        on("addScore", r -> {
            JSONObject opus = requireOpus(r);
            int score = intOf(r, "scores", 0);
            if (score < 1 || score > 10) {
                throw new Failure(1, "评分无效");
            }
            if (myScore(opus) != null) {
                throw new Failure(1, "已经评过分了");
            }
            list("scores").add(object("userId", currentUserId(), "hwOpusId", opus.getString("hwOpusId"), "scores", score));
            return object("aveScore", aveScore(opus));
        });
        // 书架
        on("collOpusList", r -> {
            int opusType = intOf(r, "opusType", 0);
            List<JSONObject> opuses = new ArrayList<>();
            for (JSONObject collection : mine("collections")) {
                JSONObject opus = findBy("opuses", "opusId", collection.getString("opusId"));
                if (opus != null && (opusType <= 0 || opus.getIntValue("opusType") == opusType)) {
                    opuses.add(opusDetail(opus));
                }
            }
            return object("collList", page(opuses, r), "total", opuses.size(), "toast", opuses.isEmpty() ? "书架还是空的" : "");
        });
        on("collOpus", r -> {
            JSONObject opus = requireOpus(r);
            if (!isCollected(currentUserId(), opus.getString("opusId"))) {
                list("collections").add(object("userId", currentUserId(), "opusId", opus.getString("opusId")));
                opus.put("favoriteCount", opus.getIntValue("favoriteCount") + 1);
            }
            return toast("收藏成功");
        });
        on("cancelCollOpus", r -> {
            List<String> ids = new ArrayList<>();
            for (String key : new String[]{"opusIdList", "hwOpusIdList"}) {
                JSONArray given = r.getJSONArray(key);
                for (Object id : given == null ? new JSONArray() : given) {
                    JSONObject opus = findBy("opuses", key.startsWith("hw") ? "hwOpusId" : "opusId",
                            id instanceof JSONObject ? ((JSONObject) id).getString(key.startsWith("hw") ? "hwOpusId" : "opusId") : id);
                    if (opus != null) {
                        ids.add(opus.getString("opusId"));
                    }
                }
            }
            if (ids.isEmpty()) {
                ids.add(requireOpus(r).getString("opusId"));
            }
            int removed = 0;
            for (String opusId : ids) {
                if (isCollected(currentUserId(), opusId)) {
                    removeWhere("collections", c -> c.getIntValue("userId") == currentUserId() && same(c.get("opusId"), opusId));
                    JSONObject opus = findBy("opuses", "opusId", opusId);
                    opus.put("favoriteCount", Math.max(0, opus.getIntValue("favoriteCount") - 1));
                    removed++;
                }
            }
            return object("total", removed, "toast", "已取消收藏");
        });
        // 观看记录
        paged("queryWatchOpusHistory", "list", "total", r -> {
            int opusType = intOf(r, "opusType", 0);
            return map(newestFirst(where("histories", h -> h.getIntValue("userId") == currentUserId()
                    && (opusType <= 0 || h.getIntValue("opusType") == opusType)), "date"), this::historyView);
        });
        on("syncSingleCollecHistory", r -> {
            saveHistory(r);
            return null;
        });
        on("saveHistoryInServer", r -> {
            JSONArray syncList = r.getJSONArray("syncList");
            for (Object item : syncList == null ? new JSONArray() : syncList) {
                saveHistory((JSONObject) item);
            }
            return null;
        });
        on("deleteWatchHistory", r -> {
            JSONArray ids = r.getJSONArray("list");
            int opusType = intOf(r, "opusType", 0);
            removeWhere("histories", h -> h.getIntValue("userId") == currentUserId() && (opusType <= 0 || h.getIntValue("opusType") == opusType)
                    && (ids == null || ids.contains(h.getString("hwOpusId"))));
            return null;
        });
        view("verifiOpusValidity", r -> {
            JSONArray verify = new JSONArray();
            JSONArray ids = r.getJSONArray("opusList");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject opus = findBy("opuses", "hwOpusId", id);
                verify.add(object("hwOpusId", id, "validityFlg", opus != null && opus.getIntValue("offline") == 0 ? 1 : 0, "coverList", new JSONArray()));
            }
            return object("verifyList", verify);
        });
        // 播放、阅读
        on("queryWatchOpusInfo", r -> {
            JSONObject opus = requireOpus(r);
            JSONObject chapter = requireItem(r);
            JSONObject info = chapterView(chapter);
            info.putAll(object("opusName", opus.getString("opusName"), "opusUrl", opus.getString("opusUrl"), "isFree", chapter.getIntValue("isFee") == 0 ? 1 : 0,
                    "favoriteFlag", isCollected(currentUserId(), opus.getString("opusId")) ? 1 : 0, "shareText", opus.getString("opusDesc"),
                    // an item not bought is listed with its addresses too: opusAuth decides (a comic reader,
                    // ComicPlayerActivity.applyLimit, shows only its first watchLimit pages, then asks to pay)
                    // an episode held in several qualities gives its address per quality (the app's index: 0 smooth .. 4 blue light)
                    "wapUrl", "/help/opus" + opus.getString("opusId") + ".html", "qualityUrlList",
                    chapter.containsKey("qualityUrlList") ? chapter.getJSONArray("qualityUrlList") : new String[]{chapter.getString("url")},
                    "itemCount", where("chapters", c -> same(c.get("opusId"), opus.get("opusId"))).size(), "current", chapter.getIntValue("index"),
                    // 1: online, so the app asks opusAuth before playing (0 is the app's own mark for a downloaded file)
                    "viewMode", 1, "watchLimit", bought(chapter) ? 0 : 1));
            return object("info", info, "adQueryResponse", object("sequence", "1", "adIndex", "3", "adList", filter("ads", "adIndex", "3")),
                    "timestamp", System.currentTimeMillis());
        });
        on("opusAuth", r -> {
            JSONObject chapter = requireItem(r);
            boolean canUse = bought(chapter);
            JSONArray urls = new JSONArray();
            if (canUse) {
                urls.add(chapter.getString("url"));
            }
            JSONObject answer = object("opusAuth", object("authResult", canUse ? 1 : 0, "price", chapter.getIntValue("price"), "zeroOrderMsg",
                    canUse ? "" : "本章需付费观看", "isCanUse", canUse ? 1 : 0, "isFree", chapter.getIntValue("isFee") == 0 ? 1 : 0,
                    "url", canUse ? chapter.getString("url") : ""), "watchUrlList", urls,
                    "opusDownloadInfo", object("url", canUse ? chapter.getString("url") : ""), "authList", new JSONArray(),
                    "payTypeList", map(list("payTypes").toJavaList(JSONObject.class), p -> object("payType", p.getIntValue("payTypeId"), "payTypeName", p.getString("payTypeName"))));
            // watching (watchType 2) a video episode not bought is refused, the answer with its price; a comic
            // chapter not bought and a download (watchType 1) pass with authResult 0, as their callers read it
            if (!canUse && intOf(r, "watchType", 0) == 2 && findBy("opuses", "opusId", chapter.get("opusId")).getIntValue("opusType") != 2) {
                throw new Failure(1, "本集需付费观看", answer);
            }
            return answer;
        });
        view("queryOpusPayInfo", r -> {
            JSONObject chapter = requireItem(r);
            return object("opusPayInfo", object("origMoney", chapter.getIntValue("price"), "discMoney", chapter.getIntValue("price"),
                    "orderMsg", chapter.getString("itemName") + " 需付费观看", "spentType", 1, "isMobilePay", 0));
        });
        // 弹幕
        view("queryOpusRidiculeList", r -> {
            int begin = intOf(r, "emergenceBegintime", 0);
            int end = intOf(r, "emergenceEndtime", Integer.MAX_VALUE);
            return object("list", map(where("barrages", b -> same(b.get("hwItemId"), r.get("hwItemId"))
                    && b.getIntValue("emergenceTime") >= begin && b.getIntValue("emergenceTime") <= end), b -> {
                JSONObject view = copy(b);
                view.put("isMine", b.getIntValue("userId") == currentUserId() ? 1 : 0);
                return view;
            }));
        });
        on("opusRidiculeSubmit", r -> {
            list("barrages").add(object("barrageID", String.valueOf(nextId("barrages", "barrageID")), "userId", currentUserId(),
                    "hwOpusId", need(r, "hwOpusId"), "hwItemId", need(r, "hwItemId"), "emergenceTime", intOf(r, "emergenceTime", 0),
                    "color", intOf(r, "color", 0xffffff), "type", intOf(r, "type", 1), "textSize", r.getString("textSize"),
                    "content", need(r, "content"), "isGuest", 0));
            return null;
        });
        // 排行
        view("queryOpusRankPage", r -> object("rankList", list("rankPages")));
        paged("opusPopuRank", "rankList", "total", r -> ranking(r, o -> o.getLongValue("clickCount")));
        paged("opusRiseRank", "rankList", "total", r -> ranking(r, o -> o.getLongValue("clickCount") - o.getLongValue("lastWeekClickCount")));
        paged("awardOpusCatRank", "rankList", "total", r -> ranking(r, this::awardMoney));
        paged("opusMonthlyTicketRank", "rankList", "total", r -> ranking(r, o -> o.getLongValue("ticketNum")));
        // 专区、排期
        view("specZoneHeader", r -> {
            JSONObject zone = require("specZones", "specZoneId", intOf(r, "specZoneId", 0), "专区不存在");
            return object("specZoneId", zone.getIntValue("specZoneId"), "tabs", zone.getJSONArray("tabs"));
        });
        paged("specZone", "list", "total", r -> {
            JSONObject zone = require("specZones", "specZoneId", intOf(r, "specZoneId", 0), "专区不存在");
            return opusesOf(zone.getJSONArray("opusIds"), intOf(r, "opusType", 0));
        });
        on("commonZoneOpusList", r -> {
            // a contest's works are asked for by its id (ContestOpusActivity); other zones are the common zones
            JSONObject zone = findBy("contests", "contestId", need(r, "zoneType"));
            zone = zone != null ? object("opusType", 2, "opusIds", zone.getJSONArray("opusIds")) : require("commonZones", "zoneType", need(r, "zoneType"), "专区不存在");
            List<JSONObject> opuses = opusesOf(zone.getJSONArray("opusIds"), 0);
            return object("opusType", zone.getIntValue("opusType"), "opusList", page(opuses, r), "total", opuses.size());
        });
        view("screenSchedule", r -> {
            int opusType = intOf(r, "opusType", 0);
            JSONArray days = new JSONArray();
            for (Object item : list("schedules")) {
                JSONObject day = copy((JSONObject) item);
                day.put("list", opusesOf(day.getJSONArray("opusIds"), opusType));
                day.remove("opusIds");
                days.add(day);
            }
            return object("scheduleList", days);
        });
        view("expressionPicPkgList", r -> object("ppkgList", filter("expressionPackages", "ppkgType", text(r, "ppkgType"))));
    }

    private List<JSONObject> liking(JSONObject opus) {
        // an opus may have no theme: then only its type makes others alike
        JSONArray themes = opus.getJSONArray("themeList");
        String theme = themes == null || themes.isEmpty() ? null : themes.getJSONObject(0).getString("themeName");
        return map(where("opuses", o -> !same(o.get("opusId"), opus.get("opusId"))
                && (same(o.get("opusType"), opus.get("opusType")) || (theme != null && o.getJSONArray("themeList").toJSONString().contains(theme)))), o -> contentInfo(o, 0));
    }

    private List<JSONObject> opusesOf(JSONArray opusIds, int opusType) {
        List<JSONObject> opuses = new ArrayList<>();
        for (Object id : opusIds) {
            JSONObject opus = findBy("opuses", "opusId", id);
            if (opus != null && (opusType <= 0 || opus.getIntValue("opusType") == opusType)) {
                opuses.add(opusDetail(opus));
            }
        }
        return opuses;
    }

    /** A chapter as ItemInfo with its neighbours. */
    private JSONObject chapterView(JSONObject chapter) {
        JSONObject view = copy(chapter);
        List<JSONObject> items = where("chapters", c -> same(c.get("opusId"), chapter.get("opusId")));
        int at = items.indexOf(chapter);
        if (at > 0) {
            view.put("prevItemId", items.get(at - 1).getString("itemId"));
            view.put("prevHwItemId", items.get(at - 1).getString("hwItemId"));
        }
        if (at >= 0 && at + 1 < items.size()) {
            view.put("nextItemId", items.get(at + 1).getString("itemId"));
            view.put("nextHwItemId", items.get(at + 1).getString("hwItemId"));
            view.put("nextItemName", items.get(at + 1).getString("itemName"));
        }
        view.remove("url");
        return view;
    }

    private void saveHistory(JSONObject r) {
        JSONObject opus = requireOpus(r);
        JSONObject chapter = requireItem(r);
        removeWhere("histories", h -> h.getIntValue("userId") == currentUserId() && same(h.get("hwOpusId"), opus.get("hwOpusId")));
        Object watchTime = r.get("watchTime");
        list("histories").add(object("userId", currentUserId(), "opusType", opus.getIntValue("opusType"), "hwOpusId", opus.getString("hwOpusId"),
                "opusId", opus.getString("opusId"), "hwItemId", chapter.getString("hwItemId"), "itemId", chapter.getString("itemId"),
                "totalTime", intOf(r, "totalTime", 0), "watchProgress", intOf(r, "watchProgress", 0),
                "date", watchTime == null ? System.currentTimeMillis() : watchTime));
    }

    private JSONObject historyView(JSONObject history) {
        JSONObject opus = findBy("opuses", "hwOpusId", history.getString("hwOpusId"));
        JSONObject chapter = findBy("chapters", "hwItemId", history.getString("hwItemId"));
        if (opus == null || chapter == null) {
            return null;
        }
        JSONObject view = chapterView(chapter);
        view.putAll(history);
        view.putAll(object("opusName", opus.getString("opusName"), "opusUrl", opus.getString("opusUrl"),
                "lastItemName", opus.getString("lastItemName"), "itemName", chapter.getString("itemName"),
                "itemCount", where("chapters", c -> same(c.get("opusId"), opus.get("opusId"))).size(),
                "validityFlg", 1, "coverList", new JSONArray()));
        return view;
    }

    private void registerCircle() {
        view("hintHotword", r -> object("hotwordList", list("hotWords")));
        view("autoSuggestion", r -> {
            String key = text(r, "prefixKey") != null ? r.getString("prefixKey") : text(r, "hintKey");
            JSONArray words = new JSONArray();
            for (JSONObject opus : list("opuses").toJavaList(JSONObject.class)) {
                if (key == null || opus.getString("opusName").contains(key)) {
                    words.add(opus.getString("opusName"));
                }
            }
            return object("suggestWordList", words);
        });
        paged("hintOpus", "opusList", "total", r -> {
            String key = text(r, "hintKey");
            int opusType = intOf(r, "hintType", 0);
            return map(where("opuses", o -> (key == null || o.getString("opusName").contains(key) || o.getString("authorName").contains(key))
                    && (opusType <= 0 || o.getIntValue("opusType") == opusType)), this::opusDetail);
        });
        paged("hintUser", "userList", "total", r -> map(where("users", u -> text(r, "hintKey") == null
                || u.getString("nickName").contains(r.getString("hintKey"))), this::userInfo));
        paged("hintTopic", "topicList", "total", r -> map(where("topics", t -> text(r, "hintKey") == null
                || t.getString("title").contains(r.getString("hintKey")) || t.getString("content").contains(r.getString("hintKey"))), this::topicView));
        // categoryType 0 is what the circle category list (GroupListFragment) asks for: the circle categories (type 2)
        view("commonCategoryList", r -> object("categoryList", filter("categories", "categoryType", intOf(r, "categoryType", 0) == 0 ? 2 : r.get("categoryType"))));
        view("circleCategory", r -> object("categoryList", filter("categories", "categoryType", 2)));
        // 圈子
        paged("circleAll", "circleAllList", "total", r -> map(where("circles", c -> intOf(r, "categoryId", 0) <= 0
                || c.getIntValue("categoryId") == intOf(r, "categoryId", 0)), this::circleView));
        on("circleDetail", r -> object("circleInfo", circleView(require("circles", "circleId", intOf(r, "circleId", 0), "圈子不存在"))));
        on("circleJoinQuit", r -> {
            JSONObject circle = require("circles", "circleId", intOf(r, "circleId", 0), "圈子不存在");
            int circleId = circle.getIntValue("circleId");
            boolean join = intOf(r, "operation", intOf(r, "opType", 1)) == 1;
            removeWhere("circleMembers", m -> m.getIntValue("circleId") == circleId && m.getIntValue("userId") == currentUserId());
            if (join) {
                list("circleMembers").add(object("circleId", circleId, "userId", currentUserId()));
            }
            return object("circleInfo", circleView(circle));
        });
        view("circleMain", r -> {
            List<JSONObject> recommended = map(where("circles", c -> c.getBooleanValue("recommended")), this::circleView);
            List<JSONObject> visited = map(where("circles", c -> isMember(c.getIntValue("circleId"), currentUserId())), this::circleView);
            List<JSONObject> topics = map(where("topics", t -> t.getIntValue("isTop") == 1 || t.getIntValue("praiseTotal") >= 10), this::topicView);
            return object("circlesRecommended", recommended, "circlesMostVisited", visited, "topicsRecommendedTotal", topics.size(), "topicsRecommended", topics);
        });
        view("circleMainRecomm", r -> object("recommUser", map(where("users", u -> u.getBooleanValue("recommended")
                && u.getIntValue("userId") != currentUserId()), this::friend)));
        view("circleMainHot", r -> object("bannerList", filter("banners", "channel", 9)));
        view("circleMainAttention", r -> {
            List<JSONObject> followed = map(where("attentions", a -> a.getIntValue("userId") == currentUserId()), a -> friend(user(a.getIntValue("targetUserId"))));
            List<JSONObject> joined = map(where("circles", c -> isMember(c.getIntValue("circleId"), currentUserId())), this::circleView);
            List<JSONObject> others = map(where("circles", c -> !isMember(c.getIntValue("circleId"), currentUserId())), this::circleView);
            List<JSONObject> famous = map(where("users", u -> u.getBooleanValue("recommended") && u.getIntValue("userId") != currentUserId()
                    && !isAttention(currentUserId(), u.getIntValue("userId"))), this::friend);
            int todayTopics = where("topics", t -> isMember(t.getIntValue("circleId"), currentUserId()) && t.getString("createTime").startsWith(today())).size();
            return object("attentionCircleTodayTopicSum", todayTopics, "attentionFamousList", followed, "attentionCircleList", page(joined, r),
                    "recommCircleList", others, "recommFamousTotal", famous.size(), "recommFamousList", famous);
        });
        view("contestAreaCircle", r -> object("circleList", map(where("circles", c -> !where("contests",
                k -> same(k.get("contestCircleId"), c.get("circleId"))).isEmpty()), this::circleView)));
        paged("circlePicCollections", "list", "total", r -> map(where("topics", t -> t.getIntValue("circleId") == intOf(r, "circleId", 0)
                && !t.getJSONArray("picList").isEmpty()), t -> object("circleId", t.getIntValue("circleId"), "topicId", t.getIntValue("topicId"),
                "topicTitle", t.getString("title"), "picList", t.getJSONArray("picList"))));
        // 话题：type 1 最新 2 热门；circleId 限定圈子
        Function<JSONObject, List<JSONObject>> topics = r -> {
            int circleId = intOf(r, "circleId", 0);
            List<JSONObject> found = newestFirst(where("topics", t -> (circleId <= 0 || t.getIntValue("circleId") == circleId)
                    && (text(r, "hwOpusId") == null || same(t.get("hwOpusId"), r.get("hwOpusId")))), "createTime");
            if (intOf(r, "type", 1) == 2) {
                Collections.sort(found, (a, b) -> b.getIntValue("praiseTotal") - a.getIntValue("praiseTotal"));
            }
            return map(found, this::topicView);
        };
        paged("topicList", "list", "total", topics);
        paged("circleNews", "list", "total", topics);
        paged("topicDynamic", "list", "total", r -> map(newestFirst(where("topics", t -> isAttention(currentUserId(), t.getIntValue("userId"))
                || isMember(t.getIntValue("circleId"), currentUserId())), "createTime"), this::topicView));
        on("topicDetail", r -> {
            JSONObject topic = require("topics", "topicId", intOf(r, "topicId", 0), "话题不存在");
            topic.put("clickCount", topic.getIntValue("clickCount") + 1);
            JSONObject view = topicView(topic);
            view.put("clickCountStr", String.valueOf(topic.getIntValue("clickCount")));
            return object("topicInfo", view);
        });
        on("topicNew", r -> {
            int circleId = require("circles", "circleId", intOf(r, "circleId", 0), "圈子不存在").getIntValue("circleId");
            JSONObject opus = text(r, "hwOpusId") == null ? null : requireOpus(r);
            JSONObject topic = object("topicId", nextId("topics", "topicId"), "circleId", circleId, "userId", currentUserId(),
                    "title", need(r, "title"), "content", r.getString("content"), "createTime", now(), "praiseTotal", 0, "clickCount", 0,
                    "picList", uploadedPics(text(r, "picsUploadBatchCode")), "isForward", 0, "forwardTopicId", 0, "isTop", 0,
                    "opusId", opus == null ? "" : opus.getString("opusId"), "hwOpusId", opus == null ? "" : opus.getString("hwOpusId"),
                    "opusType", opus == null ? 0 : opus.getIntValue("opusType"));
            list("topics").add(0, topic);
            return object("topicId", topic.getIntValue("topicId"), "toast", "发表成功");
        });
        on("topicForward", r -> {
            JSONObject from = require("topics", "topicId", intOf(r, "forwardFromTopicId", 0), "话题不存在");
            int circleId = require("circles", "circleId", intOf(r, "circleId", 0), "圈子不存在").getIntValue("circleId");
            JSONObject topic = copy(from);
            topic.putAll(object("topicId", nextId("topics", "topicId"), "circleId", circleId, "userId", currentUserId(), "createTime", now(),
                    "praiseTotal", 0, "clickCount", 0, "isForward", 1, "forwardTopicId", from.getIntValue("topicId"), "isTop", 0));
            list("topics").add(0, topic);
            return object("topicId", topic.getIntValue("topicId"), "toast", "转发成功");
        });
        on("topicDel", r -> {
            JSONObject topic = findBy("topics", "topicId", intOf(r, "topicId", 0));
            if (topic == null || topic.getIntValue("userId") != currentUserId()) {
                throw new Failure(1, "只能删除自己的话题");
            }
            list("topics").remove(topic);
            removeWhere("comments", c -> c.getIntValue("topicId") == topic.getIntValue("topicId"));
            return null;
        });
        on("topicPraiseSubmit", r -> praise("topic", "topics", "topicId", intOf(r, "topicId", 0)));
        on("commentPraiseSubmit", r -> praise("comment", "comments", "commentId", intOf(r, "commentId", 0)));
        // 评论：话题的（topicId）或作品的（hwOpusId + opusType）
        on("comment1stLevelList", r -> {
            List<JSONObject> all = map(newestFirst(where("comments", c -> c.getIntValue("parentCommentId") == 0 && isCommentOf(c, r)), "createTime"), this::topicComment);
            int pageNo = Math.max(1, intOf(r, "pageNo", 1));
            for (JSONObject comment : all) {
                comment.put("pageNo", pageNo);
            }
            return object("total", all.size(), "totalCmt", where("comments", c -> isCommentOf(c, r)).size(), "comments", page(all, r));
        });
        paged("comment2ndLevelList", "secondLevelCommentList", "total", r -> map(where("comments",
                c -> c.getIntValue("parentCommentId") == intOf(r, "firstLevelCommentId", -1)), this::secondLevel));
        on("commentSubmit", r -> {
            int topicId = intOf(r, "topicId", 0);
            JSONObject topic = topicId > 0 ? require("topics", "topicId", topicId, "话题不存在") : null;
            JSONObject opus = topic == null ? requireOpus(r) : null;
            int parentId = intOf(r, "parentCommentId", 0);
            JSONObject parent = parentId > 0 ? require("comments", "commentId", parentId, "评论不存在") : null;
            String content = text(r, "comment") != null ? r.getString("comment") : need(r, "content");
            JSONObject comment = object("commentId", nextId("comments", "commentId"), "topicId", topicId,
                    "circleId", topic == null ? 0 : topic.getIntValue("circleId"), "hwOpusId", opus == null ? "" : opus.getString("hwOpusId"),
                    "opusType", opus == null ? 0 : opus.getIntValue("opusType"), "userId", currentUserId(), "content", content,
                    "createTime", now(), "praiseTotal", 0, "picList", uploadedPics(text(r, "picsUploadBatchCode")),
                    "parentCommentId", parent == null ? 0 : (parent.getIntValue("parentCommentId") > 0 ? parent.getIntValue("parentCommentId") : parentId),
                    "toUserId", parent == null ? (topic == null ? 0 : topic.getIntValue("userId")) : parent.getIntValue("userId"));
            list("comments").add(comment);
            boolean second = comment.getIntValue("parentCommentId") > 0;
            return object("toast", "评论成功", "thisCommentId", comment.getIntValue("commentId"),
                    "firstLevelComment", second ? null : topicComment(comment), "secondLevelComment", second ? secondLevel(comment) : null);
        });
        on("commentDel", r -> {
            JSONObject comment = findBy("comments", "commentId", intOf(r, "commentId", 0));
            if (comment == null || comment.getIntValue("userId") != currentUserId()) {
                throw new Failure(1, "只能删除自己的评论");
            }
            removeWhere("comments", c -> c == comment || c.getIntValue("parentCommentId") == comment.getIntValue("commentId"));
            return null;
        });
        // 我的圈子
        paged("myCircle", "circleList", "total", r -> map(where("circles", c -> isMember(c.getIntValue("circleId"), currentUserId())), this::circleView));
        paged("myTopic", "topicList", "total", r -> map(newestFirst(mine("topics"), "createTime"), this::topicView));
        paged("myComment", "commentList", "total", r -> map(newestFirst(mine("comments"), "createTime"), c -> {
            JSONObject topic = findBy("topics", "topicId", c.getIntValue("topicId"));
            JSONObject to = findBy("users", "userId", c.getIntValue("toUserId"));
            return object("circleId", c.getIntValue("circleId"), "topicId", c.getIntValue("topicId"), "commetId", c.getIntValue("commentId"),
                    "type", c.getIntValue("parentCommentId") > 0 ? 2 : 1, "topicTitle", topic == null ? "" : topic.getString("title"),
                    "topicContent", topic == null ? "" : topic.getString("content"), "commentContent", c.getString("content"),
                    "commentCreateTime", c.getString("createTime"), "toUserNickName", to == null ? "" : to.getString("nickName"),
                    "praiseTotal", c.getIntValue("praiseTotal"), "commentTotal", where("comments", x -> x.getIntValue("parentCommentId") == c.getIntValue("commentId")).size());
        }));
    }

    private boolean isCommentOf(JSONObject comment, JSONObject request) {
        int topicId = intOf(request, "topicId", 0);
        return topicId > 0 ? comment.getIntValue("topicId") == topicId
                : text(request, "hwOpusId") != null && same(comment.get("hwOpusId"), request.get("hwOpusId"));
    }

    private Object praise(String type, String listName, String key, int id) {
        JSONObject target = require(listName, key, id, "内容不存在");
        if (hasPraised(type, id)) {
            // the app reads the answer's PraiseBean to tell a repeated praise
            throw new Failure(1, "已经赞过了", object("isRePraise", 1, "praiseTotal", target.getIntValue("praiseTotal")));
        }
        list("praises").add(object("type", type, "id", id, "userId", currentUserId(), "createTime", now()));
        target.put("praiseTotal", target.getIntValue("praiseTotal") + 1);
        return object("isRePraise", 0, "praiseTotal", target.getIntValue("praiseTotal"));
    }

    private JSONArray uploadedPics(String batchCode) {
        JSONObject upload = batchCode == null ? null : findBy("uploads", "batchCode", batchCode);
        JSONArray pics = new JSONArray();
        if (upload != null) {
            for (Object url : upload.getJSONArray("fileUrlList")) {
                pics.add(object("viewUrl", url, "resId", 0, "widthOrigin", 600, "heightOrigin", 400));
            }
        }
        return pics;
    }

    private void registerPeople() {
        Handler follow = r -> {
            int target = user(intOf(r, "userId", 0)).getIntValue("userId");
            if (target == currentUserId()) {
                throw new Failure(1, "不能关注自己");
            }
            if (!isAttention(currentUserId(), target)) {
                list("attentions").add(object("userId", currentUserId(), "targetUserId", target));
            }
            return object("isAttention", 1, "isFriend", isFriend(currentUserId(), target) ? 1 : 0);
        };
        on("makeAttention", follow);
        on("deleteAttention", r -> {
            int target = intOf(r, "userId", 0);
            removeWhere("attentions", a -> a.getIntValue("userId") == currentUserId() && a.getIntValue("targetUserId") == target);
            return object("isAttention", 0, "isFriend", 0);
        });
        on("attentionList", r -> {
            int userId = intOf(r, "userId", currentUserId());
            List<JSONObject> users = map(where("attentions", a -> a.getIntValue("userId") == userId
                    && (intOf(r, "flagFilter", 0) <= 0 || isFriend(userId, a.getIntValue("targetUserId")))), a -> friend(user(a.getIntValue("targetUserId"))));
            return object("attetionNum", users.size(), "attentionList", page(users, r));
        });
        on("fansList", r -> {
            List<JSONObject> fans = map(where("attentions", a -> a.getIntValue("targetUserId") == currentUserId()), a -> friend(user(a.getIntValue("userId"))));
            return object("fansNum", fans.size(), "fansList", page(fans, r));
        });
        on("friendList", r -> {
            List<JSONObject> friends = map(where("users", u -> isFriend(currentUserId(), u.getIntValue("userId"))), this::friend);
            return object("friendNum", friends.size(), "friendList", page(friends, r));
        });
        paged("famousAllList", "list", "total", r -> map(where("users", u -> u.getIntValue("officialFlg") == 1 || u.getBooleanValue("recommended")), this::friend));
        on("famousBlock", r -> {
            int blocked = user(intOf(r, "blockUserId", 0)).getIntValue("userId");
            list("blocks").add(object("userId", currentUserId(), "blockUserId", blocked));
            removeWhere("attentions", a -> a.getIntValue("userId") == currentUserId() && a.getIntValue("targetUserId") == blocked);
            return null;
        });
        // 个人空间
        on("zoneData", r -> {
            JSONObject user = user(intOf(r, "userId", currentUserId()));
            int userId = user.getIntValue("userId");
            return object("userInfo", userInfo(user), "personalityPicList", personalityPics(user),
                    "attetionNum", where("attentions", a -> a.getIntValue("userId") == userId).size(),
                    "fansNum", where("attentions", a -> a.getIntValue("targetUserId") == userId).size(),
                    "cartoonTotal", where("opuses", o -> o.getIntValue("authorUserId") == userId && o.getIntValue("opusType") == 4).size(),
                    "comicTotal", where("opuses", o -> o.getIntValue("authorUserId") == userId && o.getIntValue("opusType") == 2).size());
        });
        on("zoneColl", r -> {
            JSONObject user = user(intOf(r, "userId", currentUserId()));
            boolean visible = visible(user, "collectionVisible");
            int opusType = intOf(r, "opusType", 0);
            List<JSONObject> opuses = !visible ? new ArrayList<>() : map(where("collections", c -> c.getIntValue("userId") == user.getIntValue("userId")),
                    c -> {
                        JSONObject opus = findBy("opuses", "opusId", c.getString("opusId"));
                        return opus == null || (opusType > 0 && opus.getIntValue("opusType") != opusType) ? null : opusDetail(opus);
                    });
            return object("collList", page(opuses, r), "total", String.valueOf(opuses.size()), "isVisible", visible, "showTip", visible ? "" : "该用户隐藏了收藏");
        });
        on("zoneTopic", r -> {
            JSONObject user = user(intOf(r, "userId", currentUserId()));
            boolean visible = visible(user, "topicVisible");
            List<JSONObject> topics = !visible ? new ArrayList<>() : map(newestFirst(where("topics", t -> t.getIntValue("userId") == user.getIntValue("userId")), "createTime"), this::topicView);
            return object("topicList", page(topics, r), "total", String.valueOf(topics.size()), "isVisible", visible, "showTip", visible ? "" : "该用户隐藏了话题");
        });
        on("zoneMaterial", r -> {
            JSONObject user = user(intOf(r, "userId", currentUserId()));
            boolean visible = visible(user, "circleVisible");
            List<JSONObject> circles = !visible ? new ArrayList<>() : map(where("circles", c -> isMember(c.getIntValue("circleId"), user.getIntValue("userId"))), this::circleView);
            return object("circleList", circles, "total", String.valueOf(circles.size()), "isVisible", visible, "showTip", visible ? "" : "该用户隐藏了圈子",
                    "contestDataList", map(where("players", p -> p.getIntValue("userId") == user.getIntValue("userId")),
                            p -> object("dataId", p.getString("contestId"), "dataType", 1, "name", require("contests", "contestId", p.get("contestId"), "赛事不存在").getString("contestName"))),
                    "medalList", map(where("userMedals", m -> m.getIntValue("userId") == user.getIntValue("userId")), m -> findBy("medals", "medalId", m.getIntValue("medalId"))));
        });
        paged("zoneAuthorOpus", "opusList", "total", r -> {
            int userId = intOf(r, "userId", currentUserId());
            int opusType = intOf(r, "opusType", 0);
            List<JSONObject> opuses = map(where("opuses", o -> o.getIntValue("authorUserId") == userId && (opusType <= 0 || o.getIntValue("opusType") == opusType)), this::opusDetail);
            for (int i = 0; i < opuses.size(); i++) {
                opuses.get(i).put("rank", i + 1);
            }
            return opuses;
        });
        // 私信
        view("privLetterPartList", r -> object("partList", map(list("letterParts").toJavaList(JSONObject.class), part -> {
            JSONObject view = copy(part);
            view.put("number", messages(part.getIntValue("partId")).size());
            return view;
        })));
        paged("commentMeList", "commentList", "total", r -> messages(0));
        paged("replyMeList", "replyMeList", "total", r -> messages(1));
        paged("praiseList", "praiseList", "total", r -> messages(2));
        on("deleteMessage", r -> {
            JSONArray ids = r.getJSONArray("idList");
            for (Object item : ids == null ? new JSONArray() : ids) {
                list("deletedMessages").add(object("userId", currentUserId(), "messageType", intOf(r, "messageType", 0), "id", ((JSONObject) item).getString("id")));
            }
            return null;
        });
        on("privLetterList", r -> {
            Map<String, JSONObject> byPartner = new HashMap<>();
            List<JSONObject> letters = new ArrayList<>();
            for (JSONObject letter : newestFirst(where("letters", l -> l.getIntValue("fromUserId") == currentUserId() || l.getIntValue("toUserId") == currentUserId()), "createTime")) {
                int partner = letter.getIntValue("fromUserId") == currentUserId() ? letter.getIntValue("toUserId") : letter.getIntValue("fromUserId");
                if (intOf(r, "isFriend", -1) >= 0 && isFriend(currentUserId(), partner) != (intOf(r, "isFriend", -1) == 1)) {
                    continue;
                }
                JSONObject row = byPartner.get(privId(currentUserId(), partner));
                if (row == null) {
                    JSONObject other = user(partner);
                    row = object("privId", privId(currentUserId(), partner), "userId", partner, "userName", other.getString("nickName"),
                            "userAvatar", other.getString("userThumUrl"), "vipFlg", other.getIntValue("vipFlg"), "officialFlg", other.getIntValue("officialFlg"),
                            "newestLetter", letter.getString("content"), "unReadNum", 0, "lastSendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(letter.getLongValue("createTime"))));
                    byPartner.put(row.getString("privId"), row);
                    letters.add(row);
                }
                if (letter.getIntValue("toUserId") == currentUserId() && !letter.getBooleanValue("read")) {
                    row.put("unReadNum", row.getIntValue("unReadNum") + 1);
                }
            }
            // the friends' list (the messages hub) heads with the note row (no privId, no user): the letters of
            // users who are not friends, which MessageNoteActivity lists (isFriend 0)
            List<JSONObject> notes = newestFirst(where("letters", l -> l.getIntValue("toUserId") == currentUserId() && !isFriend(currentUserId(), l.getIntValue("fromUserId"))), "createTime");
            if (intOf(r, "isFriend", -1) == 1 && !notes.isEmpty()) {
                letters.add(0, object("privId", "", "userId", 0, "userName", "通知", "userAvatar", "", "vipFlg", 0, "officialFlg", 0,
                        "newestLetter", notes.get(0).getString("content"), "unReadNum", notes.stream().filter(l -> !l.getBooleanValue("read")).count(),
                        "lastSendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(notes.get(0).getLongValue("createTime")))));
            }
            return object("privLetterList", page(letters, r), "total", letters.size());
        });
        on("makePrivLetter", r -> {
            JSONObject other = user(intOf(r, "userId", 0));
            int partner = other.getIntValue("userId");
            return object("userId", partner, "privId", privId(currentUserId(), partner), "nickName", other.getString("nickName"),
                    "avatar", other.getString("userThumUrl"), "isFriend", isFriend(currentUserId(), partner) ? "1" : "0",
                    "isAttent", isAttention(currentUserId(), partner) ? "1" : "0",
                    "canSendNum", isFriend(currentUserId(), partner) ? 999 : Math.max(0, 3 - where("letters", l -> l.getIntValue("fromUserId") == currentUserId() && l.getIntValue("toUserId") == partner).size()),
                    "privContList", letterContents(partner, 0));
        });
        on("privLetterCont", r -> object("privContList", letterContents(intOf(r, "userId", 0), intOf(r, "lastContentId", 0))));
        on("sendPrivLetter", r -> {
            int partner = user(intOf(r, "userId", 0)).getIntValue("userId");
            if (partner == currentUserId()) {
                throw new Failure(1, "不能给自己发私信");
            }
            JSONObject letter = object("contentId", nextId("letters", "contentId"), "fromUserId", currentUserId(), "toUserId", partner,
                    "contentType", intOf(r, "contentType", 0), "content", r.getString("content"), "picUrl", r.getString("picUrl"),
                    "title", r.getString("title"), "refId", r.getString("refId"), "refType", intOf(r, "refType", 0),
                    "createTime", System.currentTimeMillis(), "read", false);
            list("letters").add(letter);
            return object("contentId", letter.getIntValue("contentId"));
        });
    }

    private boolean visible(JSONObject user, String key) {
        JSONObject privacy = user.getJSONObject("privacy");
        return user.getIntValue("userId") == currentUserId() || privacy == null || privacy.getIntValue(key) != 0;
    }

    private JSONArray personalityPics(JSONObject user) {
        JSONArray pics = user.getJSONArray("personalityPicList");
        JSONArray view = new JSONArray();
        for (Object item : pics == null ? new JSONArray() : pics) {
            JSONObject pic = (JSONObject) item;
            view.add(object("rankId", pic.getIntValue("personalityPicNo"), "id", pic.getString("batchCode"), "viewUrl", pic.getString("personalityPic"),
                    "personalityWord", pic.getString("personalityWord")));
        }
        return view;
    }

    /** Messages to the current user by part, numbered as the message tabs (MessageTabActivity): 0 评论我的, 1 回复我的, 2 赞我的. */
    private List<JSONObject> messages(int partId) {
        int me = currentUserId();
        List<JSONObject> result = new ArrayList<>();
        if (partId == 0 || partId == 1) {
            for (JSONObject comment : newestFirst(where("comments", c -> c.getIntValue("toUserId") == me && c.getIntValue("userId") != me
                    && (c.getIntValue("parentCommentId") > 0) == (partId == 1)), "createTime")) {
                if (!messageDeleted(1, comment.getString("commentId"))) {
                    result.add(message(comment, comment.getIntValue("userId")));
                }
            }
        } else if (partId == 2) {
            for (JSONObject praise : newestFirst(list("praises").toJavaList(JSONObject.class), "createTime")) {
                JSONObject target = "topic".equals(praise.getString("type")) ? findBy("topics", "topicId", praise.getIntValue("id"))
                        : findBy("comments", "commentId", praise.getIntValue("id"));
                if (target != null && target.getIntValue("userId") == me && praise.getIntValue("userId") != me
                        && !messageDeleted(2, praise.getString("id"))) {
                    JSONObject view = message("topic".equals(praise.getString("type")) ? object("topicId", target.getIntValue("topicId"),
                            "circleId", target.getIntValue("circleId"), "content", target.getString("title")) : target, praise.getIntValue("userId"));
                    view.put("createTime", praise.getString("createTime"));
                    result.add(view);
                }
            }
        }
        return result;
    }

    private List<JSONObject> letterContents(int partner, int beforeContentId) {
        List<JSONObject> contents = new ArrayList<>();
        for (JSONObject letter : where("letters", l -> (l.getIntValue("fromUserId") == currentUserId() && l.getIntValue("toUserId") == partner)
                || (l.getIntValue("fromUserId") == partner && l.getIntValue("toUserId") == currentUserId()))) {
            if (beforeContentId > 0 && letter.getIntValue("contentId") >= beforeContentId) {
                continue;
            }
            if (letter.getIntValue("toUserId") == currentUserId()) {
                letter.put("read", true);
            }
            JSONObject view = copy(letter);
            view.put("userId", letter.getIntValue("fromUserId"));
            view.put("sysFlg", 0);
            view.put("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(letter.getLongValue("createTime"))));
            contents.add(view);
        }
        return contents.size() > 20 ? contents.subList(contents.size() - 20, contents.size()) : contents;
    }

    private void registerMine() {
        view("userCenterState", r -> object("stateList", map(list("userCenterParts").toJavaList(JSONObject.class), this::partState)));
        on("userPartState", r -> partState(require("userCenterParts", "partFlg", intOf(r, "partFlg", 0), "栏目不存在")));
        for (String[] field : new String[][]{{"updateNickName", "nickName", "nickName"}, {"updateSignature", "signature", "signature"},
                {"updateSex", "sex", "sex"}, {"updateAvatar", "avatar", "userThumUrl"}}) {
            on(field[0], r -> {
                JSONObject user = me();
                user.put(field[2], "updateAvatar".equals(field[0]) && text(r, "avatar") != null && !r.getString("avatar").contains("/")
                        ? "/img/avatar" + r.getString("avatar") + ".png" : need(r, field[1]));
                if (text(r, "signature") != null && "updateNickName".equals(field[0])) {
                    user.put("signature", r.getString("signature"));
                }
                return userInfo(user);
            });
        }
        on("addPersonalityPic", r -> {
            JSONObject user = me();
            JSONArray pics = user.getJSONArray("personalityPicList");
            if (pics == null) {
                pics = new JSONArray();
                user.put("personalityPicList", pics);
            }
            int no = intOf(r, "personalityPicNo", 0);
            pics.removeIf(p -> ((JSONObject) p).getIntValue("personalityPicNo") == no);
            JSONArray uploaded = uploadedPics(text(r, "batchCode"));
            pics.add(object("personalityPicNo", no, "batchCode", r.getString("batchCode"), "personalityWord", r.getString("personalityWord"),
                    "personalityPic", uploaded.isEmpty() ? "" : uploaded.getJSONObject(0).getString("viewUrl")));
            return null;
        });
        on("deletePersonalityPic", r -> {
            JSONArray pics = me().getJSONArray("personalityPicList");
            if (pics != null) {
                pics.removeIf(p -> ((JSONObject) p).getIntValue("personalityPicNo") == intOf(r, "personalityPicNo", 0));
            }
            return null;
        });
        on("resUpload", r -> upload(r));
        on("resUploadToHw", r -> upload(r));
        view("privacyList", r -> object("privacyList", privacy()));
        on("privacySetting", r -> {
            String key = new String[]{"circleVisible", "topicVisible", "collectionVisible"}[Math.max(0, Math.min(2, intOf(r, "type", 1) - 1))];
            privacy().put(key, intOf(r, "isVisible", 1));
            return object("privacyList", privacy());
        });
        // 地址
        view("addressList", r -> object("addressList", mine("addresses")));
        on("addAddress", r -> {
            JSONObject address = addressFrom(r);
            address.put("addressId", String.valueOf(nextId("addresses", "addressId")));
            address.put("userId", currentUserId());
            defaultAddress(address);
            list("addresses").add(address);
            return object("addressId", address.getString("addressId"));
        });
        on("updAddress", r -> {
            JSONObject address = findBy("addresses", "addressId", need(r, "addressId"));
            if (address == null || address.getIntValue("userId") != currentUserId()) {
                throw new Failure(1, "地址不存在");
            }
            address.putAll(addressFrom(r));
            defaultAddress(address);
            return null;
        });
        on("delAddress", r -> {
            String ids = String.valueOf(r.get("addressIds"));
            removeWhere("addresses", a -> a.getIntValue("userId") == currentUserId()
                    && ("," + ids.replaceAll("[\\[\\]\" ]", "") + ",").contains("," + a.getString("addressId") + ","));
            return null;
        });
        // 奖品: receiveStatus as the app reads it (1 待领取, 2 不可领取, 3 打开商城, 4 查看详情, 5 none); type = tab 1 可领取, 2 已领取, 3 已过期
        on("prizeList", r -> {
            int type = intOf(r, "type", 0);
            List<JSONObject> prizes = map(where("prizes", p -> p.getIntValue("userId") == currentUserId() && (type <= 0 || prizeTab(p.getIntValue("receiveStatus")) == type)), p -> {
                JSONObject view = copy(p);
                JSONObject address = findBy("addresses", "addressId", p.getString("addressId"));
                if (address == null && p.getIntValue("receiveStatus") == 1 && "3".equals(p.getString("prizeType"))) {
                    // a physical prize to receive offers the user's default address (else the first one)
                    for (JSONObject own : mine("addresses")) {
                        address = address == null || own.getIntValue("isDefault") == 1 && address.getIntValue("isDefault") != 1 ? own : address;
                    }
                }
                view.put("addressInfo", address);
                view.put("buttonTxt", new String[]{"", "领取", "不可领取", "去商城", "查看详情", "已过期"}[Math.max(0, Math.min(5, p.getIntValue("receiveStatus")))]);
                return view;
            });
            return object("prizeList", page(prizes, r), "total", prizes.size(), "tips", "奖品请在有效期内领取");
        });
        on("receivePrize", r -> {
            JSONObject prize = findBy("prizes", "prizeId", need(r, "prizeId"));
            if (prize == null || prize.getIntValue("userId") != currentUserId()) {
                throw new Failure(1, "奖品不存在");
            }
            if (prize.getIntValue("receiveStatus") != 1) {
                throw new Failure(1, "奖品已领取");
            }
            if ("3".equals(prize.getString("prizeType"))) {
                JSONObject address = findBy("addresses", "addressId", r.getString("addressId"));
                if (address == null || address.getIntValue("userId") != currentUserId()) {
                    throw new Failure(1, "请先填写收货地址");
                }
                prize.put("addressId", address.getString("addressId"));
            }
            // received: 4 = view its detail, listed under the received tab
            prize.put("receiveStatus", 4);
            return null;
        });
        // 任务、成长
        view("queryTaskList", r -> {
            JSONArray types = new JSONArray();
            for (JSONObject type : list("taskTypes").toJavaList(JSONObject.class)) {
                types.add(object("taskTypeName", type.getString("taskTypeName"), "taskItemList", map(where("tasks",
                        t -> same(t.get("taskTypeName"), type.get("taskTypeName"))), t -> {
                    JSONObject view = copy(t);
                    view.put("isComplete", taskDone(t.getIntValue("taskId")) ? 1 : 0);
                    return view;
                })));
            }
            return object("taskList", types);
        });
        on("userSignIn", r -> {
            if (signedToday()) {
                throw new Failure(1, "今天已经签到过了");
            }
            list("signIns").add(object("userId", currentUserId(), "date", today()));
            JSONObject task = findBy("tasks", "actionCode", 1);
            JSONObject user = me();
            int levelBefore = level(user).getIntValue("ugLevel");
            user.put("experience", user.getIntValue("experience") + (task == null ? 5 : task.getJSONArray("prizeList").getJSONObject(0).getIntValue("prizeCount")));
            if (task != null) {
                list("taskDone").add(object("userId", currentUserId(), "taskId", task.getIntValue("taskId"), "date", today()));
                // the task-done popup with the task's prizes
                growthPopups.add(object("dialogType", 2, "msg", "完成任务：" + task.getString("taskName"), "actionCode", task.getIntValue("actionCode"),
                        "prizeList", task.getJSONArray("prizeList")));
            }
            // a sign-in that reaches a gift's total of sign-ins earns that gift (the gift popup, dialogType 0)
            int signIns = where("signIns", s -> s.getIntValue("userId") == currentUserId()).size();
            for (JSONObject gift : where("signInGifts", g -> g.getIntValue("totalSignInNum") == signIns)) {
                growthPopups.add(object("dialogType", 0, "title", gift.getString("title"), "msg", gift.getString("msg"), "prizeList", gift.getJSONArray("prizeList")));
            }
            JSONObject reached = level(user);
            if (reached.getIntValue("ugLevel") > levelBefore) {
                // the level-up popup, with its box to open (button type 2)
                growthPopups.add(object("dialogType", 1, "title", "恭喜升级", "msg", "Lv" + reached.getIntValue("ugLevel") + reached.getString("ugLevelName"),
                        "lvupInfo", "获得称号：" + reached.getString("ugLevelHonor"), "userNewLevel", reached.getIntValue("ugLevel"), "shareId", "level",
                        "buttonList", new JSONArray(java.util.Collections.<Object>singletonList(object("buttonType", 2, "buttonName", "立即去开")))));
                // the new level's title (its honor) with the title icon (dialogType 3)
                growthPopups.add(object("dialogType", 3, "title", "获得新称号", "msg", reached.getString("ugLevelHonor")));
            }
            return signDetail();
        });
        view("getSignInDetail", r -> signDetail());
        view("getLevelAndHonorConfig", r -> object("configList", list("levels")));
        view("getMyLevelPageHead", r -> {
            JSONObject user = me();
            JSONObject level = copy(level(user));
            level.put("ugMaxLevel", list("levels").size());
            // in the page head, ugLevelNeedExp is what the user still needs to reach the next level
            JSONObject next = findBy("levels", "ugLevel", level.getIntValue("ugLevel") + 1);
            level.put("ugLevelNeedExp", next == null ? 0 : next.getIntValue("ugLevelNeedExp") - user.getIntValue("experience"));
            level.put("ugLevelPrefix", "Lv");
            int todayExp = signedToday() ? 5 : 0;
            return object("myLevel", level, "myExperience", object("todayExpWord", "今日经验 " + todayExp, "todayExperience", todayExp,
                    "totalExpWord", "总经验 " + user.getIntValue("experience"), "totalExperience", user.getIntValue("experience")),
                    "vipFlg", user.getIntValue("vipFlg"), "levelVipWord", user.getIntValue("vipFlg") == 1 ? "会员经验加速中" : "开通会员经验加速",
                    "vipSpeedUpShowWord", "会员每日经验翻倍", "shareInfo", data.getJSONObject("shareInfos").getJSONObject("level"));
        });
        view("queryMyPermission", r -> {
            JSONObject level = level(me());
            return object("permissionDesc", object("permHtml", "<p>当前等级：" + level.getString("ugLevelName") + "</p>"),
                    "permissionList", where("permissions", p -> p.getIntValue("ugLevel") <= level.getIntValue("ugLevel")));
        });
        view("medalWall", r -> object("medalList", map(list("medals").toJavaList(JSONObject.class), this::medalView)));
        view("medalDetail", r -> object("medalInfo", medalView(require("medals", "medalId", intOf(r, "medalId", 0), "勋章不存在"))));
        // 消费记录、钱包
        paged("productConsumeHistory", "consumeHistoryList", "total", r -> newestFirst(mine("consumes"), "date"));
        on("coinsConsumeHistory", r -> {
            List<JSONObject> records = newestFirst(where("consumes", c -> c.getIntValue("userId") == currentUserId() && "漫币".equals(c.getString("payType"))), "date");
            return object("coins", me().getString("coins"), "total", records.size(), "consumeHistoryList", page(records, r));
        });
        on("coinsRechargeHistory", r -> {
            List<JSONObject> records = newestFirst(mine("coinsRecharges"), "rechargeDate");
            return object("coins", me().getString("coins"), "total", records.size(), "rechargeHistoryList", page(records, r));
        });
        view("queryCoinsPriceList", r -> object("hint", "1元=100漫币", "coinsPriceList", list("coinsPrices")));
        view("myCoinsBalance", r -> object("mbBalance", me().getString("coins")));
        view("myMiguCoinBalance", r -> object("miguCoinCount", me().getIntValue("miguCoins")));
        view("myWallet", r -> object("myCoins", object("num", me().getString("coins")), "myMiguCoins", object("num", me().getIntValue("miguCoins")),
                "myMonthlyVote", object("num", ticketsLeft(me()))));
    }

    private JSONObject partState(JSONObject part) {
        JSONObject view = copy(part);
        int value = 0;
        switch (part.getIntValue("partFlg")) {
            case 3:
                value = unread() + messages(0).size() + messages(1).size();
                break;
            case 11:
                value = signedToday() ? 0 : 1;
                break;
            default:
                value = part.getIntValue("partValue");
        }
        view.put("partValue", value);
        view.put("partState", value > 0 ? 1 : 0);
        return view;
    }

    private JSONObject privacy() {
        JSONObject user = me();
        JSONObject privacy = user.getJSONObject("privacy");
        if (privacy == null) {
            privacy = object("circleVisible", 1, "topicVisible", 1, "collectionVisible", 1);
            user.put("privacy", privacy);
        }
        return privacy;
    }

    private JSONObject upload(JSONObject r) {
        int files = Math.max(1, intOf(r, StubServer.FILE_COUNT_FIELD, 1));
        // the app sends one file a request, each after the first with the batch code it got: they join that batch
        JSONObject batch = text(r, "batchCode") == null ? null : findBy("uploads", "batchCode", r.getString("batchCode"));
        if (batch == null) {
            batch = object("batchCode", "B" + System.currentTimeMillis() + list("uploads").size(), "userId", currentUserId(),
                    "resType", r.getString("resType"), "fileUrlList", new JSONArray());
            list("uploads").add(batch);
        }
        String batchCode = batch.getString("batchCode");
        JSONArray urls = batch.getJSONArray("fileUrlList");
        for (int i = 0; i < files; i++) {
            urls.add("/img/upload_" + batchCode + "_" + urls.size() + ".png");
        }
        JSONArray pics = new JSONArray();
        for (Object url : urls) {
            pics.add(object("viewUrl", url));
        }
        return object("batchCode", batchCode, "fileUrlList", urls, "picList", pics);
    }

    private JSONObject addressFrom(JSONObject r) {
        return object("name", need(r, "name"), "address", need(r, "address"), "postcode", r.getString("postcode"),
                "mobile", need(r, "mobile"), "idCard", r.getString("idCard"), "isDefault", intOf(r, "isDefault", 0));
    }

    /** The award tab (1 可领取, 2 已领取, 3 已过期) of a prize's receiveStatus. */
    private static int prizeTab(int receiveStatus) {
        return receiveStatus == 1 ? 1 : receiveStatus == 3 || receiveStatus == 4 ? 2 : 3;
    }

    private void defaultAddress(JSONObject address) {
        if (address.getIntValue("isDefault") == 1) {
            for (JSONObject other : mine("addresses")) {
                other.put("isDefault", 0);
            }
        }
    }

    private boolean taskDone(int taskId) {
        JSONObject task = findBy("tasks", "taskId", taskId);
        boolean daily = task != null && task.getIntValue("daily") == 1;
        return !where("taskDone", d -> d.getIntValue("userId") == currentUserId() && d.getIntValue("taskId") == taskId
                && (!daily || same(d.get("date"), today()))).isEmpty();
    }

    private JSONObject signDetail() {
        int total = where("signIns", s -> s.getIntValue("userId") == currentUserId()).size();
        return object("totalSignInNum", total, "todayIsSignIn", signedToday() ? 1 : 0, "totalSignInWord", "已累计签到",
                "levelVipWord", me().getIntValue("vipFlg") == 1 ? "会员签到经验翻倍" : "", "vipSpeedUpShowWord", "开通会员经验加速");
    }

    private JSONObject medalView(JSONObject medal) {
        JSONObject view = copy(medal);
        view.put("acquired", !where("userMedals", m -> m.getIntValue("userId") == currentUserId() && m.getIntValue("medalId") == medal.getIntValue("medalId")).isEmpty());
        return view;
    }

    private void registerPay() {
        view("getPayTypePage", r -> object("payTypeList", list("payTypes")));
        // 下单：订单只会停在待支付
        on("createOpusPay", r -> {
            JSONObject chapter = requireItem(r);
            return object("paymentInfo", payment(createOrder("opus", r, chapter.getIntValue("price"))));
        });
        on("createVipPay", r -> object("paymentInfo", payment(createOrder("vip", r,
                require("vipPrices", "id", intOf(r, "priceId", 0), "价格不存在").getIntValue("discountPrice")))));
        on("createMbPay", r -> object("paymentInfo", payment(createOrder("coins", r, intOf(r, "byBumber", 0)))));
        on("createOpusAwardPay", r -> {
            JSONObject property = require("awardProperties", "propertyId", need(r, "propertyId"), "道具不存在");
            JSONObject payment = payment(createOrder("award", r, property.getIntValue("propertyPrice") * Math.max(1, intOf(r, "propertyNum", 1))));
            JSONObject answer = copy(payment);
            answer.put("paymentInfo", payment);
            return answer;
        });
        on("createOpusSdkPay", r -> {
            JSONObject order = createOrder("sdk", r, intOf(r, "price", 0));
            return object("opusSdkPayInfo", object("serialNumber", order.getString("serialNumber"), "productId", r.getString("productId"),
                    "productDesc", requireOpus(r).getString("opusName"), "contentId", r.getString("contentId"), "cpId", "cmdm",
                    "memberType", r.getString("orderType"), "price", String.valueOf(order.getIntValue("price"))));
        });
        on("queryPaymentStatus", r -> orderStatus("paymentId", r));
        on("querySdkPayStatus", r -> orderStatus("serialNumber", r));
        on("orderOpusByMb", r -> {
            JSONObject chapter = requireItem(r);
            JSONObject opus = requireOpus(r);
            JSONObject user = me();
            int coins = user.getIntValue("coins");
            if (bought(chapter)) {
                return toast("已购买");
            }
            if (coins < chapter.getIntValue("price")) {
                throw new Failure(1, "漫币余额不足");
            }
            user.put("coins", String.valueOf(coins - chapter.getIntValue("price")));
            list("purchases").add(object("userId", currentUserId(), "hwItemId", chapter.getString("hwItemId")));
            list("consumes").add(object("userId", currentUserId(), "opusType", opus.getIntValue("opusType"), "opusId", opus.getString("opusId"),
                    "hwOpusId", opus.getString("hwOpusId"), "opusName", opus.getString("opusName"), "singleName", chapter.getString("itemName"),
                    "price", String.valueOf(chapter.getIntValue("price")), "num", String.valueOf(chapter.getIntValue("price")), "payType", "漫币", "date", now()));
            return toast("购买成功");
        });
        // 会员
        view("queryVipInfo", r -> {
            JSONObject user = me();
            List<JSONObject> pending = where("orders", o -> o.getIntValue("userId") == currentUserId() && "vip".equals(o.getString("kind")));
            return object("vipInfo", object("vipType", user.getIntValue("vipType"), "isVipExp", user.getIntValue("vipType") > 0 ? 0 : 1,
                    "failureDays", user.getIntValue("vipDays"), "failureDaysUnit", "天", "btnStatus", user.getIntValue("vipType") > 0 ? 2 : 1,
                    "vipUpDesc", "升级超级会员", "isMobilePay", 0, "sence", 0, "monthCount", 0),
                    "vipWelfare", data.getJSONObject("vipWelfare"),
                    "willEffectVipInfo", pending.isEmpty() ? null : object("willEffectDesc", "有" + pending.size() + "笔会员订单待支付", "isMobilePay", 0, "vipType", 1));
        });
        view("subscribeVipPage", r -> object("normalVipPriceList", filter("vipPrices", "vipType", 1), "superVipPriceList", filter("vipPrices", "vipType", 2)));
        on("subscribeVip", r -> {
            List<JSONObject> prices = where("vipPrices", p -> p.getIntValue("vipType") == intOf(r, "vipType", 1));
            return object("paymentInfo", payment(createOrder("vip", r, prices.isEmpty() ? 0 : prices.get(0).getIntValue("discountPrice"))));
        });
        on("unSubscribeVip", r -> {
            removeWhere("orders", o -> o.getIntValue("userId") == currentUserId() && "vip".equals(o.getString("kind"))
                    && o.getIntValue("status") == ORDER_UNPAID && same(o.getJSONObject("request").get("vipType"), r.get("vipType")));
            JSONObject user = me();
            if (user.getIntValue("vipType") == intOf(r, "vipType", 0)) {
                user.put("vipType", 0);
                user.put("vipFlg", 0);
            }
            return null;
        });
        view("vipAgreementPage", r -> object("agreementHtml", data.getJSONObject("texts").getString("vipAgreement")));
        view("getVipPrivilege", r -> object("vipPrivilegeList", filter("vipPrivileges", "vipType", r.get("vipType"))));
        on("exchangeVip", r -> {
            JSONObject code = findBy("redeemCodes", "redeemCode", need(r, "redeemCode"));
            if (code == null || code.getBooleanValue("used")) {
                throw new Failure(1, "兑换码无效");
            }
            code.put("used", true);
            JSONObject user = me();
            user.put("vipType", code.getIntValue("vipType"));
            user.put("vipFlg", 1);
            user.put("vipDays", user.getIntValue("vipDays") + code.getIntValue("days"));
            return object("vipType", code.getIntValue("vipType"));
        });
        view("guideUserOrderVip", r -> object("needPopup", me().getIntValue("vipType") == 0 && !mine("histories").isEmpty(), "productIds", "vip_month"));
        // 打赏（只能下单，不会成交）
        view("opusAwardInfo", r -> {
            JSONObject opus = requireOpus(r);
            List<JSONObject> rank = awardUsers(opus);
            int myRank = 0;
            long mine = 0;
            for (JSONObject row : rank) {
                if (row.getIntValue("userId") == currentUserId()) {
                    myRank = row.getIntValue("rankSeq");
                    mine = row.getLongValue("awardMoney");
                }
            }
            return object("spendType", 3, "isMobilePay", 0, "awardMoney", mine, "awardRank", myRank, "propertyMaxNum", 99, "propertyList", list("awardProperties"));
        });
        view("opusAwardPayMoneyInfo", r -> {
            JSONObject property = require("awardProperties", "propertyId", need(r, "propertyId"), "道具不存在");
            int money = property.getIntValue("propertyPrice") * Math.max(1, intOf(r, "propertyNum", 1));
            return object("origMoney", money, "discMoney", me().getIntValue("vipFlg") == 1 ? money * 9 / 10 : money);
        });
        paged("opusAwardUserRank", "awardList", "total", r -> awardUsers(requireOpus(r)));
        paged("opusRecentAwardList", "awardList", "total", r -> {
            JSONObject opus = requireOpus(r);
            return map(newestFirst(where("awards", a -> same(a.get("hwOpusId"), opus.get("hwOpusId"))
                    && (intOf(r, "awardId", 0) <= 0 || a.getIntValue("awardId") < intOf(r, "awardId", 0))), "awardTime"), a -> {
                JSONObject property = findBy("awardProperties", "propertyId", a.get("propertyId"));
                return withUser(object("awardId", a.getIntValue("awardId"), "userId", a.getIntValue("userId"), "awardTime", a.getString("awardTime"),
                        "propertyDesc", "打赏了" + a.getIntValue("propertyNum") + "个" + (property == null ? "道具" : property.getString("propertyName"))), a.getIntValue("userId"), "");
            });
        });
        paged("userAwardList", "awardList", "total", r -> map(newestFirst(mine("awards"), "awardTime"), a -> {
            JSONObject opus = findBy("opuses", "hwOpusId", a.getString("hwOpusId"));
            return object("opusName", opus == null ? "" : opus.getString("opusName"), "opusType", opus == null ? 0 : opus.getIntValue("opusType"),
                    "awardMoney", a.getIntValue("awardMoney"), "payType", a.getString("payType"), "createTime", a.getString("awardTime"));
        }));
        // 月票
        view("opusMonthlyTicketInfo", r -> {
            JSONObject opus = requireOpus(r);
            int voted = 0;
            for (JSONObject vote : where("ticketVotes", v -> v.getIntValue("userId") == currentUserId() && same(v.get("hwOpusId"), opus.get("hwOpusId")))) {
                voted += vote.getIntValue("voteNum");
            }
            int rank = 1;
            for (JSONObject row : ranking(object("opusType", opus.getIntValue("opusType")), o -> o.getLongValue("ticketNum"))) {
                if (same(row.get("hwOpusId"), opus.get("hwOpusId"))) {
                    rank = row.getIntValue("rankSeq");
                }
            }
            return object("opusTicketNum", opus.getIntValue("ticketNum"), "monthlyTicketRank", rank, "maxVotes", 5, "alreadyVoted", voted, "myTickets", ticketsLeft(me()));
        });
        on("monthlyTicketVote", r -> {
            JSONObject opus = requireOpus(r);
            int num = intOf(r, "ticketNum", 1);
            if (num <= 0 || num > ticketsLeft(me())) {
                throw new Failure(1, "月票不足");
            }
            list("ticketVotes").add(object("userId", currentUserId(), "opusType", opus.getIntValue("opusType"), "hwOpusId", opus.getString("hwOpusId"),
                    "opusName", opus.getString("opusName"), "voteNum", num, "voteTime", now()));
            opus.put("ticketNum", opus.getIntValue("ticketNum") + num);
            return object("myTickets", ticketsLeft(me()), "opusTicketNum", opus.getIntValue("ticketNum"));
        });
        on("monthlyWatchRecord", r -> {
            log("monthlyWatchRecord", r);
            // 每天看满 10 分钟送 1 张月票
            int watched = 0;
            for (JSONObject entry : where("logs", l -> same(l.get("kind"), "monthlyWatchRecord") && l.getIntValue("userId") == currentUserId()
                    && l.getString("time").startsWith(today()))) {
                watched += entry.getIntValue("watchLength");
            }
            if (watched >= 600 && where("ticketGets", g -> g.getIntValue("userId") == currentUserId() && same(g.get("getwayName"), "观看奖励")
                    && g.getString("createTime").startsWith(today())).isEmpty()) {
                list("ticketGets").add(object("userId", currentUserId(), "getwayName", "观看奖励", "ticketNum", 1, "createTime", now(),
                        "effTime", now(), "expTime", today().substring(0, 8) + "28 23:59:59"));
            }
            return object("myTickets", ticketsLeft(me()));
        });
        on("userMonthlyTicketList", r -> {
            List<JSONObject> records = newestFirst(mine("ticketGets"), "createTime");
            return object("ticketList", page(records, r), "total", records.size(), "myTickets", ticketsLeft(me()));
        });
        on("userVoteRecordList", r -> {
            List<JSONObject> records = newestFirst(mine("ticketVotes"), "voteTime");
            return object("voteRecordList", page(records, r), "total", records.size(), "myTickets", ticketsLeft(me()));
        });
    }

    private JSONObject payment(JSONObject order) {
        return object("paymentId", order.getString("paymentId"), "migupayUrl", System.getProperty("migupay.server.url", "@base/migupay"), "payInfo", "");
    }

    private List<JSONObject> awardUsers(JSONObject opus) {
        Map<Integer, Long> sums = new HashMap<>();
        for (JSONObject award : where("awards", a -> same(a.get("hwOpusId"), opus.get("hwOpusId")))) {
            sums.merge(award.getIntValue("userId"), award.getLongValue("awardMoney"), Long::sum);
        }
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Long> entry : entries) {
            rows.add(withUser(object("userId", entry.getKey(), "awardMoney", entry.getValue(), "rankSeq", rows.size() + 1), entry.getKey(), ""));
        }
        return rows;
    }

    private void registerMore() {
        // 活动
        view("hotCampaignList", r -> object("campaignList", where("hotCampaigns", c -> !"0".equals(c.getString("validityFlg")))));
        on("claimCampaignPrize", r -> {
            JSONObject campaign = require("campaigns", "authCode", need(r, "authCode"), "活动不存在");
            list("campaignClaims").add(object("userId", currentUserId(), "authCode", campaign.getString("authCode"), "status", "0", "time", now()));
            return object("destinationNumber", campaign.getString("destinationNumber"), "smsContent", campaign.getString("smsContent"),
                    "promptContentAfterSmsSend", "短信已发送，请留意到账通知");
        });
        on("claimCampaignSuccSubmit", r -> {
            JSONObject claim = require("campaignClaims", "authCode", need(r, "authCode"), "未领取该活动");
            claim.put("status", r.getString("claimSuccStatus"));
            return null;
        });
        on("closeCampaign", r -> {
            require("campaigns", "authCode", need(r, "authCode"), "活动不存在").put("closed", true);
            return null;
        });
        view("queryUgNewerLead", r -> where("ugNewerLeads", l -> !(signedToday() && l.getBooleanValue("untilSignIn"))).stream().findFirst().orElse(null));
        view("queryUgSuspendBar", r -> {
            JSONObject bar = copy(data.getJSONObject("ugSuspendBar"));
            bar.put("resultCode", where("ugPrizeAccepts", a -> a.getIntValue("userId") == currentUserId()).isEmpty() ? 0 : 1);
            return bar;
        });
        on("acceptUgCompaignPrize", r -> {
            if (!where("ugPrizeAccepts", a -> a.getIntValue("userId") == currentUserId() && a.getIntValue("acceptType") == intOf(r, "acceptType", 0)).isEmpty()) {
                throw new Failure(1, "奖励已领取");
            }
            list("ugPrizeAccepts").add(object("userId", currentUserId(), "acceptType", intOf(r, "acceptType", 0), "acceptNum", intOf(r, "acceptNum", 1), "time", now()));
            JSONObject share = data.getJSONObject("shareInfos").getJSONObject("campaign");
            JSONObject answer = copy(share);
            answer.putAll(object("resultCode", 0, "resultIcon", "/img/prize.png", "resultWord", "领取成功", "vipType", 0));
            return answer;
        });
        // 分享
        view("queryShareInfo", r -> {
            JSONObject share = data.getJSONObject("shareInfos").getJSONObject(text(r, "shareId") == null ? "app" : r.getString("shareId"));
            return object("shareInfo", share != null ? share : data.getJSONObject("shareInfos").getJSONObject("app"));
        });
        on("shareResultSubmit", r -> {
            list("shares").add(object("userId", currentUserId(), "shareId", r.getString("shareId"), "sharePlace", r.getString("sharePlace"),
                    "shareType", intOf(r, "shareType", 0), "time", now()));
            JSONObject opus = findBy("opuses", "hwOpusId", r.get("shareId"));
            if (opus != null) {
                opus.put("shareCount", opus.getIntValue("shareCount") + 1);
            }
            JSONObject task = findBy("tasks", "actionCode", 2);
            if (task != null && !taskDone(task.getIntValue("taskId"))) {
                list("taskDone").add(object("userId", currentUserId(), "taskId", task.getIntValue("taskId"), "date", today()));
            }
            return null;
        });
        // 代言
        paged("queryCySetInfo", "setInfoList", "total", r -> mine("endorsements"));
        view("queryOpusCySetInfo", r -> {
            JSONObject opus = requireOpus(r);
            boolean set = !where("endorsements", e -> e.getIntValue("userId") == currentUserId() && same(e.get("hwOpusId"), opus.get("hwOpusId"))).isEmpty();
            return object("endorseStatus", set ? 2 : 1, "endorseContent", set ? "我正在为《" + opus.getString("opusName") + "》代言" : "为《" + opus.getString("opusName") + "》代言");
        });
        on("setCyInfo", r -> {
            JSONObject opus = requireOpus(r);
            removeWhere("endorsements", e -> e.getIntValue("userId") == currentUserId() && same(e.get("hwOpusId"), opus.get("hwOpusId")));
            list("endorsements").add(object("taskId", String.valueOf(nextId("endorsements", "taskId")), "userId", currentUserId(),
                    "opusId", opus.getString("opusId"), "hwOpusId", opus.getString("hwOpusId"), "opusType", opus.getIntValue("opusType"), "opusName", opus.getString("opusName")));
            return null;
        });
        on("delCySetInfo", r -> {
            removeWhere("endorsements", e -> e.getIntValue("userId") == currentUserId()
                    && (same(e.get("taskId"), r.get("taskId")) || (text(r, "hwOpusId") != null && same(e.get("hwOpusId"), r.get("hwOpusId")))));
            return null;
        });
        on("reportSubmit", r -> {
            list("reports").add(object("userId", currentUserId(), "contentType", intOf(r, "contentType", 0), "reasonType", r.getString("reasonType"),
                    "contentId", need(r, "contentId"), "time", now()));
            return toast("举报成功，我们会尽快处理");
        });
        // 赛事
        view("contestIngList", r -> object("contestIngList", filter("contests", "state", "ing")));
        view("contestEdList", r -> object("contestEdList", filter("contests", "state", "ed")));
        view("contestDetail", r -> {
            JSONObject contest = copy(require("contests", "contestId", need(r, "contestId"), "赛事不存在"));
            // the player list shows a sub-contest's players where the contest has sub-contests, so the count is theirs
            List<String> listed = new ArrayList<>();
            for (Object sub : contest.getJSONArray("subContestList") == null ? new JSONArray() : contest.getJSONArray("subContestList")) {
                listed.add(((JSONObject) sub).getString("contestId"));
            }
            if (listed.isEmpty()) {
                listed.add(contest.getString("contestId"));
            }
            contest.put("playerNum", where("players", p -> listed.contains(String.valueOf(p.get("contestId")))).size());
            contest.put("commentCount", where("comments", c -> same(c.get("circleId"), contest.get("contestCircleId"))).size());
            return object("contestDetail", contest);
        });
        view("contestDetailIntro", r -> {
            JSONObject contest = require("contests", "contestId", need(r, "contestId"), "赛事不存在");
            List<JSONObject> opuses = opusesOf(contest.getJSONArray("opusIds"), 0);
            return object("contestDetailIntro", object("contestDes", contest.getString("contestDes"), "desImgList", contest.getJSONArray("bannerImgList"),
                    "opusColumnList", new Object[]{object("total", opuses.size(), "title", "参赛作品", "opusType", 2, "hasMore", opuses.size() > 6 ? 1 : 0,
                            "opusList", opuses.size() > 6 ? opuses.subList(0, 6) : opuses, "zoneType", contest.getString("contestId"))}));
        });
        view("contestDivison", r -> object("contestDList", require("contests", "contestId", need(r, "contestId"), "赛事不存在").getJSONArray("divisions")));
        Function<JSONObject, List<JSONObject>> players = r -> {
            // a sub-contest's players carry its id as their contestId; the app sends it as subContestId beside the main contestId
            String contestId = text(r, "subContestId") != null ? text(r, "subContestId") : text(r, "contestId");
            List<JSONObject> found = where("players", p -> (contestId == null || same(p.get("contestId"), contestId))
                    && (intOf(r, "playerId", 0) <= 0 || p.getIntValue("playerId") == intOf(r, "playerId", 0))
                    && (intOf(r, "userId", 0) <= 0 || p.getIntValue("userId") == intOf(r, "userId", 0))
                    && (text(r, "contestDId") == null || same(p.get("contestDId"), r.get("contestDId"))));
            Collections.sort(found, (a, b) -> b.getIntValue("ballots") - a.getIntValue("ballots"));
            return map(found, p -> withUser(copy(p), p.getIntValue("userId"), ""));
        };
        for (String txcode : new String[]{"contestPlayer", "contestDetailPlayer"}) {
            on(txcode, r -> {
                List<JSONObject> all = players.apply(r);
                return object("total", all.size(), "contestPlayList", page(all, r), "curPageNo", Math.max(1, intOf(r, "pageNo", 1)));
            });
        }
        on("contestBallot", r -> {
            JSONObject player = require("players", "playerId", intOf(r, "playerId", 0), "选手不存在");
            if (!where("ballots", b -> b.getIntValue("userId") == currentUserId() && b.getIntValue("playerId") == player.getIntValue("playerId")
                    && same(b.get("date"), today())).isEmpty()) {
                throw new Failure(1, "今天已经为TA投过票了");
            }
            list("ballots").add(object("userId", currentUserId(), "playerId", player.getIntValue("playerId"), "date", today()));
            player.put("ballots", player.getIntValue("ballots") + 1);
            return object("ballots", player.getIntValue("ballots"));
        });
        on("contestOpusList", r -> {
            JSONObject contest = require("contests", "contestId", need(r, "contestId"), "赛事不存在");
            List<JSONObject> opuses = map(opusesOf(contest.getJSONArray("opusIds"), 0), o -> contentInfo(o, 0));
            return object("title", contest.getString("contestName"), "opusList", page(opuses, r));
        });
        on("contestOpusRecomList", r -> {
            JSONObject section = require("sections", "recomType", intOf(r, "recomType", 0), "推荐栏目不存在");
            return object("title", section.getString("title"), "opusList", page(map(opusesOf(section.getJSONArray("opusIds"), 0), o -> contentInfo(o, section.getIntValue("recomType"))), r));
        });
        // 应用大厅
        view("appClassify", r -> object("classifyList", list("appClasses")));
        paged("getAppList", "appList", "total", r -> where("apps", a -> intOf(r, "classId", 0) <= 0 || a.getIntValue("classId") == intOf(r, "classId", 0)));
        paged("hintApp", "appList", "total", r -> where("apps", a -> text(r, "hintKey") == null || a.getString("appName").contains(r.getString("hintKey"))));
        view("appRecom", r -> object("recomList", map(list("appClasses").toJavaList(JSONObject.class), c -> object("classId", c.getIntValue("classId"),
                "title", c.getString("className"), "appList", filter("apps", "classId", c.getIntValue("classId"))))));
    }
}
