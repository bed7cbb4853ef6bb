package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older splash page (InitActivityOld), started from the manifest with a launch extra: after its
 * splash image it opens the main page, handing on the launch extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InitActivityOldTest {

    @Test
    public void splashOpensTheMainPageWithTheLaunchExtras() throws Exception {
        AppHost host = new AppHost();
        Activity splash = ScreenTexts.start(host, new Intent(RuntimeEnvironment.getApplication(), InitActivityOld.class)
                .putExtra("channelId", 4));
        StandIns.waitFor(host, 10000, () -> splash.isFinishing());

        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !MainActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        assertEquals(4, started.getIntExtra("channelId", 0));
        assertEquals(true, splash.isFinishing());
        AppHost.assertNoCrash();
    }
}
