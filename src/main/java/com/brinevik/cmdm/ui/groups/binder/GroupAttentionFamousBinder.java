/*
 * Provides one row of the outer list that holds a horizontal strip of recommended famous entries.
 * The caller supplies the entries with setFamous and a FamousListener. Every bind passes the
 * current list to the inner adapter, rewires its click callbacks to forward to the listener, and
 * refreshes it. removeFamous changes the list the binder holds, and the strip shows the change
 * once the row is bound again. Each view holder builds its own inner adapter and horizontal layout
 * manager once. It also feeds touch events to a NestedScrollGestureListener.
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
import com.brinevik.cmdm.entity.groups.BaseFamousEntity;
import com.brinevik.cmdm.entity.groups.RecommendFamousEntity;
import com.brinevik.cmdm.ui.groups.adapter.GroupAttentionRecommendFamousRecyclerViewAdapter;
import com.brinevik.component.uikit.recyclerview.NestedScrollGestureListener;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class GroupAttentionFamousBinder extends RecyclerBinder {


    /**
     * May be null until setFamous is called; removeFamous and getFamousCount treat null as empty.
     */
    private List<RecommendFamousEntity> famous;

    private FamousListener listener;

    public GroupAttentionFamousBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setFamous(List<RecommendFamousEntity> famous) {
        this.famous = famous;
    }

    public void removeFamous(RecommendFamousEntity entity) {
        if (this.famous != null) {
            // Removes the first entry equal to the given one and does nothing if it is absent; the
            // view is not refreshed here.
            this.famous.remove(entity);
        }
    }

    public int getFamousCount() {
        return this.famous == null ? 0 : this.famous.size();
    }

    public void setListener(FamousListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_attention_recommend_famous;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new FamousViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        // The binder library hands over the holder as Object; it is the FamousViewHolder made by
        // onCreateViewHolder.
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        FamousViewHolder viewHolder = (FamousViewHolder) holder;
        // The list is handed over again on every bind, so changes from setFamous or removeFamous
        // reach the strip on the next bind.
        viewHolder.adapter.setFamousList(famous);
        // Each callback reads the listener field at click time, so a listener set after binding
        // still receives clicks, and a null listener drops them.
        viewHolder.adapter.setListener(new GroupAttentionRecommendFamousRecyclerViewAdapter.OnFamousClickListener() {
            @Override
            public void onAttentionClick(View view, RecommendFamousEntity recommendFamousEntity) {
                if (listener != null) {
                    listener.onAttentionClick(view, recommendFamousEntity);
                }
            }

            @Override
            public void onBlockClick(View view, RecommendFamousEntity recommendFamousEntity) {
                if (listener != null) {
                    listener.onBlockClick(view, recommendFamousEntity);
                }
            }

            @Override
            public void onItemClick(RecommendFamousEntity recommendFamousEntity, int position) {
                if (listener != null) {
                    // The inner item click is reported as onFamousItemClick, with the entity
                    // passed where the interface expects its BaseFamousEntity type.
                    listener.onFamousItemClick(recommendFamousEntity, position);
                }
            }
        });
        // Runs after both the list and the callbacks are set, so every inner row redraws with the
        // current data.
        viewHolder.adapter.notifyDataSetChanged();
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    private class FamousViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RecyclerView recyclerView;
        GroupAttentionRecommendFamousRecyclerViewAdapter adapter;

        public FamousViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.more_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv);
            // Created once per holder; later binds update this adapter's data instead of replacing
            // it.
            adapter = new GroupAttentionRecommendFamousRecyclerViewAdapter(getActivity());

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setAdapter(adapter);

            // The detector sees every event the strip intercepts, but the default intercept result
            // is returned, so it only observes the touch stream and never takes it from the strip.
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
     * Callbacks from the famous strip: the more text, the attention and block actions on an entry,
     * and a tap on an entry with its position.
     */
    public interface FamousListener {
        void onMoreClick();

        void onAttentionClick(View view, RecommendFamousEntity entity);

        void onBlockClick(View view, RecommendFamousEntity entity);

        void onFamousItemClick(BaseFamousEntity entity, int position);
    }
}
