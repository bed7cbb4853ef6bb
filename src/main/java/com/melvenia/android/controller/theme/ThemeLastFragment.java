/*
 * Theme channel tab for the newest works: it binds the theme channel id and returns the rows from
 * the shared latest-works loader.
 */
package com.melvenia.android.controller.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 主题频道的栏目：最新作品
 */
@SuppressLint("ValidFragment")
public class ThemeLastFragment extends ChannelTabFragment {

    public ThemeLastFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.THEME.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadLatest();
    }
}
