/*
 * Channel management screen. It pairs a ChannelManagerView with a ChannelManagerModel and
 * registers a LoadDataAction under id 10000. onCreateData dispatches 10000 to load the list, and
 * onResume dispatches it again whenever ChannelDetailsView.channelChanged is set.
 */
package com.melvenia.android.controller.channelman;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.impl.ChannelManagerModel;
import com.melvenia.android.view.ChannelDetailsView;
import com.melvenia.android.view.ChannelManagerView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LoadDataAction;

/**
 * 频道管理Activity
 */
public class ChannelManagerActivity extends BaseActivity {

    @Override
    protected final void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        dispatchAction(10000, null);
    }

    @Override
    protected final BaseView createView() {
        return new ChannelManagerView(this, this);
    }

    @Override
    protected final BaseModel createModel() {
        return new ChannelManagerModel(this);
    }

    @Override
    protected final void registerHandlers() {
        super.registerHandlers();
        addAction(new LoadDataAction(this, 10000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is only read here, never reset, so while it stays true every resume triggers
        // another reload.
        if (ChannelDetailsView.channelChanged) {
            dispatchAction(10000, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When embedded in a parent activity, keys go to the parent so it decides how Back and
        // other keys behave.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
