// Stands in for the Migu pay server that the pay SDK (com.cmcc.migupaysdk: ConfirmPay, the pay
// confirmations and the recharge confirmation) talks to, which can't be had. It is a billing
// stand-in: it answers every payment request in the SDK's XML reply format
// (<response><code>..</code><message>..</message></response>) with a refusal, so no order is
// ever paid. The app finds it through the pay URL the back end gives with each order
// (StubData.payment: the setting "migupay.server.url", by default this server's /migupay).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 咪咕支付服务的替身：下单（/pay/ask-for.html）、确认支付（/pay/confirm/other.html）、
 * 充值确认（/recharge/confirm.html）一律拒绝，订单保持未支付。
 */
final class MiguPayApi {

    /** Where this stand-in answers on the stub server. */
    static final String PATH = "/migupay/";

    /** The refusal's code: the SDK hands a code other than 200 on to the caller as a failed payment. */
    static final String REFUSED_CODE = "4000";
    static final String REFUSED_MESSAGE = "支付服务未开通，订单未支付";

    private MiguPayApi() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length() - 1);
        // the request body (xml=<request>...</request>&nav=sdk) is read and dropped: nothing is paid
        java.io.InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        while (in.read(buffer) > 0) {
            // drained
        }
        if (path.equals("/pay/ask-for.html") || path.equals("/pay/confirm/other.html")
                || path.equals("/recharge/confirm.html")) {
            send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>" + REFUSED_CODE
                    + "</code><message>" + REFUSED_MESSAGE + "</message></response>");
        } else {
            send(exchange, 404, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>404</code><message>no such page: "
                    + path + "</message></response>");
        }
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
