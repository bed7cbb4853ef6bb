package com.melvenia.android.channel.settings;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.controller.ActivityNavigator;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The channel hub's settings page (ActivityNavigator.openSettings, as the caiyin channel opens it):
 * opening it clears the app's cache and says how much; its plugin manager entry opens the plugin
 * manager, which lists the server's plugins with their install state on this device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelSettingsTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    private Activity openSettings() {
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ActivityNavigator.openSettings(from);
        List<Activity> seen = host.run(from, 5000, SettingActivity.class, null);
        return seen.get(seen.size() - 1);
    }

    @Test
    public void openingSettingsClearsTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        Activity settings = openSettings();
        assertTrue("reached " + settings, settings instanceof SettingActivity);
        assertFalse(cached.exists());
        List<String> shown = AppHost.texts(settings);
        boolean told = false;
        for (String text : shown) {
            told |= text.startsWith("清除缓存（已清除") && !text.equals("清除缓存（已清除0B）");
        }
        assertTrue("shows " + shown, told);
        AppHost.assertNoCrash();
    }

    @Test
    public void pluginManagerListsTheServersPlugins() {
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_plugin_manager).performClick();
        List<Activity> seen = host.run(settings, 5000, PluginManagerActivity.class, null);
        Activity plugins = seen.get(seen.size() - 1);
        assertTrue("reached " + plugins, plugins instanceof PluginManagerActivity);
        List<String> shown = AppHost.texts(plugins);
        assertTrue("shows " + shown, shown.contains("漫话播放插件"));
        assertTrue("shows " + shown, shown.contains("未安装  最新版本1.2.0"));
        assertTrue("shows " + shown, shown.contains("安装"));
        AppHost.assertNoCrash();
    }
}
