/*
 * Shows a channel's classes as scrolling tabs. channelId and classId come from intent int extras,
 * and the class page is requested once the view is set up. ScrollTabDataSource turns each action
 * id into a ChannelDataSource request. Both actions use the base ParamsAction handling for their
 * results.
 */
package com.melvenia.android.channel;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.melvenia.android.base.ChannelDataSource;
import com.melvenia.android.view.ScrollTabView;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;

public class ChannelScrollTabActivity extends BaseScrollTabActivity {
    private int channelId;
    private int classId;

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        Intent intent = this.getIntent();
        // Defaults apply when an extra is missing; for example, an intent without channelId loads
        // channel 2, and one without classId uses 0.
        this.channelId = intent.getIntExtra("channelId", 2);
        this.classId = intent.getIntExtra("classId", 0);
    }
    
    @Override
    protected void initAfterView(Bundle savedInstanceState) {
    	super.initAfterView(savedInstanceState);
    	// Starts the first load with no parameters, since onRequest reads the ids from fields.
    	this.dispatchAction(ChannelDataSource.ACTION_CLASS_PAGE, null);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ScrollTabView(ChannelScrollTabActivity.this, this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new ScrollTabDataSource(this);
    }

    @Override
    protected void initListeners() {
        // Each action id registered here matches a case in ScrollTabDataSource.onRequest.
        this.registerAction(new ScrollTabLoadAction(
            ChannelDataSource.ACTION_CLASS_PAGE));
        this.registerAction(new ScrollTabPageAction(
            ChannelDataSource.ACTION_CLASS_NODE_PAGE));
    }

    private class ScrollTabLoadAction extends BaseFragmentActivity.ParamsAction {
        public ScrollTabLoadAction(int actionId) {
            super(actionId);
        }
        
        @Override
        public void actionBack(ActionResult<Object> result) {
        	super.actionBack(result);
        }
    }

    private class ScrollTabPageAction extends BaseFragmentActivity.ParamsAction {
        public ScrollTabPageAction(int actionId) {
            super(actionId);
        }
    }

    private class ScrollTabDataSource extends ActionHandler {

        public ScrollTabDataSource(ActionDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        protected ActionResult onRequest(int actionId, String[] params) {
            ActionResult ret = null;
            switch (actionId) {
            case ChannelDataSource.ACTION_CLASS_PAGE:
                ret = new ChannelDataSource()
                    .requestClassPage(
                        ChannelScrollTabActivity.this.channelId);
                break;
            case ChannelDataSource.ACTION_CLASS_NODE_PAGE:
                ret = new ChannelDataSource()
                    .requestClassNodePage(
                        ChannelScrollTabActivity.this.classId + "");
                break;
            }
            return ret;
        }
    }

    @Override
    protected String getPageName() {
         // Embeds the channel id in the page name; for example, channel 7 gives
         // "channelscrolltab:7".
         return "channelscrolltab:"+ this.channelId;
    }
}
