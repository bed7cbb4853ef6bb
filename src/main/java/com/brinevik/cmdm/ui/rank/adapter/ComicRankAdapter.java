/*
 * Click-count ranking rows for comics, reusing ClickNumRankAdapter's binding with the comic row
 * layout.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;

import com.brinevik.android.R;

public class ComicRankAdapter extends ClickNumRankAdapter {

    public ComicRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_item_rank_comic;
    }
}
