/*
 * Provides one row of the outer list with a horizontal strip of the user's groups. The caller
 * supplies the groups with setGroups and a MyGroupListener. Unlike the other strip binders, the
 * inner adapter's item callback is attached once when the holder is built. Each bind only passes
 * the current list, refreshes the strip and resets the more text's click handler. Item taps are
 * forwarded with the tapped group, its position and the list the adapter reports, and the strip's
 * touch events also feed a NestedScrollGestureListener.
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
import com.brinevik.cmdm.ui.groups.adapter.GroupAttentionMyGroupRecyclerViewAdapter;
import com.brinevik.component.uikit.recyclerview.NestedScrollGestureListener;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class GroupAttentionMyGroupBinder extends RecyclerBinder {

    /**
     * Null until setGroups is called; handed to the inner adapter on every bind.
     */
    private List<GroupItem> groups;

    private MyGroupListener listener;

    public GroupAttentionMyGroupBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    public void setListener(MyGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_attention_my_group;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new MyGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        MyGroupViewHolder viewHolder = (MyGroupViewHolder) holder;
        // The list is set before notifyDataSetChanged so the refresh draws the current groups.
        viewHolder.adapter.setGroupItems(groups);
        viewHolder.adapter.notifyDataSetChanged();
        // Re-attached on each bind; the listener field is read at click time, so a null listener
        // simply ignores the tap.
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onMoreClick();
                }
            }
        });
    }

    private class MyGroupViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RecyclerView recyclerView;
        GroupAttentionMyGroupRecyclerViewAdapter adapter;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            moreText= (TextView) itemView.findViewById(R.id.more_tv);
            recyclerView= (RecyclerView) itemView.findViewById(R.id.rcyv);
            adapter=new GroupAttentionMyGroupRecyclerViewAdapter(getActivity());
            // Attached only once here because the callback reads the binder's listener field when
            // fired, so later setListener calls still take effect without rebinding.
            adapter.setListener(new GroupAttentionMyGroupRecyclerViewAdapter.OnMyGroupClickListener() {
                @Override
                public void onItemClick(GroupItem groupItem, int position,List<GroupItem> groupItemList) {
                    if(listener != null){
                        // Passes along the list the inner adapter hands to the callback, so the
                        // receiver gets every group together with the tapped position.
                        listener.onItemClick(groupItem,position,groupItemList);
                    }
                }
            });
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            // The detector is fed every intercepted event, but the default intercept result is
            // returned, so touches stay with the horizontal strip.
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
     * Callbacks from the user's group strip: the more text, and a tap on a group together with its
     * position and the group list.
     */
    public interface MyGroupListener {
        void onMoreClick();

        void onItemClick(GroupItem groupItem, int position, List<GroupItem> groupItemList);
    }
}
