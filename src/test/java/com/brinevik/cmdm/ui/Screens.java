package com.brinevik.cmdm.ui;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Reaches a screen as the program does: the server stand-ins run, a starter's static start method
 * (or the intent its starter builds) is called with the activity the user taps in, and the started
 * screens are followed until one of the wanted type shows.
 */
public class Screens {
    public final AppHost host = new AppHost();
    /** The activity whose tap starts the screen (the starter's place). */
    public final Activity tapped;

    public Screens() {
        AppHost.startServer();
        tapped = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the tap, then follows the started screens until one of the type `until` shows. */
    public Activity reach(Runnable tap, Class<? extends Activity> until) {
        tap.run();
        List<Activity> seen = host.run(tapped, 10000, until, null);
        return seen.get(seen.size() - 1);
    }
}
