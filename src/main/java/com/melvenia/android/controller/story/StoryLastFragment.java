/*
 * Story channel tab for the newest works: it fixes the story channel id and returns whatever rows
 * the shared latest-works loader produces.
 */
package com.melvenia.android.controller.story;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 故事频道的栏目：最新作品
 */
@SuppressLint("ValidFragment")
public class StoryLastFragment extends ChannelTabFragment {

    public StoryLastFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.STORY.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadLatest();
    }
}
