/*
 * Holds only a final feature id, set once when the module is built.
 */
package com.melvenia.android.controller.topic;

import com.brinevik.framwork.FragmentModule;

/**
 * 专题详情分页中的"作品"模块：专题id（作品按它取）
 */
public class TopicWorksModule extends FragmentModule {

    public final String featureId;

    public TopicWorksModule(String featureId) {
        this.featureId = featureId;
    }
}
