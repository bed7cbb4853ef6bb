/*
 * Supplies getView for award rankings over OpusRankInfo items. It inflates the layout the subclass
 * names, caches an AwardViewHolder in the row's tag and hands each row to the subclass's bindView.
 * Recycled rows skip inflation and view lookup by reading the holder back from the tag.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.OpusRankInfo;

public abstract class AwardRankAdapter extends BaseRankAdapter<OpusRankInfo> {

	public AwardRankAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = convertView;
        final AwardViewHolder viewHolder;
        if (convert == null) {
            convert = inflateView(getLayoutId());
            viewHolder = new AwardViewHolder(convert);
            convert.setTag(viewHolder);
        } else {
            // The cast relies on rows created here being tagged with an AwardViewHolder when first
            // inflated.
            viewHolder = (AwardViewHolder) convert.getTag();
        }
        bindView(position, viewHolder, getItem(position));
        return convert;
	}
	
	protected class AwardViewHolder extends BaseViewHolder {		
		public ImageView icon;
		public TextView opusName;
		public TextView rank;
		/**
		 * Looked up for every award layout but filled only by subclasses that set it, such as
		 * ComicAwardAdapter.
		 */
		public TextView desc;
		public TextView awardMoney;
		public TextView update;
		
		public AwardViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.icon_imageview);
			opusName = (TextView) view.findViewById(R.id.opus_name_textview);
			rank = (TextView) view.findViewById(R.id.rank_textview);
			desc = (TextView) view.findViewById(R.id.desc_textview);
			awardMoney = (TextView) view.findViewById(R.id.award_money_textview);
			update = (TextView) view.findViewById(R.id.update_textview);
		}
	}
}
