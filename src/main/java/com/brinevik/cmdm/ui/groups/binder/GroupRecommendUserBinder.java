/*
 * Provides one row of the outer list with a horizontal strip of recommended users. The caller
 * supplies the users with setUsers and a UserListener. Each bind resets the more text's click
 * handler, passes the current user list to the inner adapter, forwards its attention and item
 * clicks to the listener, and refreshes the strip. Each view holder builds its inner adapter and
 * horizontal layout manager once, and passes touch events to a NestedScrollGestureListener.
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
import com.brinevik.cmdm.entity.groups.RecommendUserEntity;
import com.brinevik.cmdm.ui.groups.adapter.GroupRecommendUserRecyclerViewAdapter;
import com.brinevik.component.uikit.recyclerview.NestedScrollGestureListener;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 推荐用户的item
 */
public class GroupRecommendUserBinder extends RecyclerBinder {

    /**
     * Null until setUsers is called; getUsers returns this same reference.
     */
    private List<RecommendUserEntity> users;

    private UserListener listener;
    public GroupRecommendUserBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    public void setUsers(List<RecommendUserEntity> users) {
        this.users = users;
    }

    public List<RecommendUserEntity> getUsers() {
        return users;
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_group_recommend_user;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // Replaced on every bind; the listener field is read at click time, so a null listener
        // ignores the tap.
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        // Handing over the list on each bind shows a replacement set with setUsers once the row is
        // bound again.
        viewHolder.adapter.setUserList(users);
        // The inner item click is reported as onUserItemClick with the user and the position the
        // inner adapter gives.
        viewHolder.adapter.setListener(new GroupRecommendUserRecyclerViewAdapter.OnRecommendUserClickListener() {
            @Override
            public void onAttentionClick(View view, RecommendUserEntity user) {
                if (listener != null) {
                    listener.onAttentionClick(view, user);
                }
            }

            @Override
            public void onItemClick(RecommendUserEntity user, int position) {
                if (listener != null) {
                    listener.onUserItemClick(user, position);
                }

            }
        });
        // Called after the list and the callbacks are set so every inner row redraws with both.
        viewHolder.adapter.notifyDataSetChanged();
    }


    /**
     * Protected rather than private, so code in this package or in subclasses can refer to the
     * holder type.
     */
    protected class UserViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        RecyclerView recyclerView;
        GroupRecommendUserRecyclerViewAdapter adapter;

        public UserViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.more_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv);
            adapter = new GroupRecommendUserRecyclerViewAdapter(getActivity());

            // Horizontal and not reversed, so the first user appears at the start edge.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            // The detector observes each intercepted event, but the default intercept result is
            // returned, so the strip keeps handling its own scrolling.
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
     * Callbacks from the recommended user strip: the more text, the attention action, and a tap on
     * a user with its position.
     */
    public interface UserListener {
        void onMoreClick();

        void onAttentionClick(View view, RecommendUserEntity entity);

        void onUserItemClick(RecommendUserEntity entity, int position);
    }


}
