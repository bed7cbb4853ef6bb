/*
 * Reads and writes a lottery theme as JSON in the melvenia_lottery preferences, and fetches the
 * server's current theme through lottery_theme. loadRemote saves nothing, so a caller must pass
 * its result to save before loadLocal returns it. Each call fetches the preferences from the
 * application context anew.
 */
package com.melvenia.android.model.data;

import com.melvenia.android.model.bean.lottery.LotteryThemeInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionResult;

import android.content.Context;

import java.io.IOException;

/**
 * 抽奖方案：服务器的当前方案（接口 lottery_theme）与本地保存的方案
 */
public class LotteryThemeLoader extends BaseDao {

    private static final String PREFS = "melvenia_lottery";
    private static final String KEY = "lottery_theme";

    /** 本地保存的方案，没有时为null */
    public LotteryThemeInfo loadLocal() {
        String json = CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            // Unparseable JSON gives null, the same as nothing saved.
            return mapper.readValue(json, LotteryThemeInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    /** 服务器的当前方案；没有或请求失败时为null */
    public LotteryThemeInfo loadRemote() {
        ActionResult<LotteryThemeInfo> result = getData("lottery_theme", LotteryThemeInfo.class);
        return result.isSuccess() ? result.getData() : null;
    }

    /** 保存方案（替换本地的） */
    public void save(LotteryThemeInfo info) {
        // A null theme is ignored, so save cannot clear the stored one.
        if (info == null) {
            return;
        }
        try {
            CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY, mapper.writeValueAsString(info)).apply();
        } catch (IOException e) {
            // 保存失败时保留原来的方案
        }
    }
}
