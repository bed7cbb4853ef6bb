package com.brinevik.cmdm.ui.my;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.navigation.UserCenterNavigator;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Reaches the user centre's screens as a signed-in user does: the server stand-ins run, the user
 * signs in through the program's login entry (SignIn), and a tap of the user centre calls UserCenterNavigator with the
 * activity that hosts it; the screens it starts are followed until one of the wanted type shows.
 */
public class UserCenterScreens {
    public final AppHost host = new AppHost();
    public final UserCenterNavigator navigator = new UserCenterNavigator();
    /** The activity whose tap calls the navigator (MainActivity's place, holding the user centre). */
    public final Activity tapped;

    public UserCenterScreens() {
        AppHost.startServer();
        tapped = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        SignIn.signIn(host, tapped);
    }

    /** Runs the tap, then follows the started screens until one of the type `until` shows. */
    public Activity reach(Runnable tap, Class<? extends Activity> until) {
        tap.run();
        List<Activity> seen = host.run(tapped, 15000, until, null);
        return seen.get(seen.size() - 1);
    }
}
