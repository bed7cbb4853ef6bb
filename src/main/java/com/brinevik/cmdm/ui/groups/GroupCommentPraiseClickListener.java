package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the praise count. It forwards to onPraiseClick, which praises the comment.
 */
class GroupCommentPraiseClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment comment;

  GroupCommentPraiseClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onPraiseClick(comment);
    }
  }
}
