/*
 * Row with a publish button that opens CreateTopicActivity, passing the work's content id and type
 * as extras. The listener reads both fields when tapped and starts the activity from the tapped
 * view's own context.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.CreateTopicActivity;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 发布主题btn
 */
public class PublishTopicBtnBinder extends RecyclerBinder {

	private Activity activity;
	/**
	 * Sent as the opusContentId extra. It is read at tap time, so a value set after binding still
	 * applies.
	 */
	private String opusContentId;
	private int opusType;

	/**
	 * Passes a null context and view type to the base class. Being protected, it is reachable only
	 * from subclasses or this package.
	 */
	protected PublishTopicBtnBinder() {
		super(null, null);
	}

	@Override
	public int layoutResId() {
		return R.layout.reclycerview_item_detail_publish_btn;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(Object viewHolder, int position) {
		bindPublishHolder((RecyclerView.ViewHolder) viewHolder, position);
	}

	public void bindPublishHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder publishTopicHolder = (ViewHolder) holder;

		publishTopicHolder.publishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the tapped view's context, so starting the screen does not depend on the
				// stored activity.
				Intent intent = new Intent(v.getContext(), CreateTopicActivity.class);
				intent.putExtra("opusContentId", opusContentId);
				intent.putExtra("opusType", opusType);
				v.getContext().startActivity(intent);
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public final LinearLayout publishLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			publishLayout = (LinearLayout) itemView.findViewById(R.id.publish_lilayout);
		}
	}
}
