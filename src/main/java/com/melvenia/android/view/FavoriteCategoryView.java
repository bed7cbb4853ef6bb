/*
 * Shows one channel's favourite works as text rows in a SimplePageContainer: setState(0) shows
 * loading, and the load result replaces all rows with one per work. Tapping a row starts the work
 * detail page by class name and raises the static favoritesChanged flag for the favourites page to
 * act on.
 */
package com.melvenia.android.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.impl.FavoriteCategoryModel;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 收藏分类（MyFavoriteCategoryActivity）的视图：setState(0)显示加载中；10000的结果
 * （BaseListBean&lt;FavorCartoonItem&gt;）为该频道的收藏作品，点击打开作品详情。
 * 从这里打开作品后收藏可能改变（favoritesChanged），收藏页面回到前台时据此重新加载。
 */
public class FavoriteCategoryView extends SimplePageContainer {

    /** 收藏可能已改变，收藏页面（FavoriteActivity）回到前台时重新加载并清除 */
    public static boolean favoritesChanged = false;

    public FavoriteCategoryView(Context context, ActionDispatcher dispatcher, PageController controller) {
        super(context, controller);
        // The super constructor takes no dispatcher, so it is stored on the inherited field here.
        this.dispatcher = dispatcher;
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.favorite_category_title);
    }

    /**
     * 0：加载中
     */
    public void setState(int state) {
        if (state == 0) {
            rows.showLoading();
        } else {
            rows.hideState();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != FavoriteCategoryModel.ACTION_LOAD) {
            return;
        }
        // Stops when rows.showIfFailed returns true or when the data is not a BaseListBean,
        // leaving the current rows in place.
        if (rows.showIfFailed(result) || !(result.getData() instanceof BaseListBean)) {
            return;
        }
        BaseListBean<FavorCartoonItem> favorites = (BaseListBean<FavorCartoonItem>) result.getData();
        rows.clear();
        if (favorites.list != null) {
            for (final FavorCartoonItem item : favorites.list) {
                // Row text is the work name, a newline, then the latest chapter name; a null
                // chapter name prints as "null" through string concatenation.
                rows.addText(item.opusName + "\n" + item.lastContentName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOpus(item);
                    }
                });
            }
        }
        // Runs even when list is null, so an empty or missing list shows the empty state.
        rows.showEmptyIfNoRows();
        setIsInitEnd(true);
    }

    private void openOpus(FavorCartoonItem item) {
        Intent intent = new Intent().setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
        intent.putExtra("channelId", String.valueOf(item.channelId));
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        try {
            context.startActivity(intent);
            // Set only after startActivity returns, so a missing detail page leaves the flag
            // unchanged.
            favoritesChanged = true;
        } catch (ActivityNotFoundException e) {
            // 详情页面不在本应用中
        }
    }
}
