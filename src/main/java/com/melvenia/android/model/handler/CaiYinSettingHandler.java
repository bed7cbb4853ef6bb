/*
 * Handles the colour-print (caiyin) settings screen. It mixes local state with server calls.
 * Whether timed updates are on and the last update time are kept in a private SharedPreferences
 * file, while the update mode is read and written through ThemeManager. Switching or changing the
 * mode reschedules or cancels the alarms through schedule(). The record list, single delete and
 * clear-all go to the server with the current user id. Clear-all first fetches the list and then
 * sends one delete with every setting id.
 */
package com.melvenia.android.model.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melvenia.android.model.bean.CaiYinRecordInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.ThemeManager;

import org.codehaus.jackson.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 彩印设置页面（channel.settings.CaiYinSettingActivity）的请求：
 * <ul>
 * <li>32000 读取彩印设置（本机）：结果为 {@link Setting}</li>
 * <li>32001 立即更新彩印：从服务器取用户的彩印设置（接口 caiyin_record_list），成功时记下更新时间；
 * 结果为 BaseListBean&lt;CaiYinRecordInfo&gt;</li>
 * <li>32002 {"1"/"0"} 彩印定时更新的开关：打开时按更新方式启动定时更新（CmdmApplication.initCaiYinRegularlyUpdate），
 * 关闭时取消定时更新；结果为 {@link Setting}</li>
 * <li>32003 {"0"/"1"/"2"} 定时更新方式：0每两小时，1每天9:00、18:00，2每天0:00（ThemeManager.setCaiYinType /
 * setRegularlyUpdateMode，打开时重新安排定时更新）；结果为 {@link Setting}</li>
 * <li>32004 彩印设置记录（接口 caiyin_record_list，不改更新时间）</li>
 * <li>32005 {设置id} 删除一条彩印设置记录（接口 delete_caiyin_record）</li>
 * <li>32006 清空彩印设置记录：取出用户的全部记录后一并删除（接口 delete_caiyin_record）</li>
 * </ul>
 */
public class CaiYinSettingHandler extends ActionHandler {

    public static final int ACTION_LOAD_SETTING = 32000;
    public static final int ACTION_UPDATE = 32001;
    public static final int ACTION_SWITCH = 32002;
    public static final int ACTION_UPDATE_TIME = 32003;
    public static final int ACTION_RECORD_LIST = 32004;
    public static final int ACTION_DELETE_RECORD = 32005;
    public static final int ACTION_CLEAR_RECORDS = 32006;

    /** 定时更新的广播（CaiYinAlarmReceiver 接收，CmdmApplication 安排） */
    static final String ACTION_REGULARLY_UPDATE = "com.melvenia.android.view.RegularlyUpdate";
    /**
     * This is the second alarm action; schedule(false) cancels both this one and
     * ACTION_REGULARLY_UPDATE.
     */
    static final String ACTION_REGULARLY_UPDATE_TWO_HOUR = "com.melvenia.android.view.RegularlyUpdateTwoHour";

    private static final String PREFS = "caiyin_setting";
    private static final String KEY_ON = "regularlyUpdateOn";
    private static final String KEY_LAST_UPDATE = "lastUpdateTime";

    private final BaseDao dao = new BaseDao();

    /**
     * 本机的彩印设置：定时更新是否打开、更新方式（0/1/2）、上次更新的时间（没有更新过时为空）
     */
    public static class Setting {
        public final boolean on;
        public final int updateType;
        public final String lastUpdate;

        public Setting(boolean on, int updateType, String lastUpdate) {
            this.on = on;
            this.updateType = updateType;
            this.lastUpdate = lastUpdate;
        }
    }

    public CaiYinSettingHandler(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    private Context appContext() {
        // This falls back to the global application context when the handler was built without
        // one.
        return context != null ? context.getApplicationContext() : CmdmApplication.getAppcationContext();
    }

    private SharedPreferences prefs() {
        return appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Setting setting() {
        SharedPreferences prefs = prefs();
        // If the switch was never set, timed update reads as on; if no update has happened yet,
        // the last-update time reads as "".
        return new Setting(prefs.getBoolean(KEY_ON, true), ThemeManager.getCaiYinType(),
                prefs.getString(KEY_LAST_UPDATE, ""));
    }

    /**
     * A signed-out user is sent as an empty user_id rather than null.
     */
    private static String userId() {
        String userId = UserSession.getUserId();
        return userId == null ? "" : userId;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case ACTION_LOAD_SETTING:
                return new ActionResult<Setting>(0, setting());
            case ACTION_UPDATE: {
                ActionResult<BaseListBean<CaiYinRecordInfo>> result = records();
                if (result.isSuccess()) {
                    // The time is stored to the minute in yyyy-MM-dd HH:mm, only after the server
                    // list was fetched successfully.
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    // commit writes synchronously, so a setting() call made right after this sees
                    // the new time.
                    prefs().edit().putString(KEY_LAST_UPDATE, now).commit();
                }
                return result;
            }
            case ACTION_SWITCH: {
                // Only the string "1" turns updates on; a missing parameter or any other value
                // turns them off.
                boolean on = "1".equals(BaseDao.param(params, 0, "0"));
                prefs().edit().putBoolean(KEY_ON, on).commit();
                schedule(on);
                return new ActionResult<Setting>(0, setting());
            }
            case ACTION_UPDATE_TIME: {
                int type;
                try {
                    type = Integer.parseInt(BaseDao.param(params, 0, ""));
                } catch (NumberFormatException e) {
                    // Both a non-number and a number outside 0 to 2 return code 1 with the
                    // unchanged setting, so the screen can show the current value again.
                    return new ActionResult<Setting>(1, "bad update type", setting());
                }
                if (type < 0 || type > 2) {
                    return new ActionResult<Setting>(1, "bad update type", setting());
                }
                ThemeManager.setCaiYinType(type);
                // The same value goes to both ThemeManager setters, so the mode shown and the mode
                // scheduled stay the same.
                ThemeManager.setRegularlyUpdateMode(type);
                // This reschedules with the current switch; when updates are off, it only cancels
                // the alarms again.
                schedule(setting().on);
                return new ActionResult<Setting>(0, setting());
            }
            case ACTION_RECORD_LIST:
                return records();
            case ACTION_DELETE_RECORD:
                return delete(BaseDao.param(params, 0, ""));
            case ACTION_CLEAR_RECORDS: {
                ActionResult<BaseListBean<CaiYinRecordInfo>> result = records();
                if (!result.isSuccess()) {
                    return result;
                }
                StringBuilder ids = new StringBuilder();
                BaseListBean<CaiYinRecordInfo> bean = result.getData();
                if (bean != null && bean.list != null) {
                    for (CaiYinRecordInfo record : bean.list) {
                        // Ids are joined with commas; records 7 and 9 give "7,9".
                        ids.append(ids.length() > 0 ? "," : "").append(record.getSettingId());
                    }
                }
                // With no records, success is returned and no delete request is sent.
                if (ids.length() == 0) {
                    return new ActionResult<Object>(0, null);
                }
                return delete(ids.toString());
            }
            default:
                return null;
        }
    }

    private ActionResult<BaseListBean<CaiYinRecordInfo>> records() {
        return dao.getBean("caiyin_record_list", new TypeReference<BaseListBean<CaiYinRecordInfo>>() {
        }, "user_id", userId());
    }

    private ActionResult<BaseBean> delete(String settingIds) {
        return dao.postBean("delete_caiyin_record", BaseBean.class, "setting_ids", settingIds, "user_id", userId());
    }

    /**
     * 打开时按当前更新方式安排定时更新，关闭时取消两种定时更新的广播
     */
    private void schedule(boolean on) {
        if (on) {
            // Turning on hands scheduling to CmdmApplication, which picks the alarm from the
            // current mode.
            CmdmApplication.getInstance().initCaiYinRegularlyUpdate();
            return;
        }
        Context app = appContext();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel only removes an alarm whose PendingIntent matches, so the action and
        // request code 0 here must match the ones the alarm was set with.
        alarmManager.cancel(PendingIntent.getBroadcast(app, 0, new Intent(ACTION_REGULARLY_UPDATE), 0));
        alarmManager.cancel(PendingIntent.getBroadcast(app, 0, new Intent(ACTION_REGULARLY_UPDATE_TWO_HOUR), 0));
    }
}
