/*
 * Each test signs in, starts a plain Activity, calls ActivityNavigator.openSettings from it and
 * follows the host until SettingActivity appears; openEntry then taps one entry and follows on to
 * the page it should open. From there the tests check that the cache file is removed and a
 * non-zero cleared size is shown. They also check the plugin list, the installer Intent's content
 * URI and read grant, and the anime quality stored through ChannelUtil. Last come the About
 * version text and the toast after two touches on the icon.
 */
package com.melvenia.android.channel.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.ActivityNavigator;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.common.ChannelUtil;
import com.melvenia.common.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel hub's settings page (ActivityNavigator.openSettings, as the caiyin channel opens it):
 * opening it clears the app's cache and says how much; its plugin manager entry opens the plugin
 * manager, which lists the server's plugins with their install state on this device; its anime
 * quality entry saves the quality the player uses; its About entry shows the version and, on a
 * double tap of the icon, the build details with the server address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelSettingsTest {

    /**
     * A new host per test, since JUnit builds a new instance for each test method.
     */
    private final AppHost host = new AppHost();

    /**
     * Runs before every test, so every page opens for a signed-in user.
     */
    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    private Activity openSettings() {
        // The bare Activity only serves as the context openSettings is called from.
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ActivityNavigator.openSettings(from);
        // Follows from that activity for up to 5000 ms toward SettingActivity and returns the last
        // activity seen without checking its class; callers check it themselves.
        List<Activity> seen = host.run(from, 5000, SettingActivity.class, null);
        return seen.get(seen.size() - 1);
    }

    /** Opens the settings page, taps its entry and follows it (up to `millis`) to the page it opens. */
    private Activity openEntry(int entry, long millis, Class<? extends Activity> page) {
        // Every entry is reached through a freshly opened settings page.
        Activity settings = openSettings();
        Tap.tap(settings.findViewById(entry));
        List<Activity> seen = host.run(settings, millis, page, null);
        Activity opened = seen.get(seen.size() - 1);
        // Fails here if the tap led elsewhere, or nowhere within millis, before the caller touches
        // the page.
        assertTrue("reached " + opened, page.isInstance(opened));
        return opened;
    }

    @Test
    public void openingSettingsClearsTheCache() throws Exception {
        // A 2048-byte file in the cache directory makes sure there is something to clear, so a
        // correct clear reports more than 0B.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        Activity settings = openSettings();
        assertTrue("reached " + settings, settings instanceof SettingActivity);
        // Both must hold: the file is gone, and a cleared-size label other than 0B is shown, so a
        // clear that removed nothing does not pass.
        StandIns.waitFor(host, 10000, () -> !cached.exists() && AppHost.texts(settings).stream()
                .anyMatch(text -> text.startsWith("清除缓存（已清除") && !text.equals("清除缓存（已清除0B）")));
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
    public void pluginManagerListsTheServersPlugins() throws Exception {
        Activity plugins = openEntry(R.id.setting_plugin_manager, 5000, PluginManagerActivity.class);
        // The row joins the install state and the server's latest version with two spaces.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(plugins).contains("未安装  最新版本1.2.0"));
        List<String> shown = AppHost.texts(plugins);
        assertTrue("shows " + shown, shown.contains("漫话播放插件"));
        assertTrue("shows " + shown, shown.contains("未安装  最新版本1.2.0"));
        assertTrue("shows " + shown, shown.contains("安装"));
        AppHost.assertNoCrash();
    }

    @Test
    public void pluginDownloadedGoesToInstallerReadable() throws Exception {
        Activity plugins = openEntry(R.id.setting_plugin_manager, 5000, PluginManagerActivity.class);
        // The item button exists only once the plugin list has loaded.
        StandIns.waitFor(host, 10000, () -> plugins.findViewById(R.id.plugin_manager_item_button) != null);
        Tap.tap(plugins.findViewById(R.id.plugin_manager_item_button));
        Intent[] install = new Intent[1];
        // The next Intent the app started, the installer request, is kept in a one-element array
        // because the lambda can only assign through an effectively final reference.
        StandIns.waitFor(host, 10000, () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        AppHost.assertNoCrash();
        // The package must be handed over as a content URI with FLAG_GRANT_READ_URI_PERMISSION; it
        // must also open through the app's ContentResolver and yield at least one byte, since read
        // returns -1 only at end of stream.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData());
        assertTrue(in.read() >= 0);
        in.close();
    }

    @Test
    public void animeQualityChosenIsSaved() {
        Activity quality = openEntry(R.id.setting_anime_quality, 3000, AnimeQualitySettingActivity.class);
        RadioButton automatic = (RadioButton) ScreenTexts.find(quality, "自动（Wi-Fi下高清）");
        // The automatic option is the checked default before any tap.
        assertTrue("auto checked first", automatic.isChecked());
        Tap.tap(ScreenTexts.find(quality, "高清"));
        // Each tap is saved at once, with no save button pressed.
        assertEquals(ChannelUtil.QUALITY_HIGH, ChannelUtil.getDefaultQuality());
        Tap.tap(ScreenTexts.find(quality, "标清"));
        assertEquals(ChannelUtil.QUALITY_STANDARD, ChannelUtil.getDefaultQuality());
        AppHost.assertNoCrash();
    }

    @Test
    public void aboutShowsVersionAndBuildDetails() {
        Activity about = openEntry(R.id.setting_about, 3000, SettingAboutActivity.class);
        List<String> shown = AppHost.texts(about);
        assertTrue("shows " + shown, shown.contains("当前版本：1.0"));
        View icon = about.findViewById(R.id.about_icon);
        // Two ACTION_DOWN events stamped with the current uptime, sent back to back with no
        // ACTION_UP, make up the double tap here.
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        // Gives the toast 200 ms to be shown before it is read.
        host.settle(200);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must contain 地址： followed by UrlConfig.serverUrl.
        assertTrue("toast " + toast, toast != null && toast.contains("地址：" + UrlConfig.serverUrl));
        AppHost.assertNoCrash();
    }
}
