/*
 * Monthly-ticket ranking rows that mix comics and animations, marking each row's title with an
 * icon for the work's type.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.MonthlyTicketRankInfo;

public class BothMonthlyTicketAdapter extends MonthlyTicketRankAdapter {

	public BothMonthlyTicketAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_rank_both_monthly_ticket;
	}

	@Override
	protected void bindView(int position, BaseViewHolder viewHolder, MonthlyTicketRankInfo item) {
		// The base binding runs first so the title text is set; the icon is then set on each bind,
		// replacing any icon left by a recycled row.
		super.bindView(position, viewHolder, item);
		MonthlyTicketViewHolder monthlyTicketViewHolder = (MonthlyTicketViewHolder) viewHolder;
		int typeIcon = iconForType(item.getOpusType());
		monthlyTicketViewHolder.opusName.setCompoundDrawablesWithIntrinsicBounds(typeIcon, 0, 0, 0);
	}
	
	/**
	 * 根据作品类型获取标签ICON，类型 4 为动画
	 */
	private int iconForType(int type) {
		if (type == 4) {
			return R.drawable.ic_animation_rank;
		} else {
			return R.drawable.ic_comic_rank;
		}
	}
}
