/*
 * Fills each row of a list of monthly ticket grant records. getView inflates or recycles a row,
 * then bindItem writes the record's grant way, creation time, validity range and ticket count into
 * it through formatted string resources. Row views are looked up once and kept in a holder stored
 * as the row's tag.
 */
package com.brinevik.cmdm.ui.my.mywallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketGetRecordInfo;
import com.brinevik.cmdm.ui.monthly.rank.BaseListAdapter;
import com.brinevik.core.utils.DateUtils;

public class GetTicketRecordAdapter extends BaseListAdapter<MonthlyTicketGetRecordInfo> {

    public GetTicketRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetTicketViewHolder viewHolder;
        // Only a new row is inflated and given a holder; a recycled row already carries the holder
        // set here, which is why the cast in the else branch holds.
        if (convertView == null) {
            convertView = inflateView(R.layout.listview_item_get_monthly_ticket);
            viewHolder = new GetTicketViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GetTicketViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, getItem(position));
        return convertView;
    }

    private void bindItem(GetTicketViewHolder viewHolder, MonthlyTicketGetRecordInfo itemData) {
        String waytext = context.getString(R.string.monthly_ticket_get_way, itemData.getGetwayName());
        // Creation time uses the long date form, while the effective and expiry dates use the
        // short form and are placed together into one resource string, so expTimeText shows the
        // whole range and not only the expiry.
        String createTime = context.getString(R.string.monthly_ticket_get_time, DateUtils.dateToStrLong(itemData.getCreateTime()));
        String effTime = DateUtils.dateToStrShort(itemData.getEffTime());
        String expTime = DateUtils.dateToStrShort(itemData.getExpTime());
        String validateTime = context.getString(R.string.monthly_ticket_validate_time, effTime, expTime);

        viewHolder.wayText.setText(waytext);
        viewHolder.createTimeText.setText(createTime);
        viewHolder.expTimeText.setText(validateTime);
        viewHolder.ticketNumText.setText(context.getString(R.string.get_monthly_ticket_count, itemData.getTicketNum()));
    }

    private class GetTicketViewHolder {
        private TextView wayText;
        private TextView createTimeText;
        private TextView expTimeText;
        private TextView ticketNumText;

        public GetTicketViewHolder(View itemView) {
            wayText = (TextView) itemView.findViewById(R.id.getway_textview);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time_textview);
            expTimeText = (TextView) itemView.findViewById(R.id.exp_time_textview);
            ticketNumText = (TextView) itemView.findViewById(R.id.ticket_number_textview);
        }
    }

}
