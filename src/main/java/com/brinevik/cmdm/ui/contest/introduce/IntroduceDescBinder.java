/*
 * Binds one row of an introduce list that shows a block of HTML text, following the binder
 * library's RecyclerBinder pattern: the row layout comes from layoutResId, the holder from
 * onCreateViewHolder, and each bind converts the stored description with StringHelp.fromHtml.
 */
package com.brinevik.cmdm.ui.contest.introduce;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.StringHelp;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class IntroduceDescBinder extends RecyclerBinder {
    private String description;

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindDescription((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * The description is fixed for the binder's life, so new text needs a new binder.
     */
    public IntroduceDescBinder(Activity activity, ViewType viewType, String description) {
        super(activity, viewType);
        this.description = description;
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_contest_des;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new DescViewHolder(itemView);
    }

    public void bindDescription(RecyclerView.ViewHolder holder, int position) {
        DescViewHolder viewHolder = (DescViewHolder) holder;
        // The text is converted on every bind rather than cached, so it is parsed again each time
        // the row is bound.
        viewHolder.textView.setText(StringHelp.fromHtml(description));
    }

    private class DescViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public DescViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
