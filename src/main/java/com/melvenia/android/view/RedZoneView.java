/*
 * Fills a simple row page from one red-zone result. onResult ignores other actions and stops early
 * when showIfFailed reports a failure or the payload is the wrong type. Otherwise it clears the
 * rows, sets the title, and adds a header, three text rows and one clickable row per work. The
 * close action id is handed to SimplePagePresenter in the constructor.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.marketingActive.RedZoneDetailInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 红色专区页面（RedZoneActivity）的视图：action 800015的结果（RedZoneDetailInfo）给出专区标题、
 * 活动时间、说明和作品；点击作品以20004发出{频道id, 作品id, 作品名, 作品地址}，返回键以510000关闭页面。
 */
public class RedZoneView extends SimplePagePresenter {

    public static final int ACTION_LOAD = 800015;
    public static final int ACTION_OPEN_OPUS = 20004;
    public static final int ACTION_CLOSE = 510000;

    public RedZoneView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, ACTION_CLOSE);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.red_zone_title);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        // The conditions short-circuit: showIfFailed runs only for this action, and the type check
        // only when it returned false.
        if (actionId != ACTION_LOAD || showIfFailed(result) || !(result.getData() instanceof RedZoneDetailInfo)) {
            return;
        }
        RedZoneDetailInfo info = (RedZoneDetailInfo) result.getData();
        // Rows are cleared first, so a repeated result replaces the list rather than adding to it.
        clearRows();
        setPageTitle(info.redZoneTitle);
        rows.addHeader(info.redZoneTitle);
        rows.addText(info.activeTime, null);
        rows.addText(info.activeInfo, null);
        rows.addText(info.activeDesc, null);
        if (info.list != null) {
            for (final CartoonItem item : info.list) {
                // item is final, so each listener sends its own work's fields; channelId is turned
                // into a string for the array.
                rows.addText(item.opusName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAction(ACTION_OPEN_OPUS, new String[]{String.valueOf(item.channelId), item.opusId,
                                item.opusName, item.opusUrl});
                    }
                });
            }
        }
    }
}
