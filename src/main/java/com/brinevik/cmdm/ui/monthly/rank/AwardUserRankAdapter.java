/*
 * Renders one row for each user who gave awards to an opus, with the rank taken from the row's
 * list position. Rows are reused through a ViewHolder kept in the view's tag, so lookups run once
 * per inflated row. bindRow shows the name and award amount. The top three ranks get a badge image
 * and an avatar; lower ranks show the rank number and hide the avatar.
 */
package com.brinevik.cmdm.ui.monthly.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankInfo;
import com.brinevik.core.image.ImageLoader;

public class AwardUserRankAdapter extends BaseListAdapter<OpusAwardUserRankInfo> {

    public AwardUserRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to recycle; otherwise the holder saved
        // in its tag is reused.
        if(convertView == null){
            convertView = inflateView(R.layout.listview_item_rank_opus_award_user);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OpusAwardUserRankInfo awardUserRankInfo = getItem(position);
        bindRow(position,viewHolder,awardUserRankInfo);
        return convertView;
    }

    private void bindRow(int position,ViewHolder viewHolder,OpusAwardUserRankInfo rankInfo){
        viewHolder.nameView.setText(rankInfo.getNickName());
        viewHolder.awardView.setText(context.getString(R.string.opus_user_award_count,rankInfo.getAwardMoney()));
        int rank = position + 1;
        // Example: position 0 gives rank 1 and the first badge; position 4 gives rank 5, shown as
        // the text "5".
        if(rank <= 3){
            int rankBackground = getRankBackground(rank);
            viewHolder.rankView.setBackgroundResource(rankBackground);
            // Both branches set the background, text and avatar visibility, so a recycled row does
            // not keep the look of its previous rank.
            viewHolder.rankView.setText("");
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.with(viewHolder.avatarView).load(rankInfo.getUserThumUrl()).into();
        }else{
            // A color of 0 is fully transparent, which removes any badge left from a top-three
            // row.
            viewHolder.rankView.setBackgroundColor(0);
            viewHolder.rankView.setText(String.valueOf(rank));
            viewHolder.avatarView.setVisibility(View.GONE);
        }

    }

    /**
     * Only ranks 1 to 3 reach this method; any rank other than 2 or 3 falls back to the first
     * badge.
     */
    private int getRankBackground(int rank){
        int rankBackground = R.drawable.ic_opus_award_user_rank_1;
        switch (rank){
            case 2:
                rankBackground = R.drawable.ic_opus_award_user_rank_2;
                break;
            case 3:
                rankBackground = R.drawable.ic_opus_award_user_rank_3;
                break;
        }

        return rankBackground;
    }


    /**
     * Caches the row's subviews so findViewById runs only when a row is inflated.
     */
    private class ViewHolder{

        private View rowView;

        private TextView rankView;

        private ImageView avatarView;

        private TextView nameView;

        private TextView awardView;



        public ViewHolder(View rowView){
            this.rowView = rowView;
            this.rankView = (TextView) rowView.findViewById(R.id.rank_textview);
            this.avatarView = (ImageView) rowView.findViewById(R.id.user_imageview);
            this.nameView = (TextView) rowView.findViewById(R.id.name_textview);
            this.awardView = (TextView) rowView.findViewById(R.id.award_count_textview);
        }
    }
}
