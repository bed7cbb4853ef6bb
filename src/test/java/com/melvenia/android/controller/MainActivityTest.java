package com.melvenia.android.controller;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The middle generation's main page, started as its splash page (InitActivity) starts it, for a
 * signed-in user: its channel module, embedded through LocalActivityManager, shows the channel hub;
 * a channel tapped there opens in the module with the server's classes and works.
 * <p>
 * Embedding needs the package manager's answer that SandboxPackageManagerShadow gives; the pages
 * run on Robolectric's own activity shadows, as the other test classes do, so that the sandbox
 * they share holds one shadow per activity class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SandboxPackageManagerShadow.class)
public class MainActivityTest {

    @Test
    public void hubOpensAChannelWithTheServersWorks() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("彩漫") && ScreenTexts.find(main, "动画") != null);

        String shown = AppHost.texts(main).toString();
        assertTrue(shown, AppHost.texts(main).contains("观看记录"));
        assertTrue(shown, AppHost.texts(main).contains("彩漫"));

        TextView channel = ScreenTexts.find(main, "动画");
        ListView hub = (ListView) channel.getParent();
        Tap.item(hub, hub.getPositionForView(channel));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("星海少年"));
        shown = AppHost.texts(main).toString();
        assertTrue(shown, AppHost.texts(main).contains("冒险"));
        assertTrue(shown, AppHost.texts(main).contains("星海少年"));
        AppHost.assertNoCrash();
    }
}
