/*
 * Base for click-count rankings over OpusRankInfo. getView inflates or reuses a row, keeping a
 * ClickNumViewHolder in the view's tag, then bindView fills title, rank badge, formatted click
 * count, latest item name, description and covers. Row clicks go to the listener set on
 * BaseRankAdapter, if any; subclasses only choose the layout, which needs every view id the holder
 * looks up, or the setters in bindView hit null views.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.OpusRankInfo;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.utils.NumberUtil;

public abstract class ClickNumRankAdapter extends BaseRankAdapter<OpusRankInfo> {

    public ClickNumRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        final ClickNumViewHolder viewHolder;
        if (convert == null) {
            convert = inflateView(getLayoutId());
            viewHolder = new ClickNumViewHolder(convert);
            convert.setTag(viewHolder);
        } else {
            viewHolder = (ClickNumViewHolder) convert.getTag();
        }
        // Binding runs for new and recycled rows alike, so every holder field and the click
        // handler are reset and a recycled view does not keep the previous item's data.
        bindView(position, viewHolder, getItem(position));
        return convert;
    }
    
    @Override
    protected void bindView(final int position, BaseViewHolder viewHolder, final OpusRankInfo info) {
    	ClickNumViewHolder clickNumViewHolder = (ClickNumViewHolder) viewHolder;
        clickNumViewHolder.opusName.setText(info.getOpusName());
        // The badge text and background come from the item's rank sequence, not from its list
        // position.
        clickNumViewHolder.rank.setText(context.getString(R.string.opus_rank_seq, info.getRankSeq()));
        clickNumViewHolder.rank.setBackgroundResource(getRankBackground(info.getRankSeq()));
        clickNumViewHolder.clickNum.setText(NumberUtil.formatNumber(info.getRankValue()));
        clickNumViewHolder.update.setText(info.getLastItemName());
        clickNumViewHolder.desc.setText(info.getOpusDesc());
        clickNumViewHolder.worksMark.setCovers(info.getOpusUrl(), info.getCoverList(), false);
        
        clickNumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener gets a 1-based position: the first row, position 0, is reported
					// as 1. Both values are final because the click handler uses them after this
					// call returns.
					listener.onItemClick(info, position+1);
				}
			}
		});
    }

    protected class ClickNumViewHolder extends BaseViewHolder {
        public WorksMarkView worksMark;
        public TextView opusName;
        public TextView rank;
        public TextView desc;
        public TextView clickNum;
        public TextView update;

        public ClickNumViewHolder(View convertView) {
            super(convertView);
            worksMark = (WorksMarkView) convertView.findViewById(R.id.worksMarkView);
            opusName = (TextView) convertView.findViewById(R.id.opus_name_textview);
            rank = (TextView) convertView.findViewById(R.id.rank_textview);
            desc = (TextView) convertView.findViewById(R.id.desc_textview);
            clickNum = (TextView) convertView.findViewById(R.id.click_num_textview);
            update = (TextView) convertView.findViewById(R.id.update_textview);
        }
    }
}
