/*
 * Holds the feature id, intro text and context of the intro module; all three are final and set
 * once in the constructor.
 */
package com.melvenia.android.controller.topic;

import android.content.Context;

import com.brinevik.framwork.FragmentModule;

/**
 * 专题详情分页中的"介绍"模块：专题id、介绍文字与所在页面
 */
public class TopicIntroModule extends FragmentModule {

    public final String featureId;
    public final String intro;
    public final Context page;

    public TopicIntroModule(String featureId, String intro, Context page) {
        this.featureId = featureId;
        this.intro = intro;
        this.page = page;
    }
}
