/*
 * Runs the sign-in SDK against a local SSO server that each test starts on a free port. The test
 * points the migusso.server.url system property at that server and restores the old value
 * afterwards. setUp also registers Bouncy Castle if needed and signs the package. It creates the
 * SDK's SsoService in Robolectric and registers its binder, so bindService from AuthnHelper
 * reaches it. The tests log in by password and poll, while idling the main looper, until the
 * callback fills an array slot. On success, the login manager fetches a token that the server must
 * recognise; on failure, the result code and an empty token are checked.
 */
package com.brinevik.cmdm.module.login;

import com.brinevik.cmdm.AppHost;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brinevik.cmdm.config.PayConfig;
import com.brinevik.cmdm.module.pay.IMiguTokenGetCallback;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.service.SsoService;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Security;

import ssoserver.SsoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in as the program joins it: the SDK's password login (its login page's call) goes through
 * AuthnHelper and the bound SsoService to the sign-in stand-in; a user held in its users.json
 * signs in and MiguLoginManager then gets that user's token; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiguLoginManagerTest {

    /**
     * The account both tests log in as; migu1234 is its accepted password here.
     */
    private static final String USER = "13800138000";
    private SsoServer server;
    /**
     * Holds the property's value from before setUp, so tearDown can put it back or clear it.
     */
    private String formerServerUrl;
    private Application app;

    @Before
    public void setUp() {
        // Port 0 picks a free port; getBaseUrl then carries the port actually bound.
        server = SsoServer.start(0);
        formerServerUrl = System.getProperty("migusso.server.url");
        System.setProperty("migusso.server.url", server.getBaseUrl());
        // Security providers are registered JVM-wide, so BC is added only when absent, which
        // avoids adding it again in later tests.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        app = RuntimeEnvironment.getApplication();
        // The signature an installed APK of this app carries (users.json "apps").
        AppHost.signPackage();
        // Android binds the SDK's service on bindService.
        Intent intent = new Intent();
        intent.setClassName(app, SsoService.class.getName());
        // The service is created in Robolectric, and its onBind binder is registered for this
        // intent, so a later bindService call with the same intent receives this binder.
        SsoService service = Robolectric.buildService(SsoService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SsoService.class), service.onBind(intent));
    }

    @After
    public void tearDown() {
        server.stop();
        // the other tests' host keeps its sign-in server for the whole run
        if (formerServerUrl == null) {
            System.clearProperty("migusso.server.url");
        } else {
            System.setProperty("migusso.server.url", formerServerUrl);
        }
    }

    @Test
    public void userOfTheServerSignsInAndTheAppGetsItsToken() throws Exception {
        JSONObject login = passwordLogin(USER, "migu1234");
        assertEquals(login.toString(), AuthnHelper.RESULT_SUCCESS, login.optInt("resultCode"));

        // Slot 0 takes the token and slot 1 the result code; waitFor watches only slot 0, so a
        // null token makes it wait the full 15 s and fail with "no answer".
        final Object[] got = new Object[2];
        // Gives the singleton the application as its mContext before getToken runs.
        MiguLoginManager.getInstance().mContext = app;
        MiguLoginManager.getInstance().getToken("default", USER, new IMiguTokenGetCallback() {
            @Override
            public void onMiguGetFinish(String token, int resultCode) {
                got[0] = token;
                got[1] = resultCode;
            }
        });
        waitFor(got);
        assertEquals(AuthnHelper.RESULT_SUCCESS, got[1]);
        // validateToken returns the user's JSON for a token the server issued, or null otherwise,
        // which the next assertion catches.
        com.alibaba.fastjson.JSONObject user = server.validateToken((String) got[0]);
        assertNotNull("the server knows the token " + got[0], user);
        assertEquals(USER, user.getString("username"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JSONObject login = passwordLogin(USER, "wrong-password");
        // 103105: the server's answer to a wrong password, passed on to the app.
        assertEquals(login.toString(), 103105, login.optInt("resultCode"));
        // optString gives an empty string when the key is absent, so this passes both when no
        // token is sent and when an empty one is.
        assertTrue(login.optString("token").isEmpty());
    }

    private JSONObject passwordLogin(String user, String password) throws Exception {
        final Object[] result = new Object[1];
        // Uses the app id and key from PayConfig; the listener stores the JSON in the slot that
        // waitFor polls.
        new AuthnHelper(app).loginByPassword(PayConfig.payAppId, PayConfig.payAppKey, user, password,
                new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject json) {
                        result[0] = json;
                    }
                });
        waitFor(result);
        return (JSONObject) result[0];
    }

    private static void waitFor(Object[] slot) throws InterruptedException {
        // Polls for up to 15000 ms, idling the main looper each round so callbacks posted to the
        // main thread run, then sleeping 50 ms to let background work move on.
        long end = System.currentTimeMillis() + 15000;
        while (slot[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted just as the loop ended, before the slot is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no answer", slot[0]);
    }
}
