package com.melvenia.android.controller.cartoon;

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
 * The older cartoon channel page (漫画频道), started from the manifest: its ranking tab lists
 * the channel ranking that the server holds, in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartoonActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void rankingTabListsTheServersRanking() throws Exception {
        Activity page = ScreenTexts.start(host, CartoonActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("2. 星海少年"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("1. 熊猫侦探"));
        assertTrue(shown, AppHost.texts(page).contains("2. 星海少年"));
        AppHost.assertNoCrash();
    }
}
