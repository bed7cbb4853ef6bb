/*
 * Binds award-ranking rows for animation works into the layout this adapter supplies, filling the
 * shared award holder from each OpusRankInfo. A row click opens the animation detail page directly
 * through openDetail instead of going through the base listener, so a subclass changes the target
 * page by overriding openDetail.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.OpusRankInfo;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.core.image.ImageLoader;

public class AnimationAwardAdapter extends AwardRankAdapter {

	public AnimationAwardAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_rank_animation_award;
	}

	@Override
	protected void bindView(int position, BaseViewHolder viewHolder, final OpusRankInfo item) {
		AwardViewHolder awardViewHolder = (AwardViewHolder) viewHolder;
        awardViewHolder.opusName.setText(item.getOpusName());
        awardViewHolder.rank.setText(context.getString(R.string.opus_rank_seq, item.getRankSeq()));
        // Ranks 1 to 3 get their own badge; any other value, including 0, falls to the fourth
        // background.
        awardViewHolder.rank.setBackgroundResource(getRankBackground(item.getRankSeq()));
        awardViewHolder.awardMoney.setText(context.getString(R.string.award_count, item.getRankValue()));
        awardViewHolder.update.setText(item.getStatusValue());
        ImageLoader.with(awardViewHolder.icon).load(item.getOpusUrl()).into();
        awardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going through the overridable hook lets ComicAwardAdapter reuse this binding
				// while opening its own page.
				openDetail(item);
			}
		});
	}
	
	/**
	 * 打开动画的详情页面
	 */
	protected void openDetail(OpusRankInfo item) {
		CartoonDetailActivity.launch(context, item.getOpusId(), item.getHwOpusId());
	}

}
