// Stand-in for the core of the "Maa" FDN traffic-proxy SDK (com.albetor.sdk.proxy.core.ProxyCore),
// which no registry serves, nor its gateway. The gateway is an HTTP proxy named by the setting
// "albetor.proxy.address" (System property, "host:port"); sockets are tunnelled through it with
// HTTP CONNECT, and supportWebview points the platform's http(s).proxyHost/Port at it. Without
// the setting there is no gateway and connections go out directly.
package com.albetor.sdk.proxy.core;

import android.content.Context;
import android.util.Log;

import com.albetor.sdk.base.callback.StartCallback;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.util.EnvUtil;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class ProxyCore {

    public static final String ADDRESS_PROPERTY = "albetor.proxy.address";

    private final Address gateway;

    private ProxyCore(Address gateway) {
        this.gateway = gateway;
    }

    /**
     * Reads the gateway setting and reports the start to the callback. A malformed setting fails
     * the start (the callback hears why) with an IllegalArgumentException.
     */
    public static ProxyCore create(Context context, StartCallback callback) {
        EnvUtil.setContext(context);
        Address gateway;
        try {
            gateway = parseAddress(System.getProperty(ADDRESS_PROPERTY));
        } catch (IllegalArgumentException e) {
            callback.onStartFailed(e.getMessage());
            throw e;
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        Log.d(LogUtil.getTag(), "proxy for " + store.getString("event_mobileNum") + " via "
                + (gateway == null ? "direct connections" : gateway.toString()));
        EnvUtil.resetRetries();
        callback.onStartSucceed(gateway);
        return new ProxyCore(gateway);
    }

    static Address parseAddress(String setting) {
        if (setting == null || setting.trim().length() == 0) {
            return null;
        }
        String text = setting.trim();
        int colon = text.lastIndexOf(':');
        if (colon <= 0 || colon == text.length() - 1) {
            throw new IllegalArgumentException("proxy address must be host:port, not " + text);
        }
        try {
            return new Address(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("proxy address must be host:port, not " + text);
        }
    }

    /** The gateway, or null when connections go out directly. */
    public Address getAddress() {
        return gateway;
    }

    /** Sends WebView (the platform's URL loading) through the gateway, when there is one. */
    public void supportWebview() {
        if (gateway == null) {
            return;
        }
        String port = String.valueOf(gateway.getPort());
        System.setProperty("http.proxyHost", gateway.getHost());
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", gateway.getHost());
        System.setProperty("https.proxyPort", port);
    }

    /** A socket to host:port, tunnelled through the gateway when there is one. */
    public Socket connect(String host, int port, int timeout) throws IOException {
        Socket socket = new Socket();
        if (gateway == null) {
            socket.connect(new InetSocketAddress(host, port), timeout);
            return socket;
        }
        try {
            socket.connect(new InetSocketAddress(gateway.getHost(), gateway.getPort()), timeout);
            socket.setSoTimeout(timeout);
            OutputStream out = socket.getOutputStream();
            String target = host + ":" + port;
            out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String status = readHead(socket.getInputStream());
            String[] parts = status.split(" ");
            if (parts.length < 2 || !parts[1].equals("200")) {
                throw new IOException("gateway refused " + target + ": " + status);
            }
            socket.setSoTimeout(0);
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    public void close(Socket socket) throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    // Reads the gateway's answer head up to the blank line, byte by byte so that nothing of the
    // tunnelled stream is consumed; returns its status line.
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        int end = head.indexOf("\r\n");
        return end < 0 ? head.toString() : head.substring(0, end);
    }
}
