/*
 * Binds the header row of the award rank section. It shows or hides the "more" text and passes
 * taps on it to a MoreRankListener. Visibility comes from a flag set through setMoreVisible before
 * the row is bound, and a later change needs another bind to appear.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 作品打赏排行榜入口头binder
 */

public class RankHeaderBinder extends RecyclerBinder {

    private MoreRankListener listener;

    /**
     * Hidden by default, so the link appears only after setMoreVisible(true) and a bind.
     */
    private boolean moreVisible = false;

    public RankHeaderBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_rank_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new RankHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindHeader((RecyclerView.ViewHolder) holder, position);
    }

    public void bindHeader(RecyclerView.ViewHolder holder, int position){
        RankHeaderViewHolder viewHolder = (RankHeaderViewHolder) holder;
        // Uses GONE rather than INVISIBLE, so a hidden link takes no space in the header.
        viewHolder.moreText.setVisibility(moreVisible? View.VISIBLE : View.GONE);
        // The handler is attached even while the link is hidden. The listener is read at tap time
        // and may be null.
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setListener(MoreRankListener listener) {
        this.listener = listener;
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
    }

    private class RankHeaderViewHolder extends RecyclerView.ViewHolder{

        private TextView moreText;

        public RankHeaderViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.more_award_rank_textview);
        }
    }

    public interface MoreRankListener{
        void onMoreClick();
    }
}
