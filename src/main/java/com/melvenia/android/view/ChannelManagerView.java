/*
 * Loads the channel groups for the manager page and lays them out as plain text rows, with a
 * header row per group. A successful ACTION_LOAD result replaces every row and refills
 * ChannelDetailsView.shownChannels from the first group, which ChannelDetailsView later saves in
 * that order; other actions are ignored. Each channel row starts ChannelManagerDetailsActivity
 * with the channel under the "channel_info" extra, the key ChannelDetailsView reads back.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.controller.channelman.ChannelManagerDetailsActivity;
import com.melvenia.android.model.bean.channelman.ChannelInfo;
import com.melvenia.android.model.bean.channelman.ChannelInfoGroup;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ActionDispatcher;

import java.util.List;

/**
 * 频道管理页面（ChannelManagerActivity）的视图：10000的结果为两组频道（已添加的、可添加的），
 * 点击频道打开频道详情（可添加或移除）。详情中改动后ChannelDetailsView.channelChanged为true，页面恢复时重取。
 */
public class ChannelManagerView extends BaseView {

    public static final int ACTION_LOAD = 10000;

    private TextView stateView;
    private LinearLayout content;

    public ChannelManagerView(Context context, ActionDispatcher dispatcher) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_simple_page;
    }

    @Override
    protected void findViews() {
        stateView = (TextView) view.findViewById(R.id.simple_page_state);
        content = (LinearLayout) view.findViewById(R.id.simple_page_content);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.channel_manager_title);
        stateView.setText(R.string.exclusive_loading);
    }

    @Override
    protected void setListensers() {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).finish();
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != ACTION_LOAD) {
            return;
        }
        // Any failure, including data that is not a List, leaves the previous rows in place and
        // shows the result's message, or the generic failure text when it has none.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof List)) {
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        // Cleared because this list now reflects the latest data; ChannelDetailsView sets it again
        // after a change.
        ChannelDetailsView.channelChanged = false;
        stateView.setVisibility(View.GONE);
        content.removeAllViews();
        List<ChannelInfoGroup> groups = (List<ChannelInfoGroup>) result.getData();
        // The first group is taken as the added channels; an empty group list leaves shownChannels
        // empty.
        ChannelDetailsView.shownChannels.clear();
        if (!groups.isEmpty()) {
            ChannelDetailsView.shownChannels.addAll(groups.get(0).channelInfos);
        }
        for (ChannelInfoGroup group : groups) {
            TextView header = addRow(group.title, null);
            // Group headers get a larger text size and no click listener.
            header.setTextSize(18);
            for (final ChannelInfo channel : group.channelInfos) {
                addRow(channel.name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChannelManagerDetailsActivity.class);
                        intent.putExtra("channel_info", channel);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    private TextView addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // 8 dp converted to pixels: at density 2.0 this is 16 px, and fractional results are
        // truncated toward zero.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setOnClickListener(listener);
        content.addView(row);
        return row;
    }
}
