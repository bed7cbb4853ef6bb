/*
 * Shows the details of a single channel. initData prefers a ChannelInfo saved under "channel_info"
 * in the state bundle and falls back to the Intent extra with the same key. createView passes that
 * object to ChannelDetailsView, so initData must run first.
 */
package com.melvenia.android.controller.channelman;

import android.os.Bundle;

import com.melvenia.android.model.bean.channelman.ChannelInfo;
import com.melvenia.android.view.ChannelDetailsView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;

/**
 * 频道管理详细信息Activity
 */
public class ChannelManagerDetailsActivity extends BaseActivity {

    private ChannelInfo channelInfo;
    
    @Override
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A restored bundle wins over the Intent, so after recreation the screen keeps the saved
        // channel.
        if(null != savedInstanceState){
            channelInfo = (ChannelInfo) savedInstanceState.getSerializable("channel_info");
        }
        // Also covers a bundle that exists but lacks the key; channelInfo stays null only if the
        // Intent has no extra either.
        if(null == channelInfo){
            channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channel_info");
        }
    }

    @Override
    protected final BaseView createView() {
        return new ChannelDetailsView(this, this, channelInfo);
    }

    @Override
    protected final void registerHandlers() {
        super.registerHandlers();
    }
}
