/*
 * Favor and cancel-favor actions for a theme: action finds the theme detail page in front and asks
 * its logic to run the request, and actionBack shows a toast on failure or reloads the detail on
 * success so the favor state shown is refreshed. Both methods look the page up again on each call
 * instead of holding it, because an enum constant outlives any single page.
 */
package com.melvenia.android.controller.theme;

import android.content.Context;

import com.melvenia.android.model.logic.ThemeDetailLogic;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.log.ViewActionParam;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 主题详情中的收藏与取消收藏（参数为 {频道, 主题id}）：在当前的主题详情页面请求，成功后重新取详情，
 * 失败时提示原因
 */
public enum ThemeDetailAction implements Action<Object, Object> {

    FAVOR(ThemeDetailLogic.ACTION_FAVOR),

    CANCEL_FAVOR(ThemeDetailLogic.ACTION_CANCEL_FAVOR);

    private final int actionId;

    ThemeDetailAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    /**
     * Returns null when the foreground activity isn't a theme detail page, for example after the
     * user left before the reply arrived.
     */
    private static ThemeDetailFragmentActivity currentPage() {
        Context context = CmdmApplication.getInstance().getCurrentActivityContext();
        return context instanceof ThemeDetailFragmentActivity ? (ThemeDetailFragmentActivity) context : null;
    }

    @Override
    public void action(Object params) {
        ThemeDetailFragmentActivity page = currentPage();
        if (page == null || page.logicBase == null) {
            return;
        }
        // A String[] param is used as is; any other param falls back to the page's own channel and
        // opus ids.
        page.logicBase.request(actionId, params instanceof String[] ? params
                : new String[] {page.channelId, page.opusId});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        ThemeDetailFragmentActivity page = currentPage();
        // A failed result with an empty or null message ends silently, with no toast.
        if (result == null || !result.isSuccess()) {
            if (result != null && result.message != null && result.message.length() > 0) {
                ToastUtil.showToast(result.message);
            }
            return;
        }
        if (page != null) {
            page.viewAction(ThemeDetailLogic.ACTION_DETAIL,
                    ViewActionParam.getInstance(new String[] {page.channelId, page.opusId}, true));
        }
    }
}
