package com.melvenia.android.controller.animation;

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
 * The older animation channel page (动漫频道), started from the manifest: its home tab lists the
 * sections and works of the animation channel's index that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnimationActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void homeTabListsTheChannelIndex() throws Exception {
        Activity page = ScreenTexts.start(host, AnimationActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("机甲少女"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("【热播动画】"));
        assertTrue(shown, AppHost.texts(page).contains("机甲少女"));
        AppHost.assertNoCrash();
    }
}
