/*
 * Loads a cartoon feature's detail. It first puts the view into its loading state, then asks the
 * page to request the detail model for this feature id, and passes whatever comes back to the view
 * as the detail result.
 */
package com.melvenia.android.controller.cartoon;

import com.melvenia.android.model.logic.TopicDetailModel;
import com.melvenia.android.view.TopicDetailView;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseFragmentActivity;

/**
 * 漫画专题详情：取专题信息和子专题（第一页），结果作为详情（TopicDetailView.ACTION_DETAIL）交给视图
 */
public class FeatureDetailAction implements ActivityRequest<Object, Object> {

    private final BaseFragmentActivity page;
    private final String featureId;

    public FeatureDetailAction(BaseFragmentActivity page, String featureId) {
        this.page = page;
        this.featureId = featureId;
    }

    @Override
    public int getActionId() {
        return TopicDetailModel.ACTION_DETAIL;
    }

    @Override
    public void action(Object params) {
        // The loading state is shown before the request, so the view has something to show while
        // it waits.
        page.getBaseView().response(TopicDetailView.ACTION_LOADING, null);
        // The two trailing "1" arguments go to the model unchanged, after the feature id.
        page.request(TopicDetailModel.ACTION_DETAIL, new String[] {featureId, "1", "1"});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        // The result is passed on whatever its outcome, with no null or success check, so the view
        // handles failure.
        page.showResult(TopicDetailView.ACTION_DETAIL, result);
    }
}
