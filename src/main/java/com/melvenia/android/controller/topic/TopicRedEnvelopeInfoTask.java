/*
 * Registered under the view id R.id.rlProgressWait, and when run it shows a null result under that
 * same id, ignoring params.
 */
package com.melvenia.android.controller.topic;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.controller.PageAction;

/**
 * 红包专题页面恢复时：视图显示"正在加载"（R.id.rlProgressWait），直到红包说明到达
 */
public class TopicRedEnvelopeInfoTask extends PageAction {

    public TopicRedEnvelopeInfoTask(BaseActivity activity) {
        super(activity, R.id.rlProgressWait);
    }

    @Override
    public void action(Object params) {
        activity.showResult(R.id.rlProgressWait, null);
    }
}
