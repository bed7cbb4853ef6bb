package com.melvenia.android.channel.settings;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Message settings (消息设置): the page shows the server's settings, and saving a switched-off one
 * changes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingNotificationActivityTest {

    @Test
    public void switchingASettingOffSavesItOnTheServer() throws Exception {
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, SettingNotificationActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("作品更新提醒"));
        List<String> shown = AppHost.texts(page);
        assertTrue("settings show " + shown, shown.contains("作品更新提醒"));
        assertTrue("settings show " + shown, shown.contains("系统消息"));

        CheckBox update = (CheckBox) ScreenTexts.find(page, "作品更新提醒");
        assertNotNull(update);
        // It starts ticked, so the single tap switches it off.
        assertTrue(update.isChecked());
        Tap.tap(update);
        Tap.tap(ScreenTexts.find(page, "保存"));
        // The save has reached the server once the channel 1 entry shows status 0.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("lists").getJSONArray("messageSettings").stream()
                .anyMatch(setting -> "1".equals(((JSONObject) setting).getString("channel_id")) && ((JSONObject) setting).getIntValue("status") == 0));

        JSONArray settings = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("messageSettings");
        // Every entry is checked, so a save that also turned another setting off fails; the
        // message names the entry by its type_value.
        for (int i = 0; i < settings.size(); i++) {
            JSONObject setting = settings.getJSONObject(i);
            assertEquals(setting.getString("type_value"), "1".equals(setting.getString("channel_id")) ? 0 : 1,
                    setting.getIntValue("status"));
        }
        AppHost.assertNoCrash();
    }
}
