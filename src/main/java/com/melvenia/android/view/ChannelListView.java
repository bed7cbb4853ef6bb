/*
 * Lists channel names in a plain ListView and opens the tapped channel, either inside an enclosing
 * ChannelHost or, when there is none, through ActivityNavigator. The record button is passed on as
 * ACTION_WATCH_RECORD with the clicked view.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenia.android.controller.ActivityNavigator;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 频道列表（频道模块的首页）：点选频道在频道模块中打开，"观看记录"切换观看记录对话框（action 660007）
 */
public class ChannelListView extends BasePresenter {

    /** 观看记录对话框的action（ChannelListActivity注册） */
    public static final int ACTION_WATCH_RECORD = 660007;

    private ListView listView;

    public ChannelListView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_channel_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.channel_list);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, ActivityNavigator.CHANNEL_NAMES));
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CHANNEL_NAMES and CHANNEL_IDS are read as parallel arrays: the row position
                // indexes the id, so both must keep the same order and length.
                openChannel(ActivityNavigator.CHANNEL_IDS[position]);
            }
        });
        findView(R.id.channel_list_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_WATCH_RECORD, v);
            }
        });
    }

    /**
     * 列表在频道模块中时由模块打开频道（返回键回到列表），否则让主页打开
     */
    private void openChannel(int channelId) {
        Activity activity = getActivity();
        // Without an activity the tap is ignored.
        if (activity == null) {
            return;
        }
        // When the list runs inside an activity whose parent implements ChannelHost, the channel
        // opens there with class id 0 and animated true, so the back key returns to this list.
        if (activity.getParent() instanceof ChannelHost) {
            ((ChannelHost) activity.getParent()).openChannel(channelId, 0, true);
        } else {
            ActivityNavigator.jumpToChannel(activity, channelId);
        }
    }
}
