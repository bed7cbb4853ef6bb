/*
 * Runs the activation gate of MiGuQinGongActivity against a local LicenceServer, whose URL is
 * handed to the app through the melnevo.server.url system property. The first test enters through
 * the launcher and checks when the send button is enabled. The second starts the gate directly
 * with the static listener cleared. Each test taps the check button, waits for the refusal toast,
 * and checks that the server saw exactly one activation request and that no check number was
 * saved. The After method stops whichever server a test started.
 */
package com.melnevo.miguqingonglib.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melnevo.miguqingonglib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import licenceserver.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * InitActivity's activation gate: the launcher opens the activation screen, a code typed there goes
 * to the licence stand-in, which refuses it; the app stays gated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivationGateTest {

    /**
     * Kept as a field so stop() can shut it down even when an assertion fails midway; it stays
     * null if a test fails before creating it.
     */
    private LicenceServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void refusedCodeKeepsTheAppGated() throws Exception {
        AppHost.startServer();
        server = new LicenceServer();
        server.start(0);
        // The base URL is taken from the running server and set before any screen is started, so
        // the gate's request is sent to this server.
        System.setProperty("melnevo.server.url", server.getBaseUrl());
        // The launcher: InitActivity opens the gate, as no check number is saved.
        AppHost host = new AppHost();
        // Precondition: no check number is saved yet, and this is what makes the launcher open the
        // gate.
        assertNull(MiGuQinGongActivity.getSavedCheckNum(RuntimeEnvironment.getApplication()));
        host.start(AppHost.launcherIntent());
        // getNextStartedActivity removes and returns the oldest recorded start, so this is the
        // first activity the launcher started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiGuQinGongActivity.class.getName(), started.getComponent().getClassName());

        Activity gate = host.start(started);
        Button check = (Button) gate.findViewById(R.id.qg_check);
        EditText code = (EditText) gate.findViewById(R.id.qg_edt_check);
        // Checks the enable rule from both sides: four characters keep the button disabled, and
        // the longer code enables it.
        code.setText("1234");
        assertFalse("a code under eight characters can't be sent", check.isEnabled());
        code.setText("ABCD-2024-VIP-KEY");
        assertTrue(check.isEnabled());
        Tap.tap(check);
        // Polls with 200 ms settles for up to 10 s until the server counts a request; if none
        // arrives, the loop just ends and the count assertion below fails.
        long end = System.currentTimeMillis() + 10000;
        while (server.getActivationRequestCount() == 0 && System.currentTimeMillis() < end) {
            host.settle(200);
        }
        StandIns.waitFor(host, 10000, () -> LicenceServer.REFUSED_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one request, so a single tap must not send the code twice.
        assertEquals(1, server.getActivationRequestCount());
        assertEquals(LicenceServer.REFUSED_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertFalse("the gate stays open for another try", gate.isFinishing());
        assertNull("no code is saved", MiGuQinGongActivity.getSavedCheckNum(RuntimeEnvironment.getApplication()));

        // A second launch still opens the gate: nothing was saved that passes it.
        host.start(AppHost.launcherIntent());
        // The second launch again records MiGuQinGongActivity as the next start, because the
        // refusal saved nothing that passes the gate.
        assertEquals(MiGuQinGongActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalClosesTheWaitWhenTheGateIsStartedAlone() throws Exception {
        AppHost.startServer();
        server = new LicenceServer();
        server.start(0);
        System.setProperty("melnevo.server.url", server.getBaseUrl());
        // Started as am start does in a fresh process: no launchActivation ran, so no listener is set.
        ReflectionHelpers.setStaticField(MiGuQinGongActivity.class, "listener", null);
        AppHost host = new AppHost();
        Activity gate = host.start(new Intent(RuntimeEnvironment.getApplication(), MiGuQinGongActivity.class));
        ((EditText) gate.findViewById(R.id.qg_edt_check)).setText("ABCD-2024-VIP-KEY");
        Tap.tap(gate.findViewById(R.id.qg_check));
        StandIns.waitFor(host, 10000, () -> LicenceServer.REFUSED_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.getActivationRequestCount());
        assertEquals(LicenceServer.REFUSED_MESSAGE, ShadowToast.getTextOfLatestToast());
        // The latest dialog is the wait dialog the tap opened; after the refusal it must no longer
        // be showing.
        assertFalse("the wait dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        assertNull("no code is saved", MiGuQinGongActivity.getSavedCheckNum(RuntimeEnvironment.getApplication()));
    }
}
