/*
 * Loads and saves the user's profile and keeps UserManager's copy in step. A successful load
 * replaces the stored UserInfo. A successful save writes the three edited fields onto the stored
 * object instead of fetching it again, and other ids return null.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.user.UserManager;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 个人设置的业务逻辑：-10001 取用户资料（UserInfo，同时保存为当前用户资料）；
 * -10004 {昵称, 性别, 签名} 保存资料，成功后同步本地资料
 */
public class PersonalSettingsLogic extends LogicBase {

    public static final int LOAD_USER = -10001;
    public static final int SAVE_USER = -10004;

    private final BaseDao dao = new BaseDao();

    public PersonalSettingsLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId == LOAD_USER) {
            // The profile arrives wrapped in a LoginInfo, and only its user_info field is used.
            ActionResult<LoginInfo> login = dao.getBean("query_user_info", LoginInfo.class);
            UserInfo user = login.getData() != null ? login.getData().user_info : null;
            // Both a success code and a non-null user are required; a success response without
            // user_info is reported as failure code 1.
            if (login.isSuccess() && user != null) {
                UserManager.setUserInfo(user);
                return new ActionResult<UserInfo>(ActionResult.SUCCESS, login.message, user);
            }
            // The fixed message is used only when the server sent none.
            return new ActionResult<UserInfo>(1, login.message != null ? login.message : "用户资料加载失败", null);
        }
        if (actionId == SAVE_USER) {
            // Anything other than a String array counts as no values, so all three fields take
            // their defaults: empty nick, sex "0" and empty signature.
            String[] values = params instanceof String[] ? (String[]) params : new String[0];
            String nick = BaseDao.param(values, 0, "");
            String sex = BaseDao.param(values, 1, "0");
            String signature = BaseDao.param(values, 2, "");
            ActionResult<BaseBean> result = dao.postBean("update_user_info", BaseBean.class, "nick_name", nick, "sex", sex,
                    "signature", signature);
            // The local copy changes only after the server accepts the save, so a failed save
            // leaves the cached profile as it was.
            if (result.isSuccess()) {
                UserInfo user = UserManager.getUserInfo();
                // The object from UserManager is changed in place, so every holder of that same
                // instance sees the new values.
                user.nick_name = nick;
                user.sex = sex;
                user.signature = signature;
            }
            return result;
        }
        return null;
    }
}
