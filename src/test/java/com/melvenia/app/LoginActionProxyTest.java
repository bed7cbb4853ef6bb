/*
 * Tests that an action wrapped by LoginActionProxyFactory runs at once when a user id is set
 * through ThemeManager. With no user id, it starts LoginActivity instead and runs only when
 * ActionCache.runPending is called after a user id is set. Each test starts from an empty
 * ActionCache and a logged-out UserSession, and reads the shared ran list to see which params
 * actually reached the action.
 */
package com.melvenia.app;

import android.app.Application;
import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.logic.action.ActionCache;
import com.melvenia.common.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Actions that need a login: wrapped by LoginActionProxyFactory they run at once for a logged-in
 * user; otherwise they are held and the login screen opens, and they run after the login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActionProxyTest {

    /**
     * Records each param the wrapped action receives, in order; JUnit makes a new test instance
     * per method, so every test starts with it empty.
     */
    private final List<Object> ran = new ArrayList<Object>();

    private final ActionCallback<Object, Object> favorite = new ActionCallback<Object, Object>() {
        @Override
        public int getActionId() {
            return 8;
        }

        @Override
        public void action(Object param) {
            ran.add(param);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }
    };

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.application;
        // Clearing the cache and logging out keeps an action held, or a user set, by an earlier
        // test from running or counting here.
        ActionCache.clear();
        UserSession.logout();
    }

    @Test
    public void loggedInUserRunsActionAtOnce() {
        ThemeManager.setUserId("u1");
        LoginActionProxyFactory.createLoginAction(app, null, favorite).action("opus1");

        assertEquals("[opus1]", ran.toString());
        // No started activity shows the login screen was skipped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loggedOutUserGoesToLoginAndActionRunsAfterLogin() {
        LoginActionProxyFactory.createLoginAction(app, null, favorite).action("opus2");

        assertEquals("[]", ran.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melvenia.android.controller.LoginActivity", started.getComponent().getClassName());

        ThemeManager.setUserId("u2");
        // The held action runs now with the param it was first given, so "opus2" appears only
        // after the user id is set.
        ActionCache.runPending();
        assertEquals("[opus2]", ran.toString());
    }
}
