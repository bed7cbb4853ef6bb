/*
 * Shows the channel list through a ChannelListView presenter and toggles a watch-record dialog
 * from it. Its ACTION_WATCH_RECORD action runs WatchRecordToggleAction, which keeps one
 * WatchRecordFragment and either dismisses its showing dialog or shows it.
 */
package com.melvenia.android.channel;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.local.WatchRecordFragment;
import com.melvenia.android.view.ChannelListView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

public class ChannelListActivity extends BaseActivity {

    /**
     * Created on the first toggle and reused afterwards, so the same fragment instance is shown
     * and dismissed.
     */
    WatchRecordFragment watchRecordDialog = null;

    @Override
    protected BasePresenter createPresenter() {
        return new ChannelListView(ChannelListActivity.this, this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.registerAction(new WatchRecordToggleAction(ChannelListView.ACTION_WATCH_RECORD));
    }

    @Override
    protected String getPageName() {
        return "channellist";
    }

    private class WatchRecordToggleAction extends BaseAsyncTask<Object, Object> {
        public WatchRecordToggleAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object tag) {
            //当watchRecordDialog为空时重新构造Fragment
            if(ChannelListActivity.this.watchRecordDialog == null){
            	ChannelListActivity.this.watchRecordDialog = new WatchRecordFragment();
            }
            
            // Dismisses only when a dialog exists and is showing. Otherwise the fragment is shown
            // under tag "dialog" on MainActivity's support fragment manager, not this activity's.
            if(ChannelListActivity.this.watchRecordDialog.getDialog() != null
               && ChannelListActivity.this.watchRecordDialog.getDialog().isShowing()){
            	ChannelListActivity.this.watchRecordDialog.getDialog().dismiss();            	
            }else{        
    	    	ChannelListActivity.this.watchRecordDialog
    	        .show(MainActivity.getInstance()
    	            .getSupportFragmentManager(), "dialog");
            }
        }
    }
}
