package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the VIP badge. It forwards to onUserClick and is ignored while no listener is set.
 */
class GroupCommentVipIconClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment val$comment;

  GroupCommentVipIconClickListener(GroupCommentListAdapter adapter, TopicComment val$comment) {
    this.adapter = adapter;
    this.val$comment = val$comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onUserClick(val$comment);
    }
  }
}
