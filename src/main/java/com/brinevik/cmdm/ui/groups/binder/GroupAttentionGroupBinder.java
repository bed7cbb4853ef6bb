/*
 * Provides one row of the outer list that holds a horizontally scrolling strip of recommended
 * groups. The caller supplies the groups with setGroups and a GroupListener. Each bind passes the
 * current list to the inner adapter, forwards its group and join clicks to the listener, and
 * refreshes the strip. The more text reports onMoreClick. Each view holder creates its inner
 * adapter and horizontal layout manager once and passes touch events to a
 * NestedScrollGestureListener.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.ui.groups.adapter.GroupAttentionRecommendGroupRecyclerViewAdapter;
import com.brinevik.component.uikit.recyclerview.NestedScrollGestureListener;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class GroupAttentionGroupBinder extends RecyclerBinder {

    /**
     * Null until setGroups is called, and passed to the inner adapter unchanged.
     */
    private List<GroupItem> groups;

    private GroupListener listener;

    public GroupAttentionGroupBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_attention_recommend_group;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // Passing the list on every bind makes a replacement made with setGroups appear once the
        // row is rebound.
        viewHolder.adapter.setGroupList(groups);
        // The callbacks look up the listener field when a click happens, so they follow later
        // setListener calls; with no listener the clicks are ignored.
        viewHolder.adapter.setListener(new GroupAttentionRecommendGroupRecyclerViewAdapter.OnRecommendGroupClickListener() {
            @Override
            public void onGroupClick(GroupItem groupItem) {
                if (listener != null) {
                    listener.onGroupClick(groupItem);
                }
            }

            @Override
            public void onJoinClick(GroupItem groupItem) {
                if (listener != null) {
                    listener.onJoinClick(groupItem);
                }
            }
        });
        // Called after the list and callbacks are in place so the inner rows are redrawn with
        // both.
        viewHolder.adapter.notifyDataSetChanged();
        // A new click listener replaces the old one on each bind, so a reused row holds only one.
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RecyclerView recyclerView;
        GroupAttentionRecommendGroupRecyclerViewAdapter adapter;

        public GroupViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.more_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv);
            // The adapter lives as long as this holder, and bindHolder only feeds it new data.
            adapter = new GroupAttentionRecommendGroupRecyclerViewAdapter(getActivity());
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(adapter);
            // The gesture detector receives each intercepted event, while the return value stays
            // the default, so the detector observes the events and does not claim them from the
            // strip.
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(), new NestedScrollGestureListener(recyclerView));
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    gestureDetector.onTouchEvent(e);
                    return super.onInterceptTouchEvent(rv, e);
                }
            });
        }
    }

    /**
     * Callbacks from the recommended group strip: the more text, a tap on a group, and the join
     * action.
     */
    public interface GroupListener {
        void onMoreClick();

        void onGroupClick(GroupItem groupItem);

        void onJoinClick(GroupItem groupItem);
    }
}
