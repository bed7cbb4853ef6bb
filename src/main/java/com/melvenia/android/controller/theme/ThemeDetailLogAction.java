/*
 * Fetches theme detail for the page it was built with: action works out the params and asks the
 * page's logic for the detail, and actionBack keeps a successful ThemeDetailInfo on the page,
 * gives the view the raw result, then triggers the tab build.
 */
package com.melvenia.android.controller.theme;

import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.logic.ThemeDetailLogic;
import com.melvenia.log.ViewActionParam;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 主题详情：取主题详情（参数为 {频道, 主题id}，可包在ViewActionParam中），结果记在页面并交给视图；
 * 成功时再以ThemeDetailViewAction建各标签的页
 */
public class ThemeDetailLogAction implements Action<Object, Object> {

    private final ThemeDetailFragmentActivity page;
    private final String opusId;

    public ThemeDetailLogAction(ThemeDetailFragmentActivity page, String opusId) {
        this.page = page;
        this.opusId = opusId;
    }

    @Override
    public int getActionId() {
        return ThemeDetailLogic.ACTION_DETAIL;
    }

    @Override
    public void action(Object params) {
        // A ViewActionParam is unwrapped first; anything that is still not a String[] is replaced
        // by the page's channel and the opus id given at construction.
        Object values = params instanceof ViewActionParam ? ((ViewActionParam) params).getParam() : params;
        if (!(values instanceof String[])) {
            values = new String[] {page.channelId, opusId};
        }
        if (page.logicBase != null) {
            page.logicBase.request(ThemeDetailLogic.ACTION_DETAIL, values);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        if (page.baseView == null) {
            return;
        }
        if (result != null && result.isSuccess() && result.getData() instanceof ThemeDetailInfo) {
            page.themeDetailInfo = (ThemeDetailInfo) result.getData();
        }
        page.baseView.response(ThemeDetailLogic.ACTION_DETAIL, result);
        // Tests the stored info rather than this result, so a failed reload still rebuilds the
        // tabs from an earlier successful detail.
        if (page.themeDetailInfo != null) {
            page.viewAction(ThemeDetailViewAction.ACTION_ID, page.themeDetailInfo);
        }
    }
}
