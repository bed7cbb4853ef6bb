package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the "more replies" link. It forwards to onMoreClick, which loads the next page of
 * replies.
 */
class GroupCommentMoreRepliesClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment comment;

  GroupCommentMoreRepliesClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onMoreClick(comment);
    }
  }
}
