/*
 * Deletes a favorite in edit mode on a background thread. The constructor runs on the main thread
 * and captures the removed item plus an id and index for every list slot from the given position
 * on. run then removes the item and saves those indexes to the favorite store.
 */
package com.melvenia.android.controller.favorite;

import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.store.FavoriteStore;
import com.melvenia.android.view.drag.DragItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑状态下点击删除的栏目：从库中删除，其后的栏目位置前移
 */
public class ItemDraggedTask implements Runnable {

    private final FavoriteItem removed;
    private final List<FavoriteItem> following = new ArrayList<FavoriteItem>();

    public ItemDraggedTask(FavoriteActivity activity, DragItemView view, int position) {
        // 项视图随后会显示别的项，在主线程取下被删除的项和后面各项的新位置
        removed = (FavoriteItem) view.getItem();
        List<FavoriteItem> items = activity.favoriteItems;
        if (items != null) {
            // Each copy carries only the id and the current slot index. For example, position 2 in
            // a list of 5 records the items in slots 2, 3 and 4 with indexes 2, 3 and 4; a
            // negative position starts from 0.
            for (int i = Math.max(0, position); i < items.size(); i++) {
                FavoriteItem copy = new FavoriteItem();
                copy.id = items.get(i).id;
                copy.index = i;
                following.add(copy);
            }
        }
    }

    @Override
    public void run() {
        // When the view held no item, neither the delete nor the reindex happens.
        if (removed == null) {
            return;
        }
        FavoriteStore store = new FavoriteStore();
        store.removeFavorite(removed);
        store.saveIndexes(following);
    }
}
