/*
 * Robolectric tests for the notification settings and plugin manager screens, run as a signed-in
 * user. open starts a screen with a plain intent and settles the host. findSwitch walks the
 * window's view tree depth-first for a CheckBox with a given label. The notification test reads
 * the first messageSettings entry from the server data, checks that the switch's state matches its
 * status, taps it and waits for the server's status to flip. The plugin test reads the first
 * plugin name from the plugin_list action and looks for it, 未安装 and 下载 on screen.
 */
package com.melvenia.android.controller.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings pages built as view + logic (the second page style): notification switches are
 * read from and saved to the server, and the plugin manager lists the server's plugins with their
 * install state on this device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingScreensTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    private Activity open(Class<? extends Activity> screen) {
        // Started with host.start rather than ScreenTexts.start, then given settle(1500) before
        // the caller waits on content.
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        host.settle(1500);
        return activity;
    }

    /**
     * Returns the first match in child order, or null when none is found; the label must equal the
     * whole text, so a switch with extra characters in its text is not found.
     */
    private static CheckBox findSwitch(View view, String text) {
        if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findSwitch(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void notificationSwitchIsSavedOnTheServer() throws Exception {
        // getJSONObject(0) needs messageSettings to hold at least one entry; only that entry is
        // read and checked.
        JSONObject setting = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("messageSettings").getJSONObject(0);
        String name = setting.getString("type_value");
        // Status 1 means on: the switch should start checked, and the tap should leave 0 on the
        // server; any other status should become 1.
        int status = setting.getIntValue("status");
        Activity screen = open(SettingNotificationActivity.class);
        // Waits until a switch with that label is in the view tree before looking it up for the
        // asserts.
        StandIns.waitFor(host, 10000, () -> findSwitch(screen.getWindow().getDecorView(), name) != null);

        CheckBox toggle = findSwitch(screen.getWindow().getDecorView(), name);
        assertNotNull(AppHost.texts(screen).toString(), toggle);
        assertEquals(status == 1, toggle.isChecked());
        Tap.tap(toggle);
        // For example, a status of 1 before the tap must read 0 here before the wait ends.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("lists").getJSONArray("messageSettings")
                .getJSONObject(0).getIntValue("status") == (status == 1 ? 0 : 1));

        JSONArray settings = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("messageSettings");
        assertEquals(status == 1 ? 0 : 1, settings.getJSONObject(0).getIntValue("status"));
        AppHost.assertNoCrash();
    }

    @Test
    public void pluginManagerListsTheServersPluginsAsNotInstalled() throws Exception {
        // Read from actions.plugin_list.data.list[0].plugin_name, which needs at least one plugin
        // in the list.
        String plugin = MiddleScreens.serverData().getJSONObject("actions").getJSONObject("plugin_list")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("plugin_name");
        Activity screen = open(PluginManagerActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(plugin));

        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(plugin));
        // 未安装 and 下载 are looked for anywhere on screen, not inside that plugin's row.
        assertTrue(AppHost.texts(screen).contains("未安装"));
        assertTrue(AppHost.texts(screen).contains("下载"));
        AppHost.assertNoCrash();
    }
}
