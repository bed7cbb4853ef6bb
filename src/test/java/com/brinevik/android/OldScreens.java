package com.brinevik.android;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the oldest generation's screens for tests as the host does. Its channel, search and
 * "my" screens are ActivityGroups that embed their pages through LocalActivityManager; on a
 * device the process's ActivityThread has its system context, which Robolectric's leaves unset,
 * so it is given the application's base context first.
 */
public final class OldScreens {

    private OldScreens() {
    }

    /** The intent that names the screen, with no extras. */
    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
    }

    /** Starts the server stand-ins and the screen; returns it once it has run for the given time. */
    public static Activity start(AppHost host, Intent intent, long settleMillis) {
        AppHost.startServer();
        Object thread = RuntimeEnvironment.getActivityThread();
        if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
            ReflectionHelpers.setField(thread, "mSystemContext",
                    ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
        }
        Activity screen = host.start(intent);
        host.settle(settleMillis);
        return screen;
    }
}
