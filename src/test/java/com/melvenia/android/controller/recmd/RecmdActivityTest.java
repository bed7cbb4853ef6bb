/*
 * Starts the main page first, then the recommendation screen over it, and waits for the server's
 * sections to be drawn. It checks the recently-updated header and two update lines, then taps a
 * work and checks that the detail screen is started with the work's id. The sandbox
 * package-manager shadow is installed for the whole class through the Config annotation.
 */
package com.melvenia.android.controller.recmd;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.OpusDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommendation home (推荐), started from the manifest while the main page runs (it reads the
 * main page's settings): the server's recommendation sections and channels; a tapped work opens its
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class RecmdActivityTest {

    @Test
    public void showsTheServersRecommendationsAndOpensAWork() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        // The 1500 ms lets the main page finish starting before the recommendation screen is
        // opened.
        OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 1500);
        Activity page = ScreenTexts.start(host, RecmdActivity.class);
        // The wait covers both the update lines and the work's view, because the tap below needs
        // the view itself, not only its text.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("星海少年  第12话") && AppHost.texts(page).contains("【漫画】更新2")
                && ScreenTexts.find(page, "猫咪食堂") != null);

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("【最近更新】"));
        // The two spaces between title and chapter must match the shown text exactly.
        assertTrue(shown, AppHost.texts(page).contains("星海少年  第12话"));
        assertTrue(shown, AppHost.texts(page).contains("【漫画】更新2"));

        TextView work = ScreenTexts.find(page, "猫咪食堂");
        // The work's text view is taken as a direct child of the list, so its row position can be
        // found from the view and tapped.
        ListView list = (ListView) work.getParent();
        Tap.item(list, list.getPositionForView(work));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started earlier, the main page's among them, so recorded
        // intents are read in order until the detail screen's appears.
        while (started != null && !OpusDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The work named 猫咪食堂 must carry the opus id "105" as a string extra.
        assertEquals("105", started.getStringExtra("opusId"));
        AppHost.assertNoCrash();
    }
}
