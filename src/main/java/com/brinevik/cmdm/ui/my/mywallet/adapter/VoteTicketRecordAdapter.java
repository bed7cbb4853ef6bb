/*
 * Fills each row of a list of monthly ticket vote records. getView inflates or recycles a row, and
 * bindItem writes the voted work's name, the vote date in short form and the number of tickets
 * voted through formatted string resources. Text views are found once per row and kept in a holder
 * stored as the row's tag.
 */
package com.brinevik.cmdm.ui.my.mywallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketVoteRecordInfo;
import com.brinevik.cmdm.ui.monthly.rank.BaseListAdapter;
import com.brinevik.core.utils.DateUtils;

public class VoteTicketRecordAdapter extends BaseListAdapter<MonthlyTicketVoteRecordInfo> {

    public VoteTicketRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteTicketViewHolder viewHolder;
        // A recycled row already holds the holder tagged on it here, so only new rows pay for
        // inflation and view lookups.
        if (convertView == null) {
            convertView = inflateView(R.layout.listview_item_vote_monthly_ticket);
            viewHolder = new VoteTicketViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoteTicketViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, getItem(position));
        return convertView;
    }

    private void bindItem(VoteTicketViewHolder viewHolder, MonthlyTicketVoteRecordInfo itemData) {
        String opusName = context.getString(R.string.monthly_ticket_opus_name, itemData.getOpusName());
        String voteTime = context.getString(R.string.monthly_ticket_vote_time, DateUtils.dateToStrShort(itemData.getVoteTime()));

        viewHolder.opusNameText.setText(opusName);
        viewHolder.voteTimeText.setText(voteTime);
        // The count comes from the record's vote number and is formatted with its own resource
        // string, though the view id matches the grant list's count view.
        viewHolder.ticketNumText.setText(context.getString(R.string.vote_monthly_ticket_count, itemData.getVoteNum()));
    }

    private class VoteTicketViewHolder {
        private TextView opusNameText;
        private TextView voteTimeText;
        private TextView ticketNumText;

        public VoteTicketViewHolder(View itemView) {
            opusNameText = (TextView) itemView.findViewById(R.id.opus_name_textview);
            voteTimeText = (TextView) itemView.findViewById(R.id.vote_time_textview);
            ticketNumText = (TextView) itemView.findViewById(R.id.ticket_number_textview);
        }
    }
}
