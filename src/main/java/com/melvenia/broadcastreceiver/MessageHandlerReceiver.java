/*
 * Reads the "type" and "id" int extras from a broadcast and stores them, with the context, in
 * fields. Unless the request is type 1 and the local network check passes, it starts a
 * MessageHandleTask on a new thread. The task and the ReceiverHandler are both built with this
 * receiver, so they can reach its fields.
 */
package com.melvenia.broadcastreceiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melvenia.android.model.dao.DataProvider;
import com.melvenia.android.model.dao.impl.LocalNetworkChecker;
import com.melvenia.common.util.NetworkInfoHelper;
import com.brinevik.framwork.network.NetworkType;
import com.brinevik.framwork.network.NetworkTypeResolver;

public class MessageHandlerReceiver extends BroadcastReceiver {
	DataProvider dataProvider;
	int delayMillis = 1000;
	int requestType = 0,requestId = 0;
	Intent intent;
	int retryCount = 0;
	Context context; 
	PendingIntent pendingIntent;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing extra yields 0, so a broadcast without "type" never takes the early return
		// below.
		this.requestType = intent.getIntExtra("type", 0);
		this.requestId = intent.getIntExtra("id",0);

		String tip = "get params type=" + requestType + " id=" + requestId;
		NetworkType networkType = NetworkInfoHelper.getNetworkType();
		String tips = "current networkType:" + networkType.toString();
		// When the helper reports NONE, the type is resolved again from the context; the result
		// only feeds the tips text.
		if(networkType.equals(NetworkType.NONE)){
			tips = "reget networkType:" + NetworkTypeResolver.resolve(context).toString();
		}
		
		dataProvider = new LocalNetworkChecker(this.context);
		// Because of the short-circuit, check() runs only for type 1 requests.
		if(this.requestType == 1 && dataProvider.check()){
			return ;
		}else{
			Thread thread = new Thread(new MessageHandleTask(this));
			thread.start();
		}
	}	

	Handler handler = new ReceiverHandler(this);
}
