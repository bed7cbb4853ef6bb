/*
 * Toggles offline mode in UserSession and reports the new value back to the page as a successful
 * result.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.common.session.UserSession;
import com.melvenia.android.controller.PageCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：离线模式的开关（业务1048582，参数为Boolean）；离线时不向服务器请求，只看本地内容
 */
public class NetworkModeAction extends PageCallback {

    public static final int ACTION_ID = 1048582;

    public NetworkModeAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        // A Boolean parameter sets the mode directly. Anything else, including null, flips the
        // current mode, so offline becomes online.
        boolean offline = params instanceof Boolean ? (Boolean) params : !UserSession.isOfflineMode();
        UserSession.setOfflineMode(offline);
        activity.showResult(ACTION_ID, new ActionResult<Boolean>(ActionResult.SUCCESS, offline));
    }
}
