/*
 * Decides, on each scheduled broadcast, whether a periodic update should start now, and sets the
 * schedule up again when the system clock changes. For the two scheduled actions it first reads
 * the current hour, minute and the user's update mode from ThemeManager. It then starts an update
 * only when the mode matches the action and, for the fixed-time modes, the clock sits exactly on a
 * slot minute. Time zone, date and clock changes go to CmdmApplication instead.
 */
package com.melvenia.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;

import java.util.Calendar;

public class CaiYinAlarmReceiver extends BroadcastReceiver
{
    private int hour = 0;
    private int minute = 0;
    private int updateMode;
    private int updateDone = 0;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.melvenia.android.view.RegularlyUpdate"))//定时更新广播
        {
            refreshTimeState();
            // Only minute 0 matches, so a broadcast delivered late, say at 9:01, starts nothing
            // for that slot; mode 1 accepts 9:00 and 18:00, mode 2 only 0:00, and any other mode
            // ignores this action.
            if (updateMode == 1) //9:00、18:00，各更新一次
            {
                if ((hour == 9 || hour == 18) && minute == 0) 
                {
                    Logger.d("CaiYinLog", "彩印定时更新广播接收器：9:00、18:00各更新一次---> 开始更新");
                    updateDone = 0;
                    startUpdate(context);
                }                
            }
            else if (updateMode == 2)  //每天更新一次（每天0:00）
            {
                if (hour == 0 && minute == 0) 
                {
                    Logger.d("CaiYinLog", "彩印定时更新广播接收器：每天更新一次（每天0:00）---> 开始更新");
                    updateDone = 0;
                    startUpdate(context);
                }
            }
        }
        else if(intent.getAction().equals("com.melvenia.android.view.RegularlyUpdateTwoHour")) //2小时更新广播
        {
            refreshTimeState();
            // Only mode 0 reacts to this action, and with no clock check, so every delivery starts
            // an update.
            if (updateMode == 0) //两小时更新一次
            {
                Logger.d("CaiYinLog", "彩印定时更新广播接收器：两小时更新一次---> 开始更新");
                updateDone = 0;
                startUpdate(context);
            }
        }
        else if (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED") || intent.getAction().equals("android.intent.action.DATE_CHANGED") || intent.getAction().equals("android.intent.action.TIME_SET")) 
        {
            //监听到修改系统时间事件, 重新开启定时更新
            Logger.d("CaiYinLog", "彩印定时更新广播接收器：监听到修改系统时间事件,重新开启定时更新");
            // The schedule is rebuilt because the slot checks above compare against wall-clock
            // time.
            CmdmApplication.getInstance().initCaiYinRegularlyUpdate();
        }
    }
    
    /**
     * Reads the hour (0 to 23) and minute (0 to 59) in the default time zone plus the stored mode;
     * onReceive calls it before every mode check.
     */
    private void refreshTimeState()
    {
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minute = Calendar.getInstance().get(Calendar.MINUTE);
        
        Logger.d("CaiYinLog", "彩印定时更新广播接收器：hour---> " + hour + "; minute---> " + minute);
        
        updateMode = ThemeManager.getRegularlyUpdateMode();
        Logger.d("CaiYinLog", "彩印定时更新广播接收器：用户选择的定时更新方式更新方式---> " + updateMode);
    }
    
    private void startUpdate(Context context)
    {
        BackgroundExecutor.execute(new Runnable(){

            @Override
            public void run()
            {
            }
        });
    }
    
}
