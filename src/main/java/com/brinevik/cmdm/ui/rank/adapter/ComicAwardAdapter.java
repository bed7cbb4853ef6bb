/*
 * Comic award rankings: reuses the animation award binding, additionally shows the work's
 * description, and sends clicks to the comics detail page.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.OpusRankInfo;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;

public class ComicAwardAdapter extends AnimationAwardAdapter {

	public ComicAwardAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_rank_comic_award;
	}
	
	@Override
	protected void bindView(int position, BaseViewHolder viewHolder, OpusRankInfo item) {
		// The parent fills the shared fields and installs the click handler, whose call to
		// openDetail lands on the override below.
		super.bindView(position, viewHolder, item);
		AwardViewHolder awardViewHolder = (AwardViewHolder) viewHolder;
		awardViewHolder.desc.setText(item.getOpusDesc());
	}

	/**
	 * 打开漫画的详情页面
	 */
	@Override
	protected void openDetail(OpusRankInfo item) {
		ComicsDetailActivity.start(context, item.getOpusId(), item.getHwOpusId());
	}

}
