/*
 * Loads one page of themes in a series by calling the category listing. The theme channel is
 * fixed, and the series is passed as a classes filter string. Only the series action is answered;
 * other ids get null.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

/**
 * 主题系列（ThemeSeriesActivity）的请求：10000 {系列id, 页码} 系列中的主题（BaseListBean&lt;CartoonItem&gt;；
 * 接口 class_opus_list，category_id 为主题频道6，classes 为 series_id=系列id）
 */
public class ThemeSeriesLogic extends LogicBase {

    public static final int ACTION_SERIES = 10000;
    /**
     * This category id is sent with every request, and pages hold 12 items.
     */
    private static final int THEME_CHANNEL = 6;
    private static final int PAGE_SIZE = 12;

    private final BaseDao dao = new BaseDao();

    public ThemeSeriesLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_SERIES) {
            return null;
        }
        // A bare non-array param is taken as the series id with page "1"; passing 42 asks for
        // "series_id=42", page 1.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        // The anonymous TypeReference subclass keeps the generic element type, so the list is read
        // as BaseListBean<CartoonItem>.
        return dao.getBean("class_opus_list", new TypeReference<BaseListBean<CartoonItem>>() {
        }, "category_id", THEME_CHANNEL, "classes", "series_id=" + BaseDao.param(values, 0, ""),
                "cur_page", BaseDao.param(values, 1, "1"), "page_size", PAGE_SIZE);
    }
}
