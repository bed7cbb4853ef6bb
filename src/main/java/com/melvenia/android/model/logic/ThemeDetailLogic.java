/*
 * Sends the theme detail page's three requests to the server: the detail by GET, and adding or
 * removing a favorite by POST. All three use the theme id at index 1 and the session's user. The
 * channel id at index 0 is sent only with the detail request.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 主题详情（controller.theme.ThemeDetailFragmentActivity）的请求，参数都是 {频道, 主题id}：
 * <ul>
 * <li>-10000：主题详情（ThemeDetailInfo；接口 theme_info）</li>
 * <li>40007 / 40006：收藏 / 取消收藏（接口 add_clt / delete_clt）</li>
 * </ul>
 */
public class ThemeDetailLogic extends LogicBase {

    public static final int ACTION_DETAIL = -10000;
    public static final int ACTION_FAVOR = 40007;
    public static final int ACTION_CANCEL_FAVOR = 40006;

    private final BaseDao dao = new BaseDao();

    public ThemeDetailLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // Non-array params count as empty, so both ids fall back to "".
        String[] values = params instanceof String[] ? (String[]) params : new String[0];
        String channelId = BaseDao.param(values, 0, "");
        String themeId = BaseDao.param(values, 1, "");
        switch (actionId) {
            case ACTION_DETAIL:
                return dao.getBean("theme_info", ThemeDetailInfo.class, "theme_id", themeId, "channel_id", channelId,
                        "user_id", UserSession.getUserId());
            case ACTION_FAVOR:
                // The theme id goes in the cmcc_mark field for both favorite calls.
                return dao.postBean("add_clt", BaseBean.class, "cmcc_mark", themeId, "user_id", UserSession.getUserId());
            case ACTION_CANCEL_FAVOR:
                // This endpoint takes the user under "uid", while the add endpoint takes it under
                // "user_id".
                return dao.postBean("delete_clt", BaseBean.class, "cmcc_mark", themeId, "uid", UserSession.getUserId());
            default:
                return null;
        }
    }
}
