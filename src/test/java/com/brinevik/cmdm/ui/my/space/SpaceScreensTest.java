package com.brinevik.cmdm.ui.my.space;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's space page, started as the community screens start it, on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpaceScreensTest {

    @Test
    public void spaceShowsTheUsersName() {
        Screens screens = new Screens();
        AppHost host = screens.host;
        SpaceActivity.launch(screens.tapped, "10002");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity space = host.start(intent);
        host.settle(2500);
        List<String> shown = AppHost.texts(space);
        assertTrue(shown.toString(), shown.contains("画师阿青"));
    }
}
