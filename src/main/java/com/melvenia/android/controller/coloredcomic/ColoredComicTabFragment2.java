/*
 * The colored-comic channel's latest-works tab. The channel id is fixed to colored comic, and
 * loading delegates to ChannelTabFragment.loadLatest to build the list rows.
 */
package com.melvenia.android.controller.coloredcomic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 彩漫频道的栏目：最新作品
 */
@SuppressLint("ValidFragment")
public class ColoredComicTabFragment2 extends ChannelTabFragment {

    public ColoredComicTabFragment2(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.COLOREDCOMIC.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadLatest();
    }
}
