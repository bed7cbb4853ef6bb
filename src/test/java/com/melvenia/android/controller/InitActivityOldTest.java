package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ChannelConfig;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older splash page (InitActivityOld), started from the manifest with a launch extra: after its
 * splash image (or, in the preset build, after 进入) it opens the main page, handing on the launch
 * extras; the main page opens while the splash is still up, before its delayed finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InitActivityOldTest {

    @Test
    public void splashOpensTheMainPageWithTheLaunchExtras() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity splash = host.start(new Intent(RuntimeEnvironment.getApplication(), InitActivityOld.class)
                .putExtra("channelId", 4));
        openMain(host, splash);
    }

    /** The preset build's splash shows the launch picture and 进入 only, and 进入 opens the main page. */
    @Test
    public void presetSplashEntersTheMainPage() throws Exception {
        ChannelConfig.isPresetChannel = true;
        ThemeManager.setPresetPromptShown(true);
        try {
            AppHost host = new AppHost();
            Activity splash = ScreenTexts.start(host, new Intent(RuntimeEnvironment.getApplication(), InitActivityOld.class)
                    .putExtra("channelId", 4));
            assertNull("no activation code on this page", splash.findViewById(R.id.edt_check));
            assertNull(splash.findViewById(R.id.check));
            assertNull(splash.findViewById(R.id.exit));
            Tap.tap(ScreenTexts.find(splash, "进入"));
            openMain(host, splash);
        } finally {
            ChannelConfig.isPresetChannel = false;
        }
    }

    /**
     * Back on the splash opens the main page at once (the splash then finishes); the splash's own
     * delayed opening stays away, so the main page opens once.
     */
    @Test
    public void backOnTheSplashOpensTheMainPageOnce() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity splash = host.start(new Intent(RuntimeEnvironment.getApplication(), InitActivityOld.class)
                .putExtra("channelId", 4));
        ImageView picture = (ImageView) splash.findViewById(R.id.viewfull);
        long end = System.currentTimeMillis() + 10000;
        while (picture.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the splash picture shows", picture.getDrawable());

        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIns.waitFor(host, 10000, () -> splash.isFinishing());
        assertTrue(splash.isFinishing());
        host.settle(2000);

        int mainPages = 0;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainPages++;
            }
        }
        assertEquals(1, mainPages);
        AppHost.assertNoCrash();
    }

    /** Waits for the splash to start the main page, starts it as the host does and checks that it runs. */
    private static void openMain(AppHost host, Activity splash) throws Exception {
        Intent[] started = new Intent[1];
        StandIns.waitFor(host, 10000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        assertNotNull(started[0]);
        assertEquals(4, started[0].getIntExtra("channelId", 0));
        assertFalse("the splash is still up", splash.isFinishing());

        Activity main = host.start(started[0]);
        StandIns.waitFor(host, 10000, () -> splash.isFinishing());
        assertTrue(splash.isFinishing());
        assertFalse("the main page stays", main.isFinishing());
        AppHost.assertNoCrash();
    }
}
