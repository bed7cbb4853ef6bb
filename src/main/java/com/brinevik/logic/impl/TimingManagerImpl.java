/*
 * Selects the chosen times of one timing type from message settings and schedules a broadcast at a
 * time of day through AlarmManager, as a one-shot or a daily repeating alarm.
 */
package com.brinevik.logic.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brinevik.constant.TimingType;
import com.brinevik.logic.TimingManager;
import com.brinevik.model.dto.setting.MessageSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用 AlarmManager 安排定时广播。
 */
public class TimingManagerImpl implements TimingManager {

	private final Context context;

	public TimingManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public List getTimings(TimingType type, List settings) {
		List<String> timings = new ArrayList<String>();
		// A null settings list gives an empty list, not null.
		if (settings == null) {
			return timings;
		}
		for (Object o : settings) {
			if (o instanceof MessageSetting) {
				MessageSetting setting = (MessageSetting) o;
				// The type's value is compared as a string with the setting's type string;
				// unselected settings and those without a time are skipped.
				if (setting.isSelected() && String.valueOf(type.getValue()).equals(setting.getType())
						&& setting.getTiming() != null) {
					timings.add(setting.getTiming());
				}
			}
		}
		return timings;
	}

	@Override
	public void scheduleTiming(Intent intent, String timing, int requestCode, boolean repeat) {
		// A timing of "8" with no colon schedules 08:00; a non-numeric part throws
		// NumberFormatException.
		String[] parts = timing.split(":");
		Calendar when = Calendar.getInstance();
		when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
		when.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		// A time already passed or equal to now moves to tomorrow: at 21:30, "08:00" first fires
		// at 08:00 the next day.
		if (when.getTimeInMillis() <= System.currentTimeMillis()) {
			when.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The PendingIntent is matched by requestCode and intent, so scheduling again with the
		// same pair updates its extras and AlarmManager replaces the earlier alarm.
		PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (repeat) {
			// RTC_WAKEUP wakes the device at wall-clock time; the repeating form fires again every
			// INTERVAL_DAY after the first time.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pending);
		}
	}
}
