/*
 * Drives a download screen for one work. initParams copies the launching Intent's extras into
 * fields, and loadData sends request 40005 built from channelId and opusId. registerHandlers must
 * register 40005 and the other handlers so those requests have a receiver. onResume and onPause
 * send request 40018 with a different argument each time the screen gains or loses the foreground.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.logic.OpusDownloadLogic;
import com.melvenia.android.view.OpusDetailDownloadView;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.SimpleRequest;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

public class OpusDetailDownloadActivity extends BaseActivity{

	
	private Intent intent;
	String channelId = "";
	String opusId = "";		
	String opusTitle = "";	
	String authorName = "";	
	String opusDesc = "";		
	String opusUrl = "";		
	
	int sumCount ;
	
	Handler handler = new Handler();
	@Override
	protected final void initParams(Bundle bundle) {
		intent = getIntent();
		// getStringExtra returns null for a missing key, which replaces the "" defaults above.
		channelId = intent.getStringExtra("channelId");
		opusId = intent.getStringExtra("opusId");	
		opusTitle = intent.getStringExtra("opusName");
		authorName = intent.getStringExtra("authorName");
		opusDesc = intent.getStringExtra("opusDesc");
		opusUrl = intent.getStringExtra("opusUrl");
		// sumCount falls back to 0 when the Intent has no such extra.
		sumCount = intent.getIntExtra("sumCount", 0);
	}
	@Override
	protected final void loadData(Bundle savedInstanceState) {
		
		// Five string arguments in a fixed order: channelId, opusId, then the literals "0", "1"
		// and "100".
		String[] args = {this.channelId,this.opusId,"0",String.valueOf(1),String.valueOf(100)};
		sendRequest(40005, args);
	}
	
	@Override
	protected final TabPageContainer createView() {
		return new OpusDetailDownloadView(this, this, intent);
	}
	
	@Override
	protected final TabMenuCallback createModel() {
		return new OpusDownloadLogic(this);
	}
	
	@Override
	protected final void registerHandlers() {
		super.registerHandlers();
		
		registerRequest(new SimpleRequest(this, 40005));
		
		OpusStatusHandler statusHandler = new OpusStatusHandler(this);
		// The status handler is not registered directly; it is wrapped by the login action proxy,
		// and the result is cast to ActivityRequest.
		registerRequest((ActivityRequest) LoginActionProxyFactory.createLoginAction(this, this, statusHandler));
		registerRequest(new OpusDownloadHandler(this));
		registerRequest(new OpusTaskHandler(this));
		registerRequest(new SimpleRequest(this, 40021));
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// onResume sends 40018 with 40019 and onPause sends it with 40020, so the two calls come
		// in pairs over the activity's life.
		sendRequest(40018, Integer.valueOf(40019));
	}
	
	 
	@Override
	protected void onPause() {
		super.onPause();
		sendRequest(40018, Integer.valueOf(40020));
	}
}
