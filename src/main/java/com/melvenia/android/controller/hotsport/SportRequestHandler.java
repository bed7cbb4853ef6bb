/*
 * Request handler for the new-year activity. The detail action id maps to the hot_sport_info bean
 * and the list action id to the hot_sport_content_list bean, both fetched through BaseDao; the
 * parameters are not used. Any other action id returns null.
 */
package com.melvenia.android.controller.hotsport;

import com.melvenia.android.model.bean.hotsport.HotSport;
import com.melvenia.android.model.bean.hotsport.HotSportAreaPage;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 新春活动的请求：800013 活动信息（hot_sport_info）→ HotSport；800014 活动内容（hot_sport_content_list）→
 * HotSportAreaPage
 */
public class SportRequestHandler extends ActionHandler {

    /**
     * One DAO instance serves both requests for the whole life of this handler.
     */
    private final BaseDao dao = new BaseDao();

    public SportRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case SportPresenter.ACTION_DETAIL:
                return dao.getBean("hot_sport_info", HotSport.class);
            case SportPresenter.ACTION_LIST:
                return dao.getBean("hot_sport_content_list", HotSportAreaPage.class);
            default:
                return null;
        }
    }
}
