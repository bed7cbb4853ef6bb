/*
 * Presenter for the new-year activity page that chains two requests. The detail result fills a
 * header, two description rows and one row per area, then triggers the content-list request. The
 * list result appends the share text and one row per content item. Rows are cleared only on the
 * detail result, so list rows add below the detail rows. showLoading maps its flag to the loading
 * or loaded state.
 */
package com.melvenia.android.controller.hotsport;

import android.content.Context;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.hotsport.AreaItem;
import com.melvenia.android.model.bean.hotsport.HotContentItem;
import com.melvenia.android.model.bean.hotsport.HotSport;
import com.melvenia.android.model.bean.hotsport.HotSportAreaPage;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 新春活动页面（NewYearSportDetailActivity）的视图：action 800013的结果（HotSport）为活动说明和地区，
 * 收到后以800014请求活动内容（HotSportAreaPage：分享说明和内容列表）；showLoading显示"正在加载"。
 */
public class SportPresenter extends SimplePagePresenter {

    public static final int ACTION_DETAIL = 800013;
    public static final int ACTION_LIST = 800014;

    public SportPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, 0);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.new_year_sport_title);
    }

    public void showLoading(boolean loading) {
        setLoadState(loading ? STATE_LOADING : STATE_LOADED);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_DETAIL) {
            // A failed or non-HotSport result stops here, so the content list is never requested.
            if (showIfFailed(result) || !(result.getData() instanceof HotSport)) {
                return;
            }
            HotSport sport = (HotSport) result.getData();
            clearRows();
            rows.addHeader(sport.defProvinceName);
            rows.addText(sport.flowGettingDesc, null);
            rows.addText(sport.flowGettedDesc, null);
            if (sport.areaList != null) {
                for (AreaItem area : sport.areaList) {
                    rows.addText(area.areaName, null);
                }
            }
            // The list request is issued only after the detail rows are in place, which keeps its
            // rows below them.
            handleAction(ACTION_LIST, null);
        } else if (actionId == ACTION_LIST) {
            // Unlike the detail branch, this one does not call showIfFailed; an unusable list
            // result returns quietly and the detail rows stay.
            if (result == null || !result.isSuccess() || !(result.getData() instanceof HotSportAreaPage)) {
                return;
            }
            HotSportAreaPage page = (HotSportAreaPage) result.getData();
            rows.addText(page.userShareInfo, null);
            if (page.HotContentList != null) {
                for (HotContentItem item : page.HotContentList) {
                    rows.addText(item.contentName, null);
                }
            }
            // The empty state is checked only after a usable list result.
            rows.showEmptyIfNoRows();
        }
    }
}
