// Stands in for nothing by itself: the HTTP listening that the server stand-ins share
// (stubserver.StubServer for the app's back end, ssoserver.SsoServer for the sign-in server,
// loginserver.LoginServer for the login SDK's auth service, analyticsserver.AnalyticsServer for the
// statistics servers): a JDK HttpServer on the loopback address, its threads, and reading a body.
package stubhttp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本机替身服务器的基类：在回环地址上监听，每个请求交给 {@link #handle(HttpExchange)}。
 * <p>
 * A subclass makes its data first, then calls {@link #listen(int, int)} (port 0 picks a free port);
 * {@link #getBaseUrl()} is the root URL the app's setting takes.
 */
public abstract class LoopbackServer {

    private HttpServer server;
    private ExecutorService executor;

    /** Starts listening on the loopback address with a pool of the given number of threads. */
    protected final void listen(int port, int threads) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(threads);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                LoopbackServer.this.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Answers one request. */
    protected abstract void handle(HttpExchange exchange) throws IOException;

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Root URL, e.g. http://127.0.0.1:8780/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Sends a whole answer: status, Content-Type and body. */
    protected static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads a stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
