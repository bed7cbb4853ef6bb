/*
 * Variant of the watch-record fragment that uses LocalWatchRecordView as its presenter and returns
 * null as its statistics page name.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.view.LocalWatchRecordView;
import com.brinevik.framwork.BasePresenter;

public class WatchRecordFragmentLocal extends WatchRecordFragment {
	   @Override
	    protected BasePresenter createPresenter() {
	        watchView = new LocalWatchRecordView(getHostContext(),this,this,handler);
	        return watchView;
	    }
	   @Override
	    protected String getStatPageName() {
	        return null;
	    }
}
