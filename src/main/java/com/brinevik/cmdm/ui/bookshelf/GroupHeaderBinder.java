/*
 * Binds one group header row in a RecyclerBinderAdapter list. The constructor stores the header
 * text and fixes the view type to VIEW_TYPE_0. onCreateViewHolder wraps the inflated group-item
 * layout in a holder that caches its TextView, and onBindViewHolder writes the stored text into
 * it.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 阅读记录分组标题
 */
public class GroupHeaderBinder extends RecyclerBinder {
    private String groupName;

    public GroupHeaderBinder(Activity activity, String groupName) {
        super(activity, BinderViewType.VIEW_TYPE_0);
        this.groupName = groupName;
    }

    @Override
    public int layoutResId() {
        return R.layout.history_comic_expandablelistview_group_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        this.bindGroupName((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * The position is ignored, so an instance shows the same text for whatever row it is bound to.
     * The holder must come from this binder's onCreateViewHolder, or the cast fails.
     */
    public void bindGroupName(RecyclerView.ViewHolder holder, int groupPosition) {
        ((GroupViewHolder) holder).groupNameView.setText(this.groupName);
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView groupNameView;

        public GroupViewHolder(View view) {
            super(view);
            this.groupNameView = (TextView) view.findViewById(R.id.history_groupName);
        }
    }
}
