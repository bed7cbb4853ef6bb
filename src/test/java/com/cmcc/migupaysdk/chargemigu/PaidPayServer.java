package com.cmcc.migupaysdk.chargemigu;

import com.cmcc.util.KeyProvider;
import com.cmcc.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pay server that takes payments, for tests alone (the pay server stand-in, stubs/stubserver/MiguPayApi,
 * answers unpaid): an order's pay request (/pay/ask-for.html) gets an order number; an order's or a Migu
 * coin charge's confirmation (/pay/confirm/other.html, /recharge/confirm.html) gets the pay address of its
 * channel (WeChat's pay link, or this server's cashier page for 和包), and the result query
 * (/pay/wxsafe/query_result.xml) answers paid, with the query's nonce, signed with the SDK's shared key.
 */
public final class PaidPayServer extends stubhttp.LoopbackServer {

    public static PaidPayServer start() {
        PaidPayServer server = new PaidPayServer();
        try {
            server.listen(0, 2);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        fields.putAll(form(exchange.getRequestURI().getRawQuery()));
        Map<String, String> answer = new LinkedHashMap<String, String>();
        answer.put("code", "200");
        answer.put("message", "成功");
        if (path.equals("/pay/ask-for.html")) {
            answer.put("orderId", "W" + System.nanoTime());
        } else if (path.equals("/recharge/confirm.html") || path.equals("/pay/confirm/other.html")) {
            answer.put("sdkAddr", "wechatpay".equals(fields.get("action")) ? "weixin://wap/pay?orderid=" + fields.get("orderId")
                    : getBaseUrl() + "cashier/" + fields.get("orderId"));
        } else if (path.equals("/pay/wxsafe/query_result.xml")) {
            answer.put("nonce", fields.get("nonce"));
        } else {
            send(exchange, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer.put("sign", SignUtils.signParams(answer, KeyProvider.getSignKey()));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            xml.append('<').append(entry.getKey()).append('>').append(entry.getValue()).append("</").append(entry.getKey()).append('>');
        }
        send(exchange, 200, "text/xml; charset=utf-8", xml.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return fields;
    }
}
