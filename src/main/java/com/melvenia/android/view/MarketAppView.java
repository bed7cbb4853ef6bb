/*
 * Turns market category results into list rows. Actions 1 and 2 both deliver a MarketSoftList: 1
 * is the first page and 2 is a further page. Each app becomes one text row, and a click on that
 * row hands its MarketItem back through action 3. The pager's "more" callback requests the next
 * page through action 2, with the page number as a string. Any other action id is ignored.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.market.MarketItem;
import com.melvenia.android.model.bean.market.MarketSoftList;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 应用市场一个分类（MarketAppFragement）的视图：1的结果为第一页、2的结果为后面的一页（MarketSoftList），
 * 每个应用一行（名称、大小、简介），点击以3交给页面下载；"加载更多"以2请求下一页（参数为页码）。
 */
public class MarketAppView extends SimplePagePresenter {

    public static final int ACTION_RELOAD = 1;
    public static final int ACTION_PAGE = 2;
    public static final int ACTION_DOWNLOAD = 3;

    public MarketAppView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, 0);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.market_title);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_RELOAD && actionId != ACTION_PAGE) {
            return;
        }
        // Stops when showIfFailed reports a failure or the data is not a MarketSoftList, leaving
        // the current rows as they were.
        if (showIfFailed(result) || !(result.getData() instanceof MarketSoftList)) {
            return;
        }
        MarketSoftList list = (MarketSoftList) result.getData();
        // Tells rows whether this result is a further page (action 2) or the first page (action
        // 1).
        rows.beginPage(actionId == ACTION_PAGE);
        setLoadState(STATE_LOADED);
        if (list.list != null) {
            for (final MarketItem item : list.list) {
                // Size uses integer division into whole KB, e.g. productSize 2560000 gives "
                // 2500KB"; zero or negative omits the size.
                String size = item.productSize > 0 ? "  " + (item.productSize / 1024) + "KB" : "";
                rows.addText(item.productName + size + "\n" + item.productDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleAction(ACTION_DOWNLOAD, item);
                    }
                });
            }
        }
        // sumPage goes to rows along with the listener, which turns the requested page number into
        // a string for action 2.
        rows.endPage(list.sumPage, new PageRows.MoreListener() {
            @Override
            public void onMore(int page) {
                handleAction(ACTION_PAGE, String.valueOf(page));
            }
        });
        rows.showEmptyIfNoRows();
    }
}
