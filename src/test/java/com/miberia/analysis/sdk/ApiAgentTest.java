package com.miberia.analysis.sdk;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.List;

import analyticsserver.AnalyticsServer;

import static org.junit.Assert.assertTrue;

/**
 * The client-data beacon as StatisticsUtils starts it (ApiAgent.onResume): the device's data is
 * posted to the analytics stand-in on this machine, found through the setting miberia.server.url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiAgentTest {

    private AnalyticsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void onResumePostsClientData() throws Exception {
        server = AnalyticsServer.start(0);
        System.setProperty("miberia.server.url", server.getBaseUrl() + "api");
        // BASEURL reads the setting when the class loads; another test may have loaded it already
        ApiAgent.BASEURL = System.getProperty("miberia.server.url");
        Application app = RuntimeEnvironment.getApplication();

        ApiAgent.onResume(app);

        long deadline = System.currentTimeMillis() + 10000;
        List<AnalyticsServer.Received> received = server.getReceived("/api/client/postClientData2");
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            received = server.getReceived("/api/client/postClientData2");
        }
        assertTrue("no client data reached the analytics stand-in", !received.isEmpty());
        String form = URLDecoder.decode(received.get(0).body, "UTF-8");
        assertTrue(form, form.contains("sdk_version=" + UmsConstants.SDK_VERSION));
        assertTrue(form, form.contains("skyWalkerSign="));
    }
}
