/*
 * Serves the personal-space screen. Actions 10000, 10001 and 60009 each make one BaseDao request.
 * 10000 also stores the fetched user in UserManager. 10001 and 60009 call the same space-info
 * endpoint: 10001 returns only its item list, wrapped in a BaseListBean, while 60009 returns the
 * whole MyZone. Subclasses reuse the protected dao and extend onRequest.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.user.UserManager;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 我的漫客的请求：10000 用户信息（取回后保存为当前用户资料）；10001 功能列表；60009 积分漫币余额和功能列表（MyZone）
 */
public class DefaultRequestHandler extends ActionHandler {

    /** 用户信息 */
    public static final int QUERY_USER_INFO = 10000;
    /** 功能列表 */
    public static final int QUERY_ZONE_LIST = 10001;
    /** 余额和功能列表 */
    public static final int QUERY_MY_ZONE = 60009;

    /**
     * Protected so subclasses such as AvatarRequestHandler can send their own requests through it.
     */
    protected final BaseDao dao = new BaseDao();

    public DefaultRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case QUERY_USER_INFO:
                return queryUserInfo();
            case QUERY_ZONE_LIST: {
                ActionResult<MyZone> zone = dao.getBean("query_my_space_info", MyZone.class);
                BaseListBean<MyZoneItem> list = null;
                if (zone.isSuccess() && zone.getData() != null) {
                    list = new BaseListBean<MyZoneItem>();
                    list.list = zone.getData().list;
                }
                // The source result's code and message are kept, so a failure still shows the
                // server's message with a null list.
                return new ActionResult<BaseListBean<MyZoneItem>>(zone.code, zone.message, list);
            }
            case QUERY_MY_ZONE:
                return dao.getBean("query_my_space_info", MyZone.class);
            default:
                return null;
        }
    }

    /**
     * 当前用户的资料，成功时同时保存到UserManager
     */
    ActionResult<UserInfo> queryUserInfo() {
        ActionResult<LoginInfo> login = dao.getBean("query_user_info", LoginInfo.class);
        UserInfo user = login.getData() != null ? login.getData().user_info : null;
        // UserManager is only updated when the request succeeded and actually carried user_info.
        if (login.isSuccess() && user != null) {
            UserManager.setUserInfo(user);
            return new ActionResult<UserInfo>(ActionResult.SUCCESS, login.message, user);
        }
        // A successful response without user_info is turned into code 1. A failed one keeps its
        // own code. Either way, a null message becomes the default load-failure text.
        return new ActionResult<UserInfo>(login.isSuccess() ? 1 : login.code,
                login.message != null ? login.message : "用户信息加载失败", null);
    }
}
