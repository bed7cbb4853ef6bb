/*
 * On each broadcast it reads the network type, resets the retry budget to three, builds the
 * notification and a pending intent that opens InitActivity marked as coming from a notification,
 * and opens a store of send records and a LoginService. If the store reports nothing sent today,
 * it starts one background retry attempt. retrySend uses up one retry per call. The RetryTask
 * thread and the RetryHandler are both given this receiver, so they share its fields.
 */
package com.brinevik.android.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brinevik.service.AccountModel;
import com.brinevik.store.SendRecordStore;
import com.brinevik.service.impl.LoginService;
import com.brinevik.store.impl.SendRecordDao;
import com.brinevik.android.R;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.util.NetworkUtil;
import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.NetworkUtil;

public class MessageHandlerBroadcastReceiver extends BroadcastReceiver {
	SendRecordStore sendRecord;
	AccountModel notifier;
	int interval=1000;
	/**
	 * 剩余的retry次数
	 */
	private int retryCount;
	private int maxDelay=1000;
	Context context;
	Notification notification=null;
	NotificationManager notificationManager=null;
	private Intent intent=null;
	PendingIntent pendingIntent=null;
	String message="";
	Handler handler=new RetryHandler(this);
	
	private void initNotification(){
		notification = new Notification();
		notification.icon = R.drawable.icon;
		// FLAG_AUTO_CANCEL makes the notification disappear once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Each call with budget left starts one RetryTask thread and then decrements retryCount. With
	 * the budget reset to 3 in onReceive, three calls start threads and any fourth call only logs
	 * the failure.
	 */
	final void retrySend(){
		if(retryCount>0){
			Logger.debug("message","try at:"+retryCount );
			Thread t=new Thread(new RetryTask(this));
			t.start();
			retryCount--;
		}
		else{
			Logger.debug("message","All reTry fail!!!");
		}
	}
	
	/**
	 * 数据层面的send处理
	 */
	public void onReceive(Context context, Intent intent) {
		Logger.debug("message", "MessageHandlerBroadcastReceiver --> onReceive");  		
		NetworkType n=NetworkUtil.getNetworkType(context);
		Logger.debug("message", "current networkType:"+n.toString());
		//如果网络状态有问题，重新get一次
		if(n.equals(NetworkType.NONE)){
			n=NetworkUtil.getNetworkType(context);
		}
		Logger.debug("message", "reget networkType:"+n.toString());
		
		// context must be set before initNotification, which uses it to look up the
		// NotificationManager.
		this.context=context;
		this.retryCount=3;
		initNotification();
		Intent notificationIntent=new Intent(context, InitActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		this.intent=notificationIntent;
		this.intent.putExtra("isFromNotification", true);
		// FLAG_IMMUTABLE fixes the intent and its isFromNotification extra at creation time;
		// request code 0 is used.
		pendingIntent=PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		sendRecord=new SendRecordDao(context);
		notifier=new LoginService(context);
		//今天未发送过通知时才重试发送
		if(!sendRecord.hasSentToday()){
			retrySend();
		}
		else{
			Logger.debug("message", "today has already send notification.");
		}
	}

	
}
