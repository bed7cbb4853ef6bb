/*
 * Loads a work's detail: the work id given as parameter goes to the activity's request under this
 * action's id, and actionBack passes whatever result arrives to showResult for the same id.
 */
package com.melvenia.android.controller.magic;


import com.melvenia.android.view.MagicDetailView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 彩绘详情（参数为作品id）：取详情（MagicDetailModel），结果交给视图
 */
public class MagicDetailLoadAction extends ActionBase<String, Object> {

    private final MagicDetailActivity activity;

    public MagicDetailLoadAction(MagicDetailActivity activity) {
        super(MagicDetailView.ACTION_DETAIL);
        this.activity = activity;
    }

    @Override
    public void action(String params) {
        activity.request(getActionId(), params);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        activity.showResult(getActionId(), result);
    }
}
