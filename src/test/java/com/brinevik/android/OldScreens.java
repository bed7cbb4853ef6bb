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

    /**
     * The view with the given id anywhere in the screen, embedded screens included (an Activity's
     * own findViewById stops at the windows of the screens it embeds).
     */
    public static android.view.View find(Activity screen, int id) {
        return find(screen.getWindow().getDecorView(), id);
    }

    private static android.view.View find(android.view.View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
