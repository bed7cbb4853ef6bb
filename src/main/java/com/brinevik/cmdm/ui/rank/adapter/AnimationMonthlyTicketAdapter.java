/*
 * Monthly-ticket ranking rows for animation works; binding and clicks come from
 * MonthlyTicketRankAdapter, and only the row layout is chosen here.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;

import com.brinevik.android.R;

public class AnimationMonthlyTicketAdapter extends MonthlyTicketRankAdapter {

	public AnimationMonthlyTicketAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_rank_animation_monthly_ticket;
	}

}
