/*
 * Binds a row that embeds a ListView of the users ranked by awards, filled from a list set through
 * setRanks. Each bind builds a fresh AwardUserRankAdapter with the current list and attaches it to
 * the ListView. Whatever list is stored at bind time is what appears.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankInfo;
import com.brinevik.cmdm.ui.monthly.rank.AwardUserRankAdapter;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 作品打赏列表对应bind
 */

public class UserRankBinder extends RecyclerBinder {

    /**
     * Handed to the adapter on each bind. setRanks only stores the reference.
     */
    private List<OpusAwardUserRankInfo> ranks;

    public UserRankBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_user_rank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new UserRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindRanks((RecyclerView.ViewHolder) holder, position);
    }

    public void bindRanks(RecyclerView.ViewHolder holder, int position){
        UserRankViewHolder viewHolder = (UserRankViewHolder) holder;
        // A new adapter on each bind replaces the one from any earlier bind on a recycled holder.
        AwardUserRankAdapter adapter = new AwardUserRankAdapter(getActivity());
        adapter.setItems(ranks);
        viewHolder.rankList.setAdapter(adapter);
    }

    public void setRanks(List<OpusAwardUserRankInfo> ranks) {
        this.ranks = ranks;
    }

    private class UserRankViewHolder extends RecyclerView.ViewHolder{

        private ListView rankList;

        public UserRankViewHolder(View itemView) {
            super(itemView);
            rankList = (ListView) itemView.findViewById(R.id.list_view);
        }
    }
}
