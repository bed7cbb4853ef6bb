/*
 * Saves and restores which of the local page's four tabs is selected, storing one index in private
 * SharedPreferences; loadFlags turns that index into a single "1" among "0" flags.
 */
package com.melvenia.android.model.logic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地页面（LocalActivity）先选中哪个标签：四项依次为 漫画、动画、主题、故事，"1"为选中。
 * 取上次离开时所在的标签（saveSelected 记下），还没有记过时选中漫画。
 */
public class LocalConfigLoader {

    private static final String PREFS = "melvenia_local";
    private static final String KEY = "selected_tab";
    /** 标签数 */
    public static final int TAB_COUNT = 4;

    private final SharedPreferences preferences;

    /**
     * @param host    页面（不使用，只为与页面的其它加载器一致）
     * @param context 用于读写本地设置
     */
    public LocalConfigLoader(Object host, Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String[] loadFlags() {
        // With nothing saved the index is 0; a stored value outside 0..3 would leave every flag
        // "0".
        int selected = preferences.getInt(KEY, 0);
        String[] flags = new String[TAB_COUNT];
        for (int i = 0; i < TAB_COUNT; i++) {
            flags[i] = i == selected ? "1" : "0";
        }
        return flags;
    }

    /** 记下所在的标签（0 漫画，1 动画，2 主题，3 故事） */
    public void saveSelected(int index) {
        // Out-of-range indexes are ignored, so only 0..3 is ever written here; apply() writes the
        // value in the background.
        if (index >= 0 && index < TAB_COUNT) {
            preferences.edit().putInt(KEY, index).apply();
        }
    }
}
