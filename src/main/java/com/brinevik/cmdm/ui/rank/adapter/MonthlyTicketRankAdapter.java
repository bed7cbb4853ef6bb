/*
 * Base for monthly-ticket rankings over MonthlyTicketRankInfo items. getView inflates a row once,
 * stores a MonthlyTicketViewHolder in its tag and reuses it for recycled rows, then bindView fills
 * the title, badge, ticket count, latest item, description and covers. Clicks reach the optional
 * listener from BaseRankAdapter; subclasses choose the layout and may extend bindView after
 * calling it.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.MonthlyTicketRankInfo;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.utils.NumberUtil;

public abstract class MonthlyTicketRankAdapter extends BaseRankAdapter<MonthlyTicketRankInfo> {

	public MonthlyTicketRankAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = convertView;
        final MonthlyTicketViewHolder viewHolder;
        if (convert == null) {
            convert = inflateView(getLayoutId());
            viewHolder = new MonthlyTicketViewHolder(convert);
            convert.setTag(viewHolder);
        } else {
            // Recycled rows were tagged when first inflated above, so the view lookups are not
            // repeated while scrolling.
            viewHolder = (MonthlyTicketViewHolder) convert.getTag();
        }
        bindView(position, viewHolder, getItem(position));
        return convert;
	}
	
	@Override
	protected void bindView(final int position, BaseViewHolder viewHolder, final MonthlyTicketRankInfo info) {
		MonthlyTicketViewHolder monthlyTicketViewHolder = (MonthlyTicketViewHolder) viewHolder;
		monthlyTicketViewHolder.opusName.setText(info.getOpusName());
		// Rank text and badge use the monthly ticket rank carried by the item, which is
		// independent of the row's list position.
		monthlyTicketViewHolder.rank.setText(context.getString(R.string.opus_rank_seq, info.getMonthlyTicketRank()));
		monthlyTicketViewHolder.rank.setBackgroundResource(getRankBackground(info.getMonthlyTicketRank()));
		// The ticket total is formatted by NumberUtil and then inserted into the
		// opus_monthly_ticket_count string.
		monthlyTicketViewHolder.monthlyTicket.setText(context.getString(R.string.opus_monthly_ticket_count, NumberUtil.formatNumber(info.getOpusTicketNum())));
		monthlyTicketViewHolder.update.setText(info.getLastItemName());
		monthlyTicketViewHolder.desc.setText(info.getOpusDesc());
		monthlyTicketViewHolder.worksMark.setCovers(info.getOpusUrl(), info.getCoverList(), false);
		
		monthlyTicketViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports a 1-based position, e.g. position 2 arrives as 3; with no listener
					// set the click does nothing.
					listener.onItemClick(info, position + 1);
				}
			}
		});
	}

	protected class MonthlyTicketViewHolder extends BaseViewHolder {
		
		public WorksMarkView worksMark;
		public TextView opusName;
		public TextView rank;
		public TextView desc;
		public TextView monthlyTicket;
		public TextView update;
		
		public MonthlyTicketViewHolder(View convertView) {
			super(convertView);
			worksMark = (WorksMarkView) convertView.findViewById(R.id.worksMarkView);
			opusName = (TextView) convertView.findViewById(R.id.opus_name_textview);
			rank = (TextView) convertView.findViewById(R.id.rank_textview);
			desc = (TextView) convertView.findViewById(R.id.desc_textview);
			monthlyTicket = (TextView) convertView.findViewById(R.id.monthly_ticket_textview);
			update = (TextView) convertView.findViewById(R.id.update_textview);
		}
	}
}
