/*
 * Fetches the picture-show tab data through PictureDao for the refresh action. The constructor
 * issues that request once, so the page gets data without asking for it. Any exception becomes
 * code -1 carrying the exception's message.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.pictureShow.PictureShowListBean;
import com.melvenia.android.model.dao.httpImpl.PictureDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 图赏页面（PictureShowActivityByCS）的业务：取图片秀的分类标签及各分类的作品（接口 picture_show_tab），
 * 建好时就取一次，页面的刷新业务再取；结果交回页面的刷新业务（ACTION_REFRESH）
 */
public class PictureShowLogic extends LogicBase {

    /** 取分类标签，与页面刷新按钮（MyZoneView.ACTION_EDIT）同id */
    public static final int ACTION_REFRESH = -100003;

    public PictureShowLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
        // The request is issued after super, so the base class is set up before the first request.
        request(ACTION_REFRESH, null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_REFRESH) {
            return null;
        }
        try {
            PictureShowListBean bean = new PictureDao().getPictureShowTabItem();
            // The bean's code and message are always passed on, but the bean itself only on
            // success, so a failed response carries null data.
            return new ActionResult<PictureShowListBean>(bean.resCode, bean.resMsg, bean.isSuccess() ? bean : null);
        } catch (Exception e) {
            return new ActionResult<PictureShowListBean>(-1, e.getMessage(), null);
        }
    }
}
