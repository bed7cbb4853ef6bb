/*
 * Supplies exactly one row, the body of a topic detail list, drawn from the TopicBean given to
 * setTopic: an optional related-opus card, the praise and comment totals, and a comment-sort
 * button. getView inflates topic_detail_body once and caches its views in a BodyHolder stored as
 * the view's tag. bindBody then fills those views on every call. The setters only store state and
 * nothing here notifies observers, so the list must be refreshed to show changes. Taps on the opus
 * card, the praise count and the sort button go to an optional TopicBodyListener.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.ui.groups.view.RelativeOpusView;
import com.brinevik.core.utils.NumberUtil;

public class TopicBodyAdapter extends BaseAdapter {

    public interface TopicBodyListener {

        void onPraiseClick(TopicBean topic);

        void onSortClick(boolean descending);

        void onOpusClick(TopicBean topic);
    }

    private TopicBodyListener listener;
    private TopicBean topic;
    /**
     * Current comment sort direction. It picks the sort icon and is inverted in the value sent to
     * onSortClick, and it changes only through setDescending.
     */
    private boolean descending = false;
    private Context context;

    public TopicBodyAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TopicBodyListener listener) {
        this.listener = listener;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int getCount() {
        // There is always one row, even with no topic; bindBody then hides the row's root instead
        // of removing the row.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The row has no backing item; its data comes from the topic field.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyHolder holder;
        // A recycled view already carries its BodyHolder tag, so inflation and the findViewById
        // lookups happen only for a new view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_detail_body, null);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        bindBody(holder);
        return convertView;
    }

    private void bindBody(BodyHolder holder) {
        // With no topic set, the row stays in the list but is hidden.
        if (topic == null) {
            holder.root.setVisibility(View.GONE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
            // opus
            if (TextUtils.isEmpty(topic.getOpusId())) {
                // A null or empty opus id hides the card and skips binding it.
                holder.opusView.setVisibility(View.GONE);
            } else {
                holder.opusView.setVisibility(View.VISIBLE);
                // The click handler set below reads the topic field when tapped, not when bound,
                // so it always reports whichever topic is current at that moment.
                holder.opusView.bind(topic.getOpusId(), topic.getOpusName(), topic.getOpusUrl(), topic.getAuthorName(), topic.getOpusType(), topic.getThemeList(), topic.getClickCountStr(),
                        topic.getCoverList());
                // listener
                holder.opusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOpusClick(topic);
                        }
                    }
                });
            }
            // middle bar
            holder.praiseView.setText(context.getString(R.string.topic_detail_parise_total, NumberUtil.formatNumber(topic.getPraiseTotal())));
            holder.praiseView.setSelected(topic.isPraise());
            // Both totals go through NumberUtil.formatNumber before being inserted into their
            // format strings.
            holder.commentView.setText(context.getString(R.string.topic_detail_comment_total, NumberUtil.formatNumber(topic.getCommentTotal())));
            holder.sortButton.setImageResource(descending ? R.drawable.ic_comment_desc : R.drawable.ic_comment_asc);
            holder.sortButton.setVisibility(View.GONE);
            // listener
            holder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPraiseClick(topic);
                    }
                }
            });
            holder.sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the opposite of the current order as the requested order. The
                        // adapter does not flip its own flag here, so the caller must call
                        // setDescending and refresh for the icon to change.
                        listener.onSortClick(!descending);
                    }
                }
            });
        }
    }

    /**
     * Caches the inflated body's child views so each bind skips findViewById. root is the whole
     * inflated layout and is the part hidden when there is no topic.
     */
    private class BodyHolder {

        public View root;

        public RelativeOpusView opusView;

        public TextView praiseView;

        public TextView commentView;

        public ImageButton sortButton;

        public BodyHolder(View view) {
            this.root = view;
            this.opusView = (RelativeOpusView) view.findViewById(R.id.topic_relative_opus_layout);
            this.praiseView = (TextView) view.findViewById(R.id.topic_praise_num);
            this.commentView = (TextView) view.findViewById(R.id.topic_comment_num);
            this.sortButton = (ImageButton) view.findViewById(R.id.topic_comment_sort);
        }
    }
}
