/*
 * Shows one channel's name and description with a single toggle button, and saves the
 * shown-channel list with that channel added or removed. The channel comes from the constructor
 * or, failing that, from the hosting activity's intent. save() sends the full id list through
 * ChannelManagerModel, and responseAction applies the same change to the static shownChannels only
 * after a successful result, then sets channelChanged. shownChannels is static and shared with
 * ChannelManagerView, which refills it, so its order is the order sent on every save.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.channelman.ChannelInfo;
import com.melvenia.android.model.impl.ChannelManagerModel;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道详情（ChannelManagerDetailsActivity）的视图：频道名称和介绍，"添加/移除"把频道加入或移出已添加的
 * 频道并保存（ChannelManagerModel 10001，已添加频道的id依次），保存成功后channelChanged为true。
 */
public class ChannelDetailsView extends BaseView implements ViewActionHandler {

    /** 频道有改动，频道管理页面恢复时要重取 */
    public static boolean channelChanged = false;
    /** 已添加的频道（频道管理页面取到后设置），保存时按这个顺序 */
    public static final List<ChannelInfo> shownChannels = new ArrayList<ChannelInfo>();

    /**
     * May be null when neither the constructor nor the intent supplied it; the button is then
     * disabled, which keeps save() from dereferencing it.
     */
    private ChannelInfo channelInfo;
    private Button toggleButton;

    public ChannelDetailsView(Context context, Object host, ChannelInfo channelInfo) {
        super(context);
        this.channelInfo = channelInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_simple_page;
    }

    @Override
    protected void findViews() {
        if (channelInfo == null && context instanceof Activity) {
            // 页面在建好视图之后才读启动参数：视图直接读它
            channelInfo = (ChannelInfo) ((Activity) context).getIntent().getSerializableExtra("channel_info");
        }
        view.findViewById(R.id.simple_page_state).setVisibility(View.GONE);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.simple_page_content);
        ((TextView) view.findViewById(R.id.title)).setText(channelInfo != null ? channelInfo.name : "");
        TextView desc = new TextView(context);
        desc.setText(channelInfo != null ? channelInfo.description : "");
        content.addView(desc);
        toggleButton = new Button(context);
        content.addView(toggleButton);
        updateButton();
    }

    @Override
    protected void setListensers() {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private boolean isShown() {
        for (ChannelInfo shown : shownChannels) {
            // Matches by channelId rather than by reference, so a separate instance of the same
            // channel still counts as shown.
            if (channelInfo != null && shown.channelId == channelInfo.channelId) {
                return true;
            }
        }
        return false;
    }

    private void updateButton() {
        toggleButton.setText(isShown() ? R.string.channel_manager_remove : R.string.channel_manager_add);
        // This also re-enables the button after save() disabled it, because responseAction ends
        // with this call.
        toggleButton.setEnabled(channelInfo != null);
    }

    private void save() {
        // Example: with shown ids 3,5,7, saving channel 5 sends 3,7 and saving channel 9 sends
        // 3,5,7,9. The current channel is always filtered out first, so it never appears twice.
        List<String> ids = new ArrayList<String>();
        boolean add = !isShown();
        for (ChannelInfo shown : shownChannels) {
            if (shown.channelId != channelInfo.channelId) {
                ids.add(String.valueOf(shown.channelId));
            }
        }
        if (add) {
            ids.add(String.valueOf(channelInfo.channelId));
        }
        // Stays disabled until responseAction runs, which blocks a second request while one is
        // pending.
        toggleButton.setEnabled(false);
        new ChannelManagerModel(this).request(ChannelManagerModel.ACTION_SAVE, ids.toArray(new String[ids.size()]));
    }

    @Override
    public void viewAction(int t, Object params) {
    }

    @Override
    public void responseAction(int t, ActionResult r) {
        if (t != ChannelManagerModel.ACTION_SAVE) {
            return;
        }
        // Only a successful save changes the local list; on failure the label stays as it was and
        // the button comes back enabled.
        if (r != null && r.isSuccess()) {
            if (isShown()) {
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // checked; every entry with this id is removed.
                for (int i = shownChannels.size() - 1; i >= 0; i--) {
                    if (shownChannels.get(i).channelId == channelInfo.channelId) {
                        shownChannels.remove(i);
                    }
                }
            } else {
                shownChannels.add(channelInfo);
            }
            channelChanged = true;
        }
        if (r != null && !TextUtils.isEmpty(r.message)) {
            ToastUtil.showToast(r.message);
        }
        updateButton();
    }
}
