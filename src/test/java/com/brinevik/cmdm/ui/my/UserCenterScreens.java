package com.brinevik.cmdm.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.cmcc.migusso.sdk.activity.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Reaches the user centre's screens as a signed-in user does: the server stand-ins run, the user
 * signs in through the program's login entry (SignIn), and a tap of the user centre calls UserCenterNavigator with the
 * activity that hosts it; the screens it starts are followed until one of the wanted type shows.
 * {@link #onMyTab()} goes the whole way a user goes: the main screen's My tab, its header to sign
 * in, then a tap of one of the tab's entries ({@link #open}).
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

    private UserCenterScreens(Class<? extends Activity> first) {
        AppHost.startServer();
        tapped = host.start(new Intent(RuntimeEnvironment.getApplication(), first));
    }

    /**
     * The program's main screen with its My tab tapped, and the user signed in through the tab's
     * header (the sign-in SDK's login page): the tab then shows the signed-in user.
     */
    public static UserCenterScreens onMyTab() {
        UserCenterScreens screens = new UserCenterScreens(MainActivity.class);
        Activity main = screens.tapped;
        Tap.tap(((ViewGroup) main.findViewById(R.id.fixedIndicatorView)).getChildAt(4));
        screens.host.settle(500);
        SignIn.freshProcess();
        AppHost.signPackage();
        SignIn.bindSsoService();
        Tap.tap(main.findViewById(com.melvenia.loginlib.R.id.headerLayout));
        List<Activity> seen = screens.host.run(main, 10000, LoginActivity.class, null);
        if (!SignIn.login(screens.host, (LoginActivity) seen.get(seen.size() - 1), SignIn.USER, SignIn.PASSWORD)) {
            throw new AssertionError("the app did not sign " + SignIn.USER + " in");
        }
        screens.host.settle(1000);
        return screens;
    }

    /** Runs the tap, then follows the started screens until one of the type `until` shows. */
    public Activity reach(Runnable tap, Class<? extends Activity> until) {
        tap.run();
        List<Activity> seen = host.run(tapped, 15000, until, null);
        return seen.get(seen.size() - 1);
    }

    /** Taps the view of the My tab with the given id (a bar's row), then follows as {@link #reach} does. */
    public Activity open(int id, Class<? extends Activity> until) {
        View view = tapped.findViewById(id);
        if (view instanceof com.brinevik.cmdm.ui.my.usercenter.UserCenterBar) {
            view = view.findViewById(R.id.labelLayout);
        }
        return follow(tapped, view, until);
    }

    /** Taps `view` on the screen `from` and follows the screens it starts until one of the type `until` shows. */
    public Activity follow(Activity from, View view, Class<? extends Activity> until) {
        Tap.tap(view);
        List<Activity> seen = host.run(from, 15000, until, null);
        Activity last = seen.get(seen.size() - 1);
        if (!until.isInstance(last)) {
            throw new AssertionError("reached " + seen + ", not " + until.getSimpleName());
        }
        return last;
    }
}
