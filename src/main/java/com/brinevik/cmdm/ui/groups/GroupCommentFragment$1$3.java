package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the praise count. It forwards to onMoreClick, which the fragment treats as praise.
 */
class GroupCommentFragment$1$3 implements View.OnClickListener {
  final GroupCommentFragment$1 adapter;
  final TopicComment val$comment;

  GroupCommentFragment$1$3(GroupCommentFragment$1 adapter, TopicComment val$comment) {
    this.adapter = adapter;
    this.val$comment = val$comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onMoreClick(val$comment);
    }
  }
}
