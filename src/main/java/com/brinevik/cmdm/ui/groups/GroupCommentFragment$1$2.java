package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the VIP badge. It forwards to onUserClick and is ignored while no listener is set.
 */
class GroupCommentFragment$1$2 implements View.OnClickListener {
  final GroupCommentFragment$1 adapter;
  final TopicComment val$comment;

  GroupCommentFragment$1$2(GroupCommentFragment$1 adapter, TopicComment val$comment) {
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
