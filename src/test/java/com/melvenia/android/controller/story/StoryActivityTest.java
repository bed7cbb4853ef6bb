package com.melvenia.android.controller.story;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The older story channel page (故事频道), started from the manifest: titled with the channel,
 * its home tab lists the sections and works of the story channel's index on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoryActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void homeTabListsTheStoryIndex() throws Exception {
        Activity page = ScreenTexts.start(host, StoryActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("月光故事集"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("故事"));
        assertTrue(shown, AppHost.texts(page).contains("【精选故事】"));
        assertTrue(shown, AppHost.texts(page).contains("月光故事集"));
        AppHost.assertNoCrash();
    }
}
