/*
 * Global-layout listener that scrolls the favorite list back to the position saved before a
 * reload, once per saved position.
 */
package com.melvenia.android.controller.favorite;

import android.view.ViewTreeObserver;

/**
 * 我的收藏列表布局完成后：重新加载前保存的位置（lastPosition、lastOffset）恢复一次
 */
public class FavoriteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final FavoriteActivity activity;

    public FavoriteLayoutListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // A lastPosition above 0 marks a pending restore. It is reset to 0 before scrolling, so
        // later layouts do nothing. The position is capped at the last adapter row: a saved 9 with
        // 5 items scrolls to 4.
        if (activity.adapter != null && activity.lastPosition > 0 && activity.dragListView.getChildCount() > 0) {
            int position = Math.min(activity.lastPosition, activity.adapter.getCount() - 1);
            activity.lastPosition = 0;
            activity.dragListView.setSelectionFromTop(position, activity.lastOffset);
        }
    }
}
