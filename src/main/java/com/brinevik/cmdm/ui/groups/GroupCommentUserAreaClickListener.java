package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on a row's user area. It forwards to onUserClick and is ignored while no listener is
 * set.
 */
class GroupCommentUserAreaClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment comment;

  GroupCommentUserAreaClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onUserClick(comment);
    }
  }
}
