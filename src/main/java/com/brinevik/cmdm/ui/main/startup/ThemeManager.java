/*
 * Holds one process-wide theme state: whether a downloaded theme is active, its code, and its tab
 * drawables. On first getInstance the code comes from the very-first config entity when that
 * exists, else from the last code ThemeHelper saved. A code is applied only if storage reports
 * that the theme exists, and every apply or clear writes the result back as the last code. When a
 * theme is active its tab drawables are loaded; a theme whose drawables don't match the tab count
 * is cleared and deleted in the background. The getters read backgrounds and title colors from
 * storage by the current code.
 */
package com.brinevik.cmdm.ui.main.startup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.brinevik.cmdm.entity.themes.VeryFirstConfigEntity;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理器
 */
public class ThemeManager {
    private static ThemeManager instance;

    /**
     * 主题是否激活
     */
    private boolean themeActive = false;

    /**
     * 最后一次主题编号
     */
    private String themeCode = "";

    /**
     * 最后一次主题资源图
     */
    private List<Drawable> drawables;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 主题存储
     */
    private ThemeHelper storage;

    /**
     * storage must be set before init(), since every step of init reads it.
     */
    private ThemeManager(Context context) {
        this.context = context;
        storage = new ThemeHelper(this.context);
        init();
    }

    /**
     * The context is used only when the instance is first created. Later calls return the existing
     * instance and ignore their argument until release() resets it.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager(context);
                }
            }
        }
        return instance;
    }

    private void init() {
        applyStoredTheme();
        if (themeActive) {
            loadThemeResources();
        }
    }

    private void applyStoredTheme() {
        // A non-null config entity decides alone: an empty code there clears the theme even if a
        // last code is stored.
        VeryFirstConfigEntity veryFirstConfigEntity = UserInfoManager.getVeryFirstConfigEntity();
        if (veryFirstConfigEntity != null) {
			PrintLog.e("ThemeManager","veryFirstConfigEntity有值themeCode="+veryFirstConfigEntity.getThemeCode());
            if (!TextUtils.isEmpty(veryFirstConfigEntity.getThemeCode())) {
                applyTheme(veryFirstConfigEntity.getThemeCode());
            } else {
                clearTheme();
            }
        } else {
			PrintLog.e("ThemeManager","veryFirstConfigEntity为空");
			String lastThemeCode = ThemeHelper.getLastThemeCode();
			if (!TextUtils.isEmpty(lastThemeCode)) {
				applyTheme(lastThemeCode);
			} else {
				clearTheme();
			}
        }
    }

    /**
     * Runs only when applyStoredTheme left a theme active.
     */
    private void loadThemeResources() {
        drawables = new ArrayList<>();
        drawables = storage.loadTabDrawables(themeCode);
        // 资源无效时在后台删除主题并清除
        if (!hasValidResources()) {
            // Copied before clearTheme(), which resets themeCode to an empty string, so the delete
            // still targets the rejected theme.
            final String invalidThemeCode = themeCode;
            clearTheme();
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
					PrintLog.e("ThemeManager","执行删除主题"+invalidThemeCode);
                    storage.deleteTheme(invalidThemeCode);
                }
            });
        }
    }

    private void applyTheme(String themeCode) {
        // A code whose theme isn't in storage is treated like no theme, and the empty code is
        // saved as the last code.
        if (storage.isThemeExist(themeCode)) {
            // 保存主题
            saveTheme(themeCode);
        } else {
            // 清除主题
            clearTheme();
        }
    }

    private void saveTheme(String themeCode) {
        this.themeActive = true;
        this.themeCode = themeCode;
        ThemeHelper.saveLastThemeCode(themeCode);
    }

    /**
     * Also persists the empty code, so on the next start the fallback path finds no last theme.
     */
    private void clearTheme() {
        this.themeActive = false;
        this.drawables = null;
        this.themeCode = "";
        ThemeHelper.saveLastThemeCode(themeCode);
    }

    /**
     * Reads from storage on every call using the current themeCode, including the empty one left
     * after a clear.
     */
    public Drawable getDrawable(ThemeHelper.TabBackgroundType tabBackgroundType) {
        return storage.loadBackground(themeCode, tabBackgroundType);
    }

    public ColorStateList getColorStateList() {
        return storage.loadTitleColors(themeCode);
    }

    public List<Drawable> getDrawables() {
        return drawables;
    }

    public String getThemeCode() {
        return themeCode;
    }

    /**
     * 是否有有效资源
     */
    public boolean hasValidResources() {
        // Valid means active with exactly one drawable per tab title. If TAB_TITLES had 5 entries
        // and storage returned 4 drawables, this is false and loadThemeResources clears the theme.
        return themeActive && drawables != null && drawables.size() == MainActivity.TAB_TITLES.length;
    }

    public void clearCache() {
        storage.downloadThemeList();
    }

    /**
     * Clearing instance makes the next getInstance build a new manager, which re-reads the stored
     * theme with the context it is given.
     */
    public void release(){
        context = null;
        instance = null;
    }
}
