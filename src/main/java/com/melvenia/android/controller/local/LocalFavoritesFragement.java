/*
 * Fragment for the local favorites list that reloads on resume and when it becomes visible, and
 * filters the cached list by channel. A reload dispatches action 10000 with getQueryParams, which
 * holds the channel filter and the search key. Action 70003 runs FavoritesLoadAction. When the
 * view already holds favorites, it filters them on the calling thread and answers at once.
 * Otherwise it queries FavoritesModel on a background thread, stores the result in the view and
 * posts message 1 to refreshHandler, whose notifyFavoritesList filters and answers the presenter
 * under 70003.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.data.FavoritesModel;
import com.melvenia.android.model.handler.FavoritesHandler;
import com.melvenia.android.view.FavoritesView;
import com.melvenia.common.ChannelType;
import com.melvenia.async.BackgroundExecutor;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ValidFragment")
public class LocalFavoritesFragement extends BaseFragement {
    /**
     * Channel id kept as a decimal string and defaulting to ALL. refreshHandler parses it with
     * Integer.parseInt, so it must stay numeric.
     */
    public String channelFilter = String.valueOf(ChannelType.ALL.toInt());
    public String searchKey = "";

    private FavoritesView favoritesView;
    private boolean editMode = false;

    protected Handler uiHandler;
    /**
     * Set in initAfterView once a presenter exists; until then, becoming visible does not trigger
     * a reload.
     */
    private boolean initialized = false;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. The
     * background query posts message 1 here, so the filtering and the presenter callback run on
     * that thread rather than on the worker.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reads channelFilter when the message arrives, not the channel the load was
                    // requested for.
                    notifyFavoritesList(Integer.parseInt(channelFilter));
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads only after initAfterView has run; becoming hidden leaves edit
        // mode once the view exists.
        if (isVisibleToUser) {
            if (presenter != null && initialized) {
                presenter.dispatchAction(10000, getQueryParams());
            }
        } else {
            if (favoritesView != null) {
                onVisibleChanged(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads on every resume, whether or not the initialized flag is set.
            presenter.dispatchAction(10000, getQueryParams());
        }
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);

        if (presenter != null) {
            // Hides the empty view and sets the view state to 1 before any data has arrived.
            initialized = true;
            ((FavoritesView) presenter).getEmptyView().setVisibility(View.GONE);
            ((FavoritesView) presenter).setViewState(1);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        favoritesView = new FavoritesView(getHostContext(), this, this, uiHandler);
        return favoritesView;
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new FavoritesHandler(this);
    }

    @Override
    protected String getStatPageName() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        registerAction(new ParamsAction(10000));
        registerAction(new FavoritesLoadAction(70003));
        registerAction(new ParamsAction(70002));
    }

    private class FavoritesLoadAction extends ActionBase {
        public FavoritesLoadAction(int actionType) {
            super(actionType);
        }

        @Override
        public void action(Object object) {
            Integer channelType = (Integer) object;
            applyChannelFilter(channelType);
        }

        /**
         * Filters the view's cached list when it is non-empty; otherwise it fetches all favorites
         * in the background first and leaves the filtering to refreshHandler.
         */
        public void applyChannelFilter(Integer channelType) {
            ArrayList<FavorCartoonItem> tempList = null;
            ArrayList<FavorCartoonItem> tempListFilter = null;
            BaseListBean<FavorCartoonItem> w = null;
            int commandType = 1;
            ActionResult result = null;
            tempList = favoritesView.getFavoriteList();
            if (null != tempList && tempList.size() > 0) {
                tempListFilter = new ArrayList<FavorCartoonItem>();
                // For ALL, the cached list is sent unchanged. For a channel c, only items whose
                // channelId equals c are kept: items with channelId c, d and c give a list of two,
                // so sumLine is 2.
                if (channelType.intValue() != ChannelType.ALL.toInt()) {
                    Iterator<FavorCartoonItem> iterator = tempList.iterator();
                    while (iterator.hasNext()) {
                        FavorCartoonItem dto = iterator.next();
                        if (channelType.intValue() == dto.channelId) {
                            tempListFilter.add(dto);
                        }
                    }
                    tempList = tempListFilter;
                }
                w = new BaseListBean<FavorCartoonItem>();
                w.list = tempList;
                w.sumLine = tempList.size();
                w.sumPage = 1;
                // Command 0 when the view reports the first page, else 1. sumPage is always 1
                // because the whole filtered list goes out in one result.
                commandType = favoritesView.isFirstPage() ? 0 : 1;
                result = new ActionResult(commandType, w);
                actionBack(result);
            } else {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FavoritesModel model = new FavoritesModel();
                        // Always queries the ALL channel with the current searchKey; the channel
                        // filter is applied only afterwards.
                        ActionResult result = model.queryFavorites("" + ChannelType.ALL.toInt(),
                                searchKey);
                        if (result.isSuccess()) {
                            BaseListBean<FavorCartoonItem> beanList = (BaseListBean<FavorCartoonItem>)
                                    result.data;
                            if (beanList != null && beanList.list != null && beanList.list.size() > 0) {
                                favoritesView.setFavoritesList(beanList.list);
                                favoritesView.setHasData(true);
                                favoritesView.setHasMore(true);
                            }
                        }
                        // Sent even when the query fails or returns nothing, so 70003 is still
                        // answered, with whatever list the view holds at that point.
                        refreshHandler.sendEmptyMessage(1);
                    }
                });
            }
        }

        @Override
        public void actionBack(ActionResult result) {
            if (presenter != null) {
                presenter.dispatchActionBack(getActionId(), result);
            }
        }
    }

    public String[] getQueryParams() {
        return new String[]{
                channelFilter, searchKey
        };
    }

    @Override
    public void onVisibleChanged(boolean isEdit) {
        this.editMode = isEdit;
        favoritesView.onVisibleChanged(isEdit);
    }

    @Override
    public boolean interceptBackPressed() {
        return editMode;
    }

    @Override
    public boolean interceptHomePressed() {
        // Home is intercepted according to the view's selectAll flag, not editMode.
        return favoritesView.selectAll;
    }

    /**
     * Same filtering as applyChannelFilter, but with no empty-list check and no fallback query. It
     * reports straight to the presenter under 70003, and its parameter shadows the channelFilter
     * field.
     */
    private void notifyFavoritesList(int channelFilter) {
        ArrayList<FavorCartoonItem> tempList = null;
        ArrayList<FavorCartoonItem> tempListFilter = null;
        BaseListBean<FavorCartoonItem> w = null;
        int commandType = 1;
        ActionResult result = null;
        tempList = favoritesView.getFavoriteList();
        tempListFilter = new ArrayList<FavorCartoonItem>();
        if (channelFilter != ChannelType.ALL.toInt()) {
            Iterator<FavorCartoonItem> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                FavorCartoonItem dto = iterator.next();
                if (channelFilter == dto.channelId) {
                    tempListFilter.add(dto);
                }
            }
            tempList = tempListFilter;
        }
        w = new BaseListBean<FavorCartoonItem>();
        w.list = tempList;
        w.sumLine = tempList.size();
        w.sumPage = 1;
        commandType = favoritesView.isFirstPage() ? 0 : 1;
        result = new ActionResult(commandType, w);
        if (presenter != null) {
            presenter.dispatchActionBack(70003, result);
        }
    }
}
