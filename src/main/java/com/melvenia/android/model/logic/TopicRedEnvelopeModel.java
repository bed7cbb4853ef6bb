/*
 * Serves one red-envelope activity chosen when the object is built. The activity id and the
 * new-envelope flag are stored once and sent with every request, so params are never read. The
 * detail request uses getData, and receiving uses postBean.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.HongbaoDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 红包专题（TopicRedEnvelopeActivity）的请求：
 * <ul>
 * <li>10000：活动的红包说明（应答的 data 为 HongbaoDetailInfo；接口 hongbao_detail，active_id，is_new 是否新红包）</li>
 * <li>10001：领取红包（接口 receive_hongbao，active_id）</li>
 * </ul>
 */
public class TopicRedEnvelopeModel extends TabMenuCallback {

    public static final int ACTION_DETAIL = 10000;
    public static final int ACTION_RECEIVE = 10001;

    private final BaseDao dao = new BaseDao();
    /**
     * Both values are final, so a different activity needs a new instance.
     */
    private final boolean newHongbao;
    private final String activeId;

    public TopicRedEnvelopeModel(ViewActionHandler viewActionHandler, boolean newHongbao, String activeId) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
        this.newHongbao = newHongbao;
        // Null becomes "", so requests never send a null activity id.
        this.activeId = activeId == null ? "" : activeId;
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        switch (actionId) {
            case ACTION_DETAIL:
                // The flag is sent as 1 or 0, not as true or false.
                return dao.getData("hongbao_detail", HongbaoDetailInfo.class, "active_id", activeId, "is_new",
                        newHongbao ? 1 : 0);
            case ACTION_RECEIVE:
                return dao.postBean("receive_hongbao", BaseBean.class, "active_id", activeId);
            default:
                return null;
        }
    }
}
