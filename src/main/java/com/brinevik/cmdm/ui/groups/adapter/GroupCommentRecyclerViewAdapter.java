/*
 * Abstract base for comment lists that adds, on top of ComRecyclerViewAdapter, a set of comment
 * action callbacks for subclasses to fire from their own binding code.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.content.Context;

import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;

import java.util.List;

public abstract class GroupCommentRecyclerViewAdapter<T> extends ComRecyclerViewAdapter<T> {

    /**
     * Each callback receives the top-level TopicComment; sub-comment taps also pass the tapped
     * SecondLevelComment.
     */
    public interface OnCommentActionListener{
        void onUserClick(TopicComment comment);
        void onSubCommentClick(TopicComment parentComment,SecondLevelComment subComment);
        void onVipClick(TopicComment comment);
        void onPraiseClick(TopicComment comment);
        void onMoreClick(TopicComment comment);
    }

    /**
     * Public and possibly null, so code that fires a callback has to check it first.
     */
    public OnCommentActionListener listener;

    public GroupCommentRecyclerViewAdapter(Context context, List<T> itemList, int layoutId) {
        super(context, itemList, layoutId);
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }
}
