/*
 * Drives the static FDNProxy facade under Robolectric with a plain Application. connect gives null
 * before start, and start reports success through its callback. After that, connect reaches a
 * loopback ServerSocket directly and close shuts the socket. The steps run in this order because
 * start sets up the state that connect needs.
 */
package com.albetor.sdk.proxy;

import android.app.Application;

import com.albetor.sdk.base.callback.StartCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The proxy facade as the app uses it: start with a callback, connect a socket through it (no
 * gateway is set, so directly), close it, and keep the number and token given by saveFDNInfo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FDNProxyTest {

    @Test
    public void startConnectAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before start, connect returns null instead of throwing, even with port 1 and a 100 ms
        // timeout.
        assertNull("nothing connects before start", FDNProxy.connect("127.0.0.1", 1, 100));

        // A one-element array lets the anonymous callback set a flag that the test method can
        // read.
        final boolean[] started = new boolean[1];
        FDNProxy.start(app, new StartCallback() {
            @Override
            public void onStartSucceed(Address address) {
                started[0] = true;
            }

            @Override
            public void onStartFailed(String reason) {
            }
        });
        // This is checked right after start returns, so the test requires the callback to have run
        // before start returns.
        assertTrue(started[0]);
        assertNull("no gateway is set", FDNProxy.getAddress());

        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection. Binding to loopback keeps the test off the network.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            Socket socket = FDNProxy.connect("127.0.0.1", server.getLocalPort(), 2000);
            assertNotNull(socket);
            // accept comes after connect because the backlog already holds the connection that was
            // made.
            Socket accepted = server.accept();
            OutputStream out = socket.getOutputStream();
            // Sending one byte and reading it on the server side proves the socket is really
            // connected end to end, not just non-null.
            out.write(42);
            out.flush();
            InputStream in = accepted.getInputStream();
            assertEquals(42, in.read());
            FDNProxy.close(socket);
            // close must close the very socket that connect returned.
            assertTrue(socket.isClosed());
            accepted.close();
        } finally {
            server.close();
        }

        // An empty number is refused and a non-empty one is accepted, both with the same token.
        assertFalse(FDNProxy.saveFDNInfo(app, "", "token"));
        assertTrue(FDNProxy.saveFDNInfo(app, "13800000000", "token"));
        assertEquals("4.2.0.301.1", FDNProxy.getVersion());
    }
}
