package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the praise count. It forwards to onMoreClick, which the fragment treats as praise.
 */
class GroupCommentPraiseClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment val$comment;

  GroupCommentPraiseClickListener(GroupCommentListAdapter adapter, TopicComment val$comment) {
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
