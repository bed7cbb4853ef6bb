// Stands in for the MiGu QinGong activation (licence) server that
// com.melnevo.miguqingongsdk.network.http.NetworkManager posts to (<base>/activateApp and
// <base>/accessLog). The real server can't be had. Activation stand-in: it ALWAYS refuses; no
// code, key, setting or date passes it. Replies are the JSON the client's ActivateAppResponse and
// AccessLogResponse parse: {"result": "...", "errMsg": "..."}, where only result "200" counts as
// activated. Access-log beacons are received and counted.
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 激活服务器替身：所有激活请求一律拒绝。
 */
public class LicenceServer {

    /** The result code of a refused activation; the client treats anything but "200" as failure. */
    public static final String REFUSED_RESULT = "403";
    public static final String REFUSED_MESSAGE = "激活码无效，激活失败";

    private HttpServer server;
    private final AtomicInteger activationRequests = new AtomicInteger();
    private final AtomicInteger accessLogRequests = new AtomicInteger();

    /**
     * Starts on the loopback address; port 0 takes a free port (read it back with getPort()).
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the client's melnevo.server.url setting takes, ending with a slash. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort()
                + "/mgqg3/index.php/Home/App/";
    }

    public int getActivationRequestCount() {
        return activationRequests.get();
    }

    public int getAccessLogRequestCount() {
        return accessLogRequests.get();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // the request body is read and dropped: nothing in it can pass the gate
        }
        in.close();
        String path = exchange.getRequestURI().getPath();
        String reply;
        if (path.endsWith("/accessLog")) {
            accessLogRequests.incrementAndGet();
            reply = "{\"result\":\"200\",\"errMsg\":\"\"}";
        } else {
            // activateApp and every other request: refused
            activationRequests.incrementAndGet();
            reply = "{\"result\":\"" + REFUSED_RESULT + "\",\"errMsg\":\"" + REFUSED_MESSAGE + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
