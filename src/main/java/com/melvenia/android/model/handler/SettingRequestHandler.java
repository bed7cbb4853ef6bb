/*
 * Loads the message settings with one GET and saves them by posting one update per (type id,
 * status) pair, stopping at the first failure.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 消息设置页面（channel.settings.SettingNotificationActivity）的请求：
 * <ul>
 * <li>66002：消息设置列表（MessageSettingList；接口 message_setting_list）</li>
 * <li>66001 {类型id1, 状态1, 类型id2, 状态2 ...}：保存各项设置（接口 update_message_setting，逐项提交，
 * 遇到失败即停）；结果的data为最后一次提交的结果（ActionResult&lt;BaseBean&gt;）</li>
 * </ul>
 */
public class SettingRequestHandler extends ActionHandler {

    public static final int ACTION_SAVE = 66001;
    public static final int ACTION_LOAD = 66002;

    private final BaseDao dao = new BaseDao();

    public SettingRequestHandler(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case ACTION_LOAD:
                return dao.getBean("message_setting_list", MessageSettingList.class);
            case ACTION_SAVE:
                // With null params or fewer than two entries, no request is made and this code-1
                // result is what gets returned.
                ActionResult<BaseBean> last = new ActionResult<BaseBean>(1, "no setting", null);
                // Params are read in pairs and an odd trailing entry is ignored; e.g.
                // {"3","1","5","0","9"} posts (3, 1) and (5, 0) only.
                for (int i = 0; params != null && i + 1 < params.length; i += 2) {
                    last = dao.postBean("update_message_setting", BaseBean.class, "channel_id", params[i],
                            "status", params[i + 1]);
                    // Pairs before a failure are already saved on the server, and later pairs are
                    // never sent.
                    if (!last.isSuccess()) {
                        break;
                    }
                }
                return new ActionResult<ActionResult<BaseBean>>(last.code, last.message, last);
            default:
                return null;
        }
    }
}
