package com.brinevik.cmdm;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Plays the device's part for the app's process: each test starts the app anew, as a new process
 * would, but the tests share one JVM, so the app's own process-wide sign-in state (held in static
 * fields) would outlive the test that signed in. Before each test it is set back to what a new
 * process holds: nobody signed in, no sign-in manager bound to an earlier Application. Registered
 * for Robolectric in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mUserLoginInfo", null);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "hasGetInfo", false);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mToken", "");
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mTokenAccount", "");
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mAccountType", -1);
        set("com.brinevik.cmdm.module.login.MiguLoginManager", "instance", null);
    }

    private static void set(String className, String fieldName, Object value) {
        try {
            java.lang.reflect.Field field = Class.forName(className, false,
                    Thread.currentThread().getContextClassLoader()).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't reset " + className + "." + fieldName, e);
        }
    }
}
