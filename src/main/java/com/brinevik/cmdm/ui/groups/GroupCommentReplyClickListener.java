package com.brinevik.cmdm.ui.groups;

import android.view.View;

import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;

/**
 * Click on a single reply view. It passes both the parent comment and the reply, so the fragment
 * can find the parent row after sending.
 */
class GroupCommentReplyClickListener implements View.OnClickListener {
  final GroupCommentListAdapter adapter;
  final TopicComment comment;

  final SecondLevelComment secondComment;

  GroupCommentReplyClickListener(GroupCommentListAdapter adapter, TopicComment comment, SecondLevelComment secondComment) {
    this.adapter = adapter;
    this.comment = comment;
    this.secondComment = secondComment;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onSubCommentClick(comment, secondComment);
    }
  }
}
