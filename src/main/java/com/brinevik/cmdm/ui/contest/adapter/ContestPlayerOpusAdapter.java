/*
 * Backs a list of a player's entered works: setOpusList supplies the data, getView shows each
 * work's name in a recycled row, and a tap on a name is passed to the OnOpusClickListener with its
 * position and work. A null or empty list still produces one row, with its text hidden, so the
 * list never has zero rows. Call notifyDataSetChanged after setOpusList so the list redraws.
 */
package com.brinevik.cmdm.ui.contest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestPlayerOpusInfo;

import java.util.List;

public class ContestPlayerOpusAdapter extends BaseAdapter {

    private Context context;
    private List<ContestPlayerOpusInfo> opusList;
    private OnOpusClickListener listener;

    public ContestPlayerOpusAdapter(Context context) {
        this.context = context;
    }

    public void setOpusList(List<ContestPlayerOpusInfo> opusList) {
        this.opusList = opusList;
    }

    public void setListener(OnOpusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no data this reports one placeholder row rather than zero, so the list never
        // measures as empty; a list of three works reports 3.
        return opusList == null || opusList.isEmpty() ? 1 : opusList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOpusInfo(position);
    }

    public ContestPlayerOpusInfo getOpusInfo(int position) {
        // Returns null whenever there is no data, which includes the placeholder row at position
        // 0, so callers of getItem must allow for null.
        return opusList == null || opusList.isEmpty() ? null : opusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so inflation and view lookup
        // happen only for new rows.
        if (converView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            converView = inflater.inflate(R.layout.listview_item_contest_player_opus, null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder)converView.getTag();
        }
        // The placeholder row keeps its space but hides the text view, so a recycled row cannot
        // show a stale name.
        if (opusList == null || opusList.isEmpty()) {
            holder.textView.setVisibility(View.GONE);
        } else {
            final ContestPlayerOpusInfo opusInfo = getOpusInfo(position);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(opusInfo.getOpusName());
            // The click handler is set again on each bind because a recycled row would otherwise
            // report the position and work of the row it showed before.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (listener != null) {
                        listener.onOpusClick(position, opusInfo);
                    }
                }
            });
        }
        return converView;
    }

    private class ViewHolder {

        public TextView textView;

        public ViewHolder(View view) {
            this.textView = (TextView)view.findViewById(R.id.text_view);
        }
    }

    public interface OnOpusClickListener {
        void onOpusClick(int position, ContestPlayerOpusInfo opus);
    }
}
