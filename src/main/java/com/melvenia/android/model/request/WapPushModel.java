/*
 * Fetches a pushed work's play or detail information by push id. The two public methods differ
 * only in the type sent, "play" or "detail". Each request also carries the session user id.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.model.bean.cartoon.WapPushItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;

/**
 * WAP推送的作品（PbsActivity）：按推送的id取作品的播放或详情信息（接口 wap_push，id、type=play/detail）。
 * 不能在客户端打开时应答带 wap_url，由页面打开该网页。
 */
public class WapPushModel extends BaseDao {

    public ActionResult<WapPushItem> requestPlay(String id) {
        return request(id, "play");
    }

    public ActionResult<WapPushItem> requestDetail(String id) {
        return request(id, "detail");
    }

    private ActionResult<WapPushItem> request(String id, String type) {
        ActionResult<WapPushItem> result = getBean("wap_push", WapPushItem.class, "id", id, "type", type,
                "user_id", UserSession.getUserId());
        // 带 wap_url 的失败应答也要交给页面（由页面打开网页），所以保留应答
        return result;
    }
}
