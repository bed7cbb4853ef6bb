/*
 * Turns each theme-detail action into one call on the theme id from the second parameter. The
 * detail fetch also sends the channel, while subscribe, unsubscribe, favourite and unfavourite are
 * posts. The user id is read from UserSession on every request, and unknown action ids return
 * null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 主题详情页面（channel.theme.detail.ThemeDetailActivity）的请求，参数都是 {频道, 主题id, ...}：
 * <ul>
 * <li>10000：主题详情（ThemeDetailInfo；接口 theme_info）</li>
 * <li>40003 / 40004：订阅 / 取消订阅（接口 add_subscribe / delete_subscribe）</li>
 * <li>40007 / 40006：收藏 / 取消收藏（接口 add_clt / delete_clt）</li>
 * </ul>
 */
public class ThemeDetailRequestHandler extends ActionHandler {

    private final BaseDao dao = new BaseDao();

    public ThemeDetailRequestHandler(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        String channelId = BaseDao.param(params, 0, "");
        String themeId = BaseDao.param(params, 1, "");
        // Passed through as is, so a null from UserSession is handed to BaseDao unchanged.
        String userId = UserSession.getUserId();
        switch (actionId) {
            case 10000:
                return dao.getBean("theme_info", ThemeDetailInfo.class, "theme_id", themeId, "channel_id", channelId,
                        "user_id", userId);
            case 40003:
                return dao.postBean("add_subscribe", BaseBean.class, "item_id", themeId, "uid", userId);
            case 40004:
                return dao.postBean("delete_subscribe", BaseBean.class, "item_id", themeId, "uid", userId);
            case 40007:
                // The favourite calls key the theme as cmcc_mark instead of item_id; adding sends
                // the user as user_id, while removing sends uid.
                return dao.postBean("add_clt", BaseBean.class, "cmcc_mark", themeId, "user_id", userId);
            case 40006:
                return dao.postBean("delete_clt", BaseBean.class, "cmcc_mark", themeId, "uid", userId);
            default:
                return null;
        }
    }
}
