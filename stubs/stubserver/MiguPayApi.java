// Stands in for the Migu pay server that the pay SDK (com.cmcc.migupaysdk: ConfirmPay, the pay
// confirmations and the recharge confirmation) talks to, which can't be had. It is a billing
// stand-in: it answers every payment request in the SDK's XML reply format
// (<response><code>..</code><message>..</message></response>) with a refusal, so no order is
// ever paid. The app finds it through the pay URL the back end gives with each order
// (StubData.payment: the setting "migupay.server.url", by default this server's /migupay).
// "My Migu" (InvokeMyMigu with PayConfig.payUrl, this server's /migupay, from the wallet's Migu
// coin entry) asks it to check the user's sign-in token (/user/checkToken.do: the sign-in stand-in,
// setting "migusso.server.url", tells whose token it is) and for the Migu coin balance
// (/query/queryBalanceAvailableNew.do: 0, as nothing is ever paid or charged here); both answers
// are signed with the SDK's shared sign key (com.cmcc.util.KeyProvider). Its record lists
// (/query/queryRecord.do: spend records, type 2, and recharge records, type 1; /query/queryPresentRecordDevelop.do:
// gift records) page what the server's data holds for the account's passid: "miguRecords" (each with its
// passid, type and the fields of com.cmcc.migupaysdk.bean.AccountDetailRecord) and "miguPresents" (each
// with its passid and the fields of PresentItem), which a test or the data file adds; none are made here.
// My Migu's password-free payment (/query/queryFreeLimit.do reads, /query/setFreeLimit.do sets the
// account's free limit), the pay password (/usercenter/userSetPwdNew.do sets it, /user/verifyNewPasswd.do
// checks it; an account without one is refused) and the reset's text message code
// (/user/sendNewSMS.do issues a 6-digit code for the phone number, kept here as the "sent" message,
// see sentSmsCode; /user/validateNewSMS.do accepts only that code) are held per account in memory.
// A Migu coin charge (ChargeMiguMoneyActivity's /pay/ask-for.html request, type 1) gets a new order number
// (see lastChargeOrder) and keeps the account it charges, its phone number or mail address as the request
// names it (see chargeAccountOf); its recharge confirmation is refused like every payment, so the charge ends unpaid.
// An order's pay request signed by the merchant (ConfirmPay with a real order XML) gets an order number too
// (see payOrderOf); its confirmation is refused, so the order ends unpaid. An unsigned or empty request is refused.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * 咪咕支付服务的替身：下单（/pay/ask-for.html）、确认支付（/pay/confirm/other.html）、
 * 充值确认（/recharge/confirm.html）一律拒绝，订单保持未支付；“我的咪咕”的令牌校验
 * （/user/checkToken.do）、咪咕币余额查询（/query/queryBalanceAvailableNew.do，余额为 0）与记录查询（数据中该账号的记录）。
 * 充值下单与商户签名的订单下单只给出订单号（未支付），其确认仍一律拒绝。
 */
public final class MiguPayApi {

    /** Where this stand-in answers on the stub server. */
    static final String PATH = "/migupay/";

    /** The refusal's code: the SDK hands a code other than 200 on to the caller as a failed payment. */
    static final String REFUSED_CODE = "4000";
    static final String REFUSED_MESSAGE = "支付服务未开通，订单未支付";

    /** The code that refuses a pay password that doesn't match (PasswordVerifier shows its own text for it). */
    static final String WRONG_PASSWORD_CODE = "9102";

    /** passid -> the free limit set: type (1 password-free, 2 not), isInfinite, limitAmount. */
    private static final Map<String, String[]> FREE_LIMITS = new HashMap<String, String[]>();
    /** passid -> the pay password's digest as the SDK sends it (md5(md5(password) + salt)). */
    private static final Map<String, String> PAY_PASSWORDS = new HashMap<String, String>();
    /** phone number -> the text message code last issued to it. */
    private static final Map<String, String> SMS_CODES = new HashMap<String, String>();
    /** Migu coin charge order number -> the account (passid) it was issued to, in order; none is ever paid. */
    private static final Map<String, String> CHARGE_ORDERS = new LinkedHashMap<String, String>();
    /** Migu coin charge order number -> the account it charges as its request names it (phoneNo or email -> value). */
    private static final Map<String, Map<String, String>> CHARGE_ACCOUNTS = new HashMap<String, Map<String, String>>();
    /** Pay order number -> the merchant's transaction it was issued for; none is ever paid. */
    private static final Map<String, String> PAY_ORDERS = new LinkedHashMap<String, String>();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private MiguPayApi() {
    }

    /** The code in the text message this stand-in "sent" to the phone number (what its owner reads), or null. */
    public static synchronized String sentSmsCode(String phoneNo) {
        return SMS_CODES.get(phoneNo);
    }

    /** Forgets every account's free limit, pay password and issued code (a fresh server). */
    public static synchronized void reset() {
        FREE_LIMITS.clear();
        PAY_PASSWORDS.clear();
        SMS_CODES.clear();
        CHARGE_ORDERS.clear();
        CHARGE_ACCOUNTS.clear();
        PAY_ORDERS.clear();
    }

    /** The last Migu coin charge order issued to the account (passid), or null. */
    public static synchronized String lastChargeOrder(String passId) {
        String last = null;
        for (Map.Entry<String, String> order : CHARGE_ORDERS.entrySet()) {
            if (order.getValue().equals(passId)) {
                last = order.getKey();
            }
        }
        return last;
    }

    /** The account a Migu coin charge order charges: its request's phoneNo or email with the value (empty if it named none). */
    public static synchronized Map<String, String> chargeAccountOf(String orderId) {
        return CHARGE_ACCOUNTS.get(orderId);
    }

    /**
     * A charge order: the request's fields (signed with the shared key, the passid encrypted) answered
     * with a new order number, signed; the order stays unpaid (the recharge confirmation refuses).
     */
    private static synchronized String chargeOrder(String request) {
        Map<String, String> fields = requestFields(request);
        String passId = fields.get("passid") == null ? null : CipherUtil.decrypt(fields.get("passid"), KeyProvider.getPassIdKey());
        Map<String, String> answer = new LinkedHashMap<String, String>();
        if (!SignUtils.verifySign(fields, KeyProvider.getPaySignKey()) || passId == null || passId.isEmpty()) {
            answer.put("code", "9104");
            answer.put("message", "验签失败");
        } else {
            String orderId = "C" + System.currentTimeMillis() + CHARGE_ORDERS.size();
            CHARGE_ORDERS.put(orderId, passId);
            Map<String, String> account = new HashMap<String, String>();
            for (String type : new String[] {"phoneNo", "email"}) {
                if (fields.get(type) != null && !fields.get(type).isEmpty()) {
                    account.put(type, fields.get(type));
                }
            }
            CHARGE_ACCOUNTS.put(orderId, account);
            answer.put("code", "200");
            answer.put("message", "成功");
            answer.put("orderId", orderId);
            answer.put("sign", SignUtils.signParams(answer, KeyProvider.getPaySignKey()));
        }
        return responseXml(answer);
    }

    /**
     * An order's pay request as a merchant signs it (appId, transactionId, totalPrice, productName...,
     * signed with the shared key): a new order number for it, the request's nonce sent back, signed; the
     * order stays unpaid (its confirmation, /pay/confirm/other.html, refuses).
     */
    private static synchronized String payOrder(String request) {
        Map<String, String> fields = requestFields(request);
        Map<String, String> answer = new LinkedHashMap<String, String>();
        if (!SignUtils.verifySign(fields, KeyProvider.getKey()) || fields.get("totalPrice") == null) {
            answer.put("code", "9104");
            answer.put("message", "验签失败");
        } else {
            String orderId = "M" + System.currentTimeMillis() + PAY_ORDERS.size();
            PAY_ORDERS.put(orderId, fields.get("transactionId"));
            answer.put("code", "200");
            answer.put("message", "成功");
            answer.put("orderId", orderId);
            answer.put("transactionId", fields.get("transactionId"));
            answer.put("totalPrice", fields.get("totalPrice"));
            if (fields.get("productName") != null) {
                answer.put("productName", fields.get("productName"));
            }
            if (fields.get("nonce") != null) {
                answer.put("nonce", fields.get("nonce"));
            }
            answer.put("sign", SignUtils.signParams(answer, KeyProvider.getKey()));
        }
        return responseXml(answer);
    }

    /** The pay order issued for the merchant's transaction, or null. */
    public static synchronized String payOrderOf(String transactionId) {
        for (Map.Entry<String, String> order : PAY_ORDERS.entrySet()) {
            if (order.getValue().equals(transactionId)) {
                return order.getKey();
            }
        }
        return null;
    }

    /** The leaf elements of a request's XML, unescaped. */
    private static Map<String, String> requestFields(String request) {
        Map<String, String> fields = new HashMap<String, String>();
        Matcher field = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(request);
        while (field.find()) {
            fields.put(field.group(1), field.group(2).replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return fields;
    }

    private static String responseXml(Map<String, String> answer) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            xml.append('<').append(entry.getKey()).append('>').append(entry.getValue()).append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</response>").toString();
    }

    /**
     * A page (page_no, page_size) of the account's (passid) records as the data holds them: its spend or
     * recharge records (the request's type) from "miguRecords", or its gift records from "miguPresents".
     * An account with none gets no list; a request that names no account is refused.
     */
    private static String records(StubData data, boolean accountDetail, String request) {
        Map<String, String> fields = requestFields(request);
        String passId = fields.get("passid");
        JSONObject answer = new JSONObject(true);
        if (passId == null || passId.isEmpty()) {
            answer.put("code", "9108");
            answer.put("message", "未指明账号");
            return answer.toJSONString();
        }
        JSONArray held = new JSONArray();
        synchronized (data) {
            for (Object each : data.list(accountDetail ? "miguRecords" : "miguPresents")) {
                JSONObject record = (JSONObject) each;
                if (passId.equals(record.getString("passid")) && (!accountDetail || String.valueOf(fields.get("type")).equals(record.getString("type")))) {
                    JSONObject view = new JSONObject(true);
                    view.putAll(record);
                    view.remove("passid");
                    held.add(view);
                }
            }
        }
        int pageSize = Math.max(1, JsonFiles.parse(fields.get("page_size"), 20));
        int from = Math.min(held.size(), (Math.max(1, JsonFiles.parse(fields.get("page_no"), 1)) - 1) * pageSize);
        int to = Math.min(held.size(), from + pageSize);
        answer.put("code", "200");
        answer.put("message", "成功");
        answer.put("has_next_page", to < held.size() ? "T" : "F");
        if (to > from) {
            answer.put(accountDetail ? "AccountDetail" : "PresentDetail", held.subList(from, to));
        }
        return answer.toJSONString();
    }

    static void handle(HttpExchange exchange, StubData data) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length() - 1);
        // the request body: xml=<request>...</request>, for a payment with &nav=sdk (dropped: nothing is paid)
        String request = new String(stubhttp.LoopbackServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (path.equals("/user/checkToken.do") || path.equals("/query/queryBalanceAvailableNew.do")
                || path.equals("/query/queryFreeLimit.do") || path.equals("/query/setFreeLimit.do")
                || path.equals("/usercenter/userSetPwdNew.do") || path.equals("/user/verifyNewPasswd.do")
                || path.equals("/user/sendNewSMS.do") || path.equals("/user/validateNewSMS.do")) {
            send(exchange, 200, myMigu(path, request));
        } else if (path.equals("/query/queryRecord.do") || path.equals("/query/queryPresentRecordDevelop.do")) {
            // My Migu's spend, recharge and gift records (JSON): the account's, as the data holds them
            send(exchange, 200, records(data, path.equals("/query/queryRecord.do"), request));
        } else if (path.equals("/pay/ask-for.html") && request.contains("<type>1</type>")) {
            // a Migu coin charge's order (ChargeMiguMoneyActivity: type 1, the account's passid): a new, unpaid order
            send(exchange, 200, chargeOrder(request));
        } else if (path.equals("/pay/ask-for.html") && request.contains("<transactionId>") && request.contains("<sign>")) {
            // an order's pay request signed by the merchant (ConfirmPay with the order's XML): a new, unpaid order
            send(exchange, 200, payOrder(request));
        } else if (path.equals("/pay/ask-for.html") || path.equals("/pay/confirm/other.html")
                || path.equals("/recharge/confirm.html")) {
            send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>" + REFUSED_CODE
                    + "</code><message>" + REFUSED_MESSAGE + "</message></response>");
        } else {
            send(exchange, 404, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>404</code><message>no such page: "
                    + path + "</message></response>");
        }
    }

    /**
     * "My Migu": the request's fields (signed with the shared key, the account's passid encrypted in
     * IDValue) answered with the nonce sent back and the answer's own sign.
     */
    private static synchronized String myMigu(String path, String request) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        Matcher field = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(request);
        while (field.find()) {
            fields.put(field.group(1), field.group(2).replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&amp;", "&"));
        }
        Map<String, String> answer = new LinkedHashMap<String, String>();
        // the account: IDValue, or passid for the password check; the reset's text messages name the phone
        boolean byPhone = path.equals("/user/sendNewSMS.do") || path.equals("/user/validateNewSMS.do");
        String passId = byPhone ? fields.get("phoneNo")
                : CipherUtil.decrypt(fields.containsKey("passid") ? fields.get("passid") : fields.get("IDValue"), KeyProvider.getIdKey());
        String[] freeLimit = FREE_LIMITS.get(passId);
        if (!SignUtils.verifySign(fields, KeyProvider.getSignKey()) || passId == null || passId.isEmpty()) {
            answer.put("code", "9104");
            answer.put("message", "验签失败");
        } else if (path.equals("/user/verifyNewPasswd.do") && !PAY_PASSWORDS.containsKey(passId)) {
            answer.put("code", "9103");
            answer.put("message", "尚未设置支付密码");
        } else if (path.equals("/user/verifyNewPasswd.do") && !PAY_PASSWORDS.get(passId).equals(fields.get("password"))) {
            answer.put("code", WRONG_PASSWORD_CODE);
            answer.put("message", "支付密码错误");
        } else if (path.equals("/user/validateNewSMS.do") && (fields.get("verifyCode") == null
                || !fields.get("verifyCode").equals(SMS_CODES.get(passId)))) {
            answer.put("code", "9106");
            answer.put("message", "验证码错误");
        } else if (path.equals("/query/setFreeLimit.do") && !"1".equals(fields.get("type")) && !"2".equals(fields.get("type"))) {
            answer.put("code", "9107");
            answer.put("message", "参数错误");
        } else if (path.equals("/user/checkToken.do") && !passId.equals(tokenOwner(fields.get("token")))) {
            answer.put("code", "9105");
            answer.put("message", "令牌无效");
        } else {
            answer.put("code", "200");
            answer.put("message", "成功");
            answer.put("nonce", fields.get("nonce"));
            if (path.equals("/query/queryBalanceAvailableNew.do")) {
                answer.put("miguTotalCount", "0");
                answer.put("miguMoneyCount", "0");
                answer.put("expireTotal", "0");
            } else if (path.equals("/query/queryFreeLimit.do")) {
                // never set: not password-free
                answer.put("type", freeLimit == null ? "2" : freeLimit[0]);
                if (freeLimit != null) {
                    answer.put("isInfinite", freeLimit[1]);
                    answer.put("limitAmount", freeLimit[2]);
                }
            } else if (path.equals("/query/setFreeLimit.do")) {
                boolean infinite = "true".equals(fields.get("isInfinite"));
                FREE_LIMITS.put(passId, new String[] {fields.get("type"), String.valueOf(infinite),
                        infinite ? "-1" : fields.get("limitAmount")});
            } else if (path.equals("/usercenter/userSetPwdNew.do")) {
                PAY_PASSWORDS.put(passId, fields.get("password"));
            } else if (path.equals("/user/sendNewSMS.do")) {
                SMS_CODES.put(passId, String.format("%06d", RANDOM.nextInt(1000000)));
            } else if (path.equals("/user/validateNewSMS.do")) {
                // a code is good once
                SMS_CODES.remove(passId);
            }
            answer.put("sign", SignUtils.signParams(answer, KeyProvider.getSignKey()));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            xml.append('<').append(entry.getKey()).append('>').append(entry.getValue()).append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</response>").toString();
    }

    /** The passid the sign-in stand-in issued the token for, or null. */
    private static String tokenOwner(String token) throws IOException {
        String server = System.getProperty("migusso.server.url");
        if (server == null || token == null) {
            return null;
        }
        java.net.URL url = new java.net.URL(server + (server.endsWith("/") ? "" : "/") + "client/tokenValidate?token="
                + URLEncoder.encode(token, "UTF-8"));
        JSONObject user = JSON.parseObject(new String(stubhttp.LoopbackServer.readAll(url.openStream()), StandardCharsets.UTF_8));
        return user.getIntValue("resultCode") == 103000 ? user.getString("passid") : null;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
