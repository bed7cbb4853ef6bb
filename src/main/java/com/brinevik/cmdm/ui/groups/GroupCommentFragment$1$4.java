package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the "more replies" link. It forwards to onLikeClick, which loads the next page of
 * replies.
 */
class GroupCommentFragment$1$4 implements View.OnClickListener {
  final GroupCommentFragment$1 adapter;
  final TopicComment val$comment;

  GroupCommentFragment$1$4(GroupCommentFragment$1 adapter, TopicComment val$comment) {
    this.adapter = adapter;
    this.val$comment = val$comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onLikeClick(val$comment);
    }
  }
}
