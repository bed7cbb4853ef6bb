package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import android.widget.EditText;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The oldest generation's search: the hot keyword list (nothing in the program starts it, so it
 * is started from the manifest) shows the keywords the server stand-in holds; the search screen,
 * started as the channel headers start it, shows the hot keywords and then the server's results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestSearchTest {

    @Test
    public void hotKeywordsShowServerKeywords() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
                SearchHotkeyActivity.class.getName());
        Activity screen = host.start(intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.toString().contains("火影忍者"));
    }

    @Test
    public void searchFromChannelHeaderShowsServerResults() throws Exception {
        AppHost host = new AppHost();
        Intent intent = OldScreens.intent(SearchActivity.class).putExtra("channelId",
                String.valueOf(AppConfig.searchChannelId));
        Activity screen = OldScreens.start(host, intent, 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).toString().contains("火影忍者"));

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("星海");
        Tap.tap(screen.findViewById(R.id.searchContentButton));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海少年") && !shown.contains("竹林侠影"));
    }
}
