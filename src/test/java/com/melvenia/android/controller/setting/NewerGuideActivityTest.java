/*
 * Robolectric tests that start the guide with the "init" extra through ScreenTexts.start and a
 * fresh AppHost, then either press back or recreate it and call settle(200) on the host. One
 * checks which activity was started next and that the guide is finishing; the other checks that
 * the first instance was destroyed. Both end with AppHost.assertNoCrash.
 */
package com.melvenia.android.controller.setting;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide of the middle generation, started as its splash starts it after an update
 * ("init"): leaving the guide opens the main page and closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewerGuideActivityTest {

    @Test
    public void leavingTheGuideAfterTheSplashOpensTheMainPage() {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewerGuideActivity.class);
        // Same key and value that the class comment says the splash passes after an update.
        intent.putExtra("init", "init");
        Activity guide = ScreenTexts.start(host, intent);
        guide.onBackPressed();
        host.settle(200);
        // Robolectric's shadow application hands back the next start it recorded, so null here
        // means the back press started no activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("leaving the guide opens nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Opening the main page must also close the guide, not leave it under the new page.
        assertTrue(guide.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void turningTheDeviceOnTheGuideKeepsTheAppRunning() {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewerGuideActivity.class);
        intent.putExtra("init", "init");
        Activity guide = ScreenTexts.start(host, intent);
        // recreate() replaces this instance with a new one, so the old reference should report
        // destroyed once the host has settled.
        guide.recreate();
        host.settle(200);
        assertTrue(guide.isDestroyed());
        AppHost.assertNoCrash();
    }
}
