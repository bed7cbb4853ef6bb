/*
 * Loads the favorite list in the background. run reads all favorites from the store on the calling
 * thread, then on the UI thread records the current scroll position, installs a new adapter over
 * the loaded items, and reapplies drag mode if it was on. FavoriteLayoutListener later uses the
 * recorded lastPosition and lastOffset to scroll back after layout.
 */
package com.melvenia.android.controller.favorite;

import android.view.View;

import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.store.FavoriteStore;
import com.melvenia.android.view.adapter.FavoriteAdapter;

import java.util.List;

/**
 * 读取收藏的栏目（后台），在页面上显示（保存当前位置，布局后由FavoriteLayoutListener恢复）
 */
public class LoadFavoritesTask implements Runnable {

    private final FavoriteActivity activity;

    public LoadFavoritesTask(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<FavoriteItem> items = new FavoriteStore().loadFavorites();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no update, and its fields and adapter are left as they
                // were.
                if (activity.isFinishing()) {
                    return;
                }
                View top = activity.dragListView.getChildAt(0);
                activity.lastPosition = activity.dragListView.getFirstVisiblePosition();
                // The offset is the first visible child's top in pixels, or 0 when the list has no
                // children yet.
                activity.lastOffset = top == null ? 0 : top.getTop();
                activity.favoriteItems = items;
                activity.adapter = new FavoriteAdapter(activity, items, activity, activity);
                activity.dragListView.setAdapter(activity.adapter);
                if (activity.dragListView.isInDragMode()) {
                    activity.dragListView.setInDragMode(true);
                }
            }
        });
    }
}
