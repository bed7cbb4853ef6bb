package com.melvenia.android.channel.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caiyin (彩印) settings page, started from the manifest (nothing in the app starts it): it
 * lists the signed-in user's caiyin records from the server; choosing a refresh time stores it and
 * schedules the refresh alarm; "update now" fetches the records and shows when; a long press on a
 * record deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaiYinSettingActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    /**
     * Turns the shadow AlarmManager's schedule into strings of the form "action every interval",
     * so the whole schedule can be compared as one string.
     */
    private static List<String> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The action is read from the Intent saved in the alarm's PendingIntent, which names
            // what the alarm would fire.
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " every " + alarm.getIntervalMs());
        }
        return scheduled;
    }

    @Test
    public void showsRecordsSetsTheRefreshTimeUpdatesAndDeletes() throws Exception {
        MiddleScreens.signIn();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), CaiYinSettingActivity.class));
        // The wait targets the second record's row, and the first record is checked once it has
        // appeared.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("生日快乐  指定号码彩印：13800000002  2026-12-05 18:00"));
        List<String> shown = AppHost.texts(page);
        assertTrue("shows " + shown, shown.contains("新年快乐，万事如意  个人彩印：所有来电  2026-12-01 09:30"));
        assertTrue("shows " + shown, shown.contains("生日快乐  指定号码彩印：13800000002  2026-12-05 18:00"));
        assertTrue("shows " + shown, shown.contains("定时更新彩印：已打开"));

        Tap.tap(page.findViewById(R.id.caiyin_setting_daily));
        // Gives the page 800 ms to store the choice and schedule the alarm before they are read.
        host.settle(800);
        // The daily choice is stored as 2 both as the caiyin type and as the update mode.
        assertEquals(2, ThemeManager.getCaiYinType());
        assertEquals(2, ThemeManager.getRegularlyUpdateMode());
        // Exactly one alarm is scheduled, RegularlyUpdate, repeating every 60000 ms.
        assertEquals("[com.melvenia.android.view.RegularlyUpdate every 60000]", alarms().toString());
        assertTrue("shows " + AppHost.texts(page), AppHost.texts(page).contains("✓ 每天0:00更新一次"));

        Tap.tap(page.findViewById(R.id.caiyin_setting_update_now));
        // The label carries the time of the last update, which varies, so only its prefix is
        // matched.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).stream().anyMatch(text -> text.startsWith("立即更新（上次更新")));
        boolean updated = false;
        for (String text : AppHost.texts(page)) {
            updated |= text.startsWith("立即更新（上次更新");
        }
        assertTrue("shows " + AppHost.texts(page), updated);

        LinearLayout rows = (LinearLayout) page.findViewById(R.id.caiyin_setting_records);
        // Child 1 is the second row, the 生日快乐 record; the wait ends once a single row is left.
        rows.getChildAt(1).performLongClick();
        StandIns.waitFor(host, 10000, () -> rows.getChildCount() == 1);
        // The server's own list is read after the delete, so the check covers the stored records
        // and not only the page.
        JSONArray records = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("caiyinRecords");
        assertFalse(records.toJSONString(), records.toJSONString().contains("生日快乐"));
        assertEquals(1, rows.getChildCount());
        AppHost.assertNoCrash();
    }
}
