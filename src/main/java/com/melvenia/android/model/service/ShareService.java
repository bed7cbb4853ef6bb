/*
 * Fetches the share content for a share id, and reports a completed share with the same id and the
 * target platform. Each is one BaseDao call whose result is passed back untouched.
 */
package com.melvenia.android.model.service;

import com.melvenia.android.model.bean.ShareInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 网页（PBS）中的分享：取分享内容（接口 share_info，share_id），分享后上报（接口 share_submit，id、type）
 */
public class ShareService extends BaseDao {

    public ActionResult<ShareInfo> getShareInfo(String shareId) {
        return getBean("share_info", ShareInfo.class, "share_id", shareId);
    }

    /**
     * @param shareType 分享到的平台
     */
    public ActionResult<BaseBean> reportShare(String shareId, String shareType) {
        return postBean("share_submit", BaseBean.class, "id", shareId, "type", shareType);
    }
}
