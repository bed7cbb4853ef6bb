package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on the VIP badge. It forwards to onVipClick and is ignored while no listener is set.
 */
class GroupCommentVipIconClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment comment;

  GroupCommentVipIconClickListener(GroupCommentListAdapter adapter, TopicComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onVipClick(comment);
    }
  }
}
