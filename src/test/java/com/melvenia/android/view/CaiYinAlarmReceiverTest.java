package com.melvenia.android.view;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.brinevik.framwork.util.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caiyin periodic refresh: when the system clock is set, the receiver has the application
 * schedule the refresh alarm again by the user's chosen kind (every two hours, or a check every
 * minute for the fixed times), replacing the earlier alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class CaiYinAlarmReceiverTest {

    private static List<String> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " every " + alarm.getIntervalMs());
        }
        return scheduled;
    }

    @Test
    public void settingTheClockReschedulesTheChosenRefresh() {
        Context app = RuntimeEnvironment.getApplication();
        ThemeManager.setCaiYinType(0);
        new CaiYinAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals("[com.melvenia.android.view.RegularlyUpdateTwoHour every 7200000]", alarms().toString());

        ThemeManager.setCaiYinType(1);
        new CaiYinAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals("[com.melvenia.android.view.RegularlyUpdate every 60000]", alarms().toString());
    }
}
