package com.brinevik.cmdm.module;

import com.brinevik.cmdm.AppHost;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import analyticsserver.AnalyticsServer;
import stubserver.StubData;

/**
 * The server stand-ins that AppHost started, for tests that check what a job changed on them, and
 * a wait for the app's own threads.
 */
public final class StandIns {
    private StandIns() {
    }

    /** The live data of the app's back end stand-in. */
    public static StubData data() {
        return ((stubserver.StubServer) started("server")).getData();
    }

    /** The statistics server stand-in. */
    public static AnalyticsServer analytics() {
        return (AnalyticsServer) started("analyticsServer");
    }

    private static Object started(String name) {
        AppHost.startServer();
        try {
            Field field = AppHost.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run (main looper and its threads) until the condition holds or the time is up. */
    public static boolean waitFor(AppHost host, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            host.settle(200);
        }
        return Boolean.TRUE.equals(condition.call());
    }
}
