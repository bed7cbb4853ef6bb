/*
 * Monthly-ticket ranking rows for comics; everything is inherited from the animation variant
 * except the row layout.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;

import com.brinevik.android.R;

public class ComicMonthlyTicketAdapter extends AnimationMonthlyTicketAdapter {

	public ComicMonthlyTicketAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_rank_comic_monthly_ticket;
	}
	
}
