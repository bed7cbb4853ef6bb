/*
 * Handles the colored comic detail and send requests, both reading their fields from a String[]
 * param. The detail action is a GET of colored_comic_base_info keyed by cmcc_mark, and the send
 * action is a POST of send_colored_comic with the phone list, the message and the items; other
 * action ids give null.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.coloredComic.ColoredComicDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 彩漫详情（controller.coloredcomic.ColoredComicDetailActivity 及其联系人页面）的请求：
 * <ul>
 * <li>5 {作品id}：彩漫详情（ColoredComicDetailInfo；接口 colored_comic_base_info）</li>
 * <li>6 {手机号（逗号相连）, 附言, 作品项}：发送彩漫（接口 send_colored_comic）</li>
 * </ul>
 */
public class ColoredComicLogic extends LogicBase {

    public static final int ACTION_DETAIL = 5;
    public static final int ACTION_SEND = 6;

    private final BaseDao dao = new BaseDao();

    public ColoredComicLogic(ViewActionHandler viewActionHandler, Context context) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // A single non-array param becomes a one-element array, so for the send action it fills
        // only phones_num, while body and items take the empty default; a null param becomes {""}.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        switch (actionId) {
            case ACTION_DETAIL:
                return dao.getBean("colored_comic_base_info", ColoredComicDetailInfo.class, "cmcc_mark",
                        BaseDao.param(values, 0, ""));
            case ACTION_SEND:
                return dao.postBean("send_colored_comic", BaseBean.class, "phones_num", BaseDao.param(values, 0, ""),
                        "body", BaseDao.param(values, 1, ""), "items", BaseDao.param(values, 2, ""));
            default:
                return null;
        }
    }
}
