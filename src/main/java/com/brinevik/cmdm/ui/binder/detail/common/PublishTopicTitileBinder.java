/*
 * Shows the header row above a detail page's comments, with the comment total and the name of the
 * circle the opus belongs to. The count is pushed in from outside through setCommentCount and is
 * only read when the row is bound, so a new value appears after the row is bound again. Tapping
 * the circle name opens GroupDetailActivity for opusDetail.circleId.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class PublishTopicTitileBinder extends RecyclerBinder {

	/**
	 * Starts at 0, so the header reads as zero comments until setCommentCount is called and the
	 * row is bound again.
	 */
	private int commentCount = 0;
	private Activity activity;
	private OpusDetail opusDetail;

	@Override
	public void onBindViewHolder(Object viewHolder, int position) {
		// The library hands over an untyped holder; it is the one built by onCreateViewHolder, so
		// the cast holds.
		bindViewHolder((RecyclerView.ViewHolder) viewHolder, position);
	}

	public PublishTopicTitileBinder(Activity activity, OpusDetail opusDetail) {
		super(activity, BinderViewType.VIEW_TYPE_5);
		this.activity = activity;
		this.opusDetail = opusDetail;
	}

	@Override
	public int layoutResId() {
		return R.layout.reclycerview_item_detail_publish_title;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(View view) {
		return new ViewHolder(view);
	}

	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (PublishTopicTitileBinder.ViewHolder) holder;
		// The count is put into the detail_comment format string as its argument.
		viewHolder.commentTotalTxt.setText(getActivity()
				.getString(R.string.detail_comment, commentCount));

		viewHolder.moreTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupDetailActivity.start(activity, opusDetail.circleId);
			}
		});
		viewHolder.moreTxt.setText(opusDetail.circleName);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView moreTxt;
		public final TextView commentTotalTxt;

		public ViewHolder(View itemView) {
			super(itemView);
			moreTxt = (TextView) itemView.findViewById(R.id.more_txt);
			commentTotalTxt = (TextView) itemView
					.findViewById(R.id.detail_comment_total);
		}

	}

	/**
	 * Only stores the value; the TextView is not touched until the next bind.
	 */
	public void setCommentCount(int totalCount) {
		commentCount = totalCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

}
