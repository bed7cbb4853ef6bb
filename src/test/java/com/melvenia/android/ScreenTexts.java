package com.melvenia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the middle generation's screens: finds the shown view with a text, as a user
 * finds what to tap.
 */
public final class ScreenTexts {

    private ScreenTexts() {
    }

    /**
     * Starts the server stand-ins and the screen with the intent (none: the bare intent of the
     * type, as the manifest starts it), and lets it load for two seconds.
     */
    public static Activity start(AppHost host, Intent intent) {
        AppHost.startServer();
        Activity activity = host.start(intent);
        host.settle(2000);
        return activity;
    }

    public static Activity start(AppHost host, Class<? extends Activity> type) {
        return start(host, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The visible text view of the screen that shows exactly this text, or null. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
