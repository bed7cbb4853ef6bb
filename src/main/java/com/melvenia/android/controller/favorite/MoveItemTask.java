/*
 * Saves favorite positions after a drag reorder. The constructor runs on the main thread and
 * copies the id and slot index of every item between the two positions, inclusive; run only writes
 * them to the store.
 */
package com.melvenia.android.controller.favorite;

import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.store.FavoriteStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖动排序后保存栏目的位置：from与to之间的项位置都变了（列表中已经移好）
 */
public class MoveItemTask implements Runnable {

    private final List<FavoriteItem> moved = new ArrayList<FavoriteItem>();

    public MoveItemTask(FavoriteActivity activity, int from, int to) {
        // 在主线程取下位置，后台只写库
        List<FavoriteItem> items = activity.favoriteItems;
        if (items == null) {
            return;
        }
        // The range works in either direction and is clipped to the list: from 5 to 2 in a list of
        // 4 saves slots 2 and 3, and a null list saves nothing.
        for (int i = Math.max(0, Math.min(from, to)); i <= Math.max(from, to) && i < items.size(); i++) {
            FavoriteItem copy = new FavoriteItem();
            copy.id = items.get(i).id;
            copy.index = i;
            moved.add(copy);
        }
    }

    @Override
    public void run() {
        new FavoriteStore().saveIndexes(moved);
    }
}
