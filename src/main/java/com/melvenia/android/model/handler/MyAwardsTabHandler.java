/*
 * Fetches the banner ad for the my_awards position and turns the parsed AdResponse into an
 * ActionResult whose code follows the response's own success flag. Missing data and IO failures
 * both become code 1 with a null payload.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.ad.entity.AdResponse;
import com.brinevik.ad.entity.AdResponseRoot;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.io.IOException;

/**
 * 我的奖品页面的请求：400000 取页面下方横幅的广告（AdResponse）
 */
public class MyAwardsTabHandler extends ActionHandler {

    /** 横幅广告 */
    public static final int QUERY_AD = 400000;
    /** 我的奖品页面的广告位 */
    public static final String AD_POSITION = "my_awards";

    private final BaseDao dao = new BaseDao();

    public MyAwardsTabHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != QUERY_AD) {
            return null;
        }
        try {
            AdResponseRoot root = dao.defaultGetWhitoutCDN(BaseDao.apiUrl("query_ad", "position", AD_POSITION),
                    AdResponseRoot.class);
            // Either a null root or a root without adResponse counts as no ad.
            AdResponse response = root != null ? root.adResponse : null;
            if (response == null) {
                return new ActionResult<AdResponse>(1, "没有广告", null);
            }
            // A response that reports failure is still returned as data, so the caller can read
            // its result_msg.
            return new ActionResult<AdResponse>(response.isSuccess() ? ActionResult.SUCCESS : 1, response.result_msg,
                    response);
        } catch (IOException e) {
            return new ActionResult<AdResponse>(1, e.getMessage(), null);
        }
    }
}
