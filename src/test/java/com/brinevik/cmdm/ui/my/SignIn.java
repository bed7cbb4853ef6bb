package com.brinevik.cmdm.ui.my;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.cmcc.migusso.sdk.activity.LoginActivity;
import com.cmcc.migusso.service.SsoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user of the sign-in stand-in (stubs/ssoserver/users.json) in the way the program does:
 * the user centre's login entry (UserCenterNavigator.openLogin, LoginProxyAction) opens the sign-in
 * SDK's login page, the user types the account and password there, and the app then gets the
 * user's info from the server stand-in with the SDK's token.
 */
public final class SignIn {
    public static final String USER = "13800138000";
    public static final String PASSWORD = "migu1234";

    private SignIn() {
    }

    /** Android binds the SDK's SsoService on bindService; Robolectric needs to be told. */
    public static void bindSsoService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.setClassName(app, SsoService.class.getName());
        SsoService service = Robolectric.buildService(SsoService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SsoService.class), service.onBind(intent));
    }

    /**
     * What a new process of the app starts with (tests share one JVM, the app's singletons outlive
     * a test's Application): nobody signed in, no MiguLoginManager bound to an earlier Application.
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field instance = MiguLoginManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserInfoManager.hasGetInfo = false;
        UserInfoManager.setUserLoginInfo(null);
    }

    /** Opens the login page from `from` as the user centre does; returns the SDK's login page. */
    public static LoginActivity openLoginPage(AppHost host, Activity from) {
        freshProcess();
        AppHost.signPackage();
        bindSsoService();
        new UserCenterNavigator().openLogin(from);
        return loginPage(host, from);
    }

    /** Waits until the SDK's login page, opened from `from`, shows; returns it. */
    public static LoginActivity loginPage(AppHost host, Activity from) {
        List<Activity> seen = host.run(from, 10000, LoginActivity.class, null);
        Activity last = seen.get(seen.size() - 1);
        if (!(last instanceof LoginActivity)) {
            throw new AssertionError("no login page, reached " + last);
        }
        return (LoginActivity) last;
    }

    /** Types the account and password on the login page and taps login; waits for the app's answer. */
    public static boolean login(AppHost host, LoginActivity page, String user, String password) {
        ((EditText) page.findViewById(R.id.sso_login_username_edt)).setText(user);
        ((EditText) page.findViewById(R.id.sso_login_password_edt)).setText(password);
        com.brinevik.cmdm.Tap.tap(page.findViewById(R.id.sso_login_btn));
        try {
            StandIns.waitFor(host, 20000, () -> appSignedIn() || refused());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return appSignedIn();
    }

    /** The whole sign-in of USER from the activity `from`; fails when the app is not signed in after. */
    public static void signIn(AppHost host, Activity from) {
        if (!login(host, openLoginPage(host, from), USER, PASSWORD)) {
            throw new AssertionError("the app did not sign " + USER + " in");
        }
    }

    /** The login page tells of a refusal in its remind dialog. */
    private static boolean refused() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof com.cmcc.migusso.sdk.dialog.LoginRemindDialog && dialog.isShowing();
    }

    public static boolean appSignedIn() {
        return UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
    }
}
