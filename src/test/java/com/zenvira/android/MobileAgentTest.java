package com.zenvira.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analyticsserver.AnalyticsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics and crash-report jobs: set up as StaticsticsManager.initStaticstics does, events recorded by the
 * app reach the analytics stand-in on this machine (found through the setting zenvira.server.url)
 * and are stored there; the local store is emptied after the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileAgentTest {

    private AnalyticsServer server;

    /** A process starts with no crash handler; earlier tests in this JVM may have left the app's. */
    @org.junit.Before
    public void freshProcess() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void eventsReachTheAnalyticsServer() throws Exception {
        server = AnalyticsServer.start(0);
        System.setProperty(MobileAgent.SERVER_URL_PROPERTY, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);

        MobileAgent.setServerAddress("203.0.113.10:80");
        MobileAgent.setStatisticFunctionEnable(app, true);
        assertTrue(MobileAgent.statisticFunctionEnable(app));
        MobileAgent.setUpdateOnlyWifi(false);
        MobileAgent.setPrintLogEnabled(true);
        MobileAgent.setUploadDuration(5 * 60);
        MobileAgent.setCrashFunctionEnable(app, true);
        assertEquals("127.0.0.1:" + server.getPort(), MobileAgent.getServerAddress());

        MobileAgent.onResume(app);
        Map<String, String> params = new HashMap<String, String>();
        params.put("opusId", "1001");
        MobileAgent.onEvent(app, "contentClick", params);
        MobileAgent.sendTimely(app, true);

        List<AnalyticsServer.Received> received = waitFor("Message/parse.action");
        assertTrue("nothing reached the analytics stand-in", !received.isEmpty());
        boolean found = false;
        for (AnalyticsServer.Received item : received) {
            JSONObject message = new JSONObject(item.body);
            assertTrue(message.getJSONObject("header").has("device_id"));
            JSONArray events = message.getJSONObject("body").getJSONArray("event");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if ("contentClick".equals(event.optString("event_identifier"))) {
                    assertEquals("1001", event.getJSONObject("params").getString("opusId"));
                    found = true;
                }
            }
        }
        assertTrue("the contentClick event was not uploaded", found);
        assertTrue(server.getFile().length() > 0);
        // MessageSender deletes what the server took
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline
                && MobileAgentDBHelper.getInstance(app).countRows("events") > 0) {
            Thread.sleep(50);
        }
        assertEquals(0, MobileAgentDBHelper.getInstance(app).countRows("events"));
    }

    @Test
    public void aCrashIsStoredReportedToTheAppAndUploaded() throws Exception {
        server = AnalyticsServer.start(0);
        System.setProperty(MobileAgent.SERVER_URL_PROPERTY, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        MobileAgent.setCrashFunctionEnable(app, true);

        // the crash of a previous run, caught by the agent's handler
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new CrashHandler(app, null).uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        final String[] reported = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        MobileAgent.onError(app, new MobileAgentErrorCallback() {
            @Override
            public void onErrorDetected(long errorCode, String errorMessage) {
                reported[0] = errorMessage;
                latch.countDown();
            }
        });
        assertTrue("the app was not told of the crash", latch.await(10, TimeUnit.SECONDS));
        assertTrue(reported[0].contains("boom in test"));

        List<AnalyticsServer.Received> received = waitFor("Message/error.action");
        assertTrue("no crash log reached the analytics stand-in", !received.isEmpty());
        JSONArray errors = new JSONObject(received.get(0).body).getJSONObject("body").getJSONArray("error");
        assertTrue(errors.getJSONObject(0).getString("context").contains("boom in test"));
    }

    // The device is on Wi-Fi, with the type name a device gives (the host's default has none)
    private static void connectWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private List<AnalyticsServer.Received> waitFor(String suffix) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        List<AnalyticsServer.Received> received = server.getReceived(suffix);
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            received = server.getReceived(suffix);
        }
        return received;
    }
}
