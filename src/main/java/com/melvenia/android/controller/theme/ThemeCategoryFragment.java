/*
 * Theme channel tab that lists categories: it binds the theme channel id at construction and its
 * load returns the rows from the shared category loader.
 */
package com.melvenia.android.controller.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 主题频道的栏目：分类，点分类列出其作品
 */
@SuppressLint("ValidFragment")
public class ThemeCategoryFragment extends ChannelTabFragment {

    public ThemeCategoryFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.THEME.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadCategory();
    }
}
