/*
 * Background sync service. On creation it registers a SyncReceiver for the
 * "DataSynchronizationService" action, creates the data manager and record store, and starts
 * SyncTask on a new thread. processPending runs each queued record as a GET, a POST, or local
 * model-data handling, depending on its type. A record that succeeds is deleted, and one that
 * fails is marked with status 0. syncItems fetches and stores remote data for the given ids, then
 * broadcasts "DataSynchronizationServiceFinish" with cmd 3 on success or 4 on failure. Records and
 * parameters are "##"-separated key=value strings.
 */
package com.brinevik.android.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.brinevik.store.DataManager;
import com.brinevik.store.SyncStore;
import com.brinevik.store.impl.DataManagerImpl;
import com.brinevik.logic.impl.DownloadStatusReporter;
import com.brinevik.net.SyncActions;
import com.brinevik.api.ApiClient;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ServiceUtils;
import com.brinevik.model.dto.sync.SyncItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 这个service使用广播机制
 */

public class DataSynchronizationService extends Service {
	public static boolean running=false;
	public static boolean destroyed=false;
	int interval=1000*30;
	private Context context;
	private DataManager dataManager=null;
	private SyncReceiver receiver=null;
	SyncStore syncStore=null;
	
	private String buildUrl(int opcode){
		Logger.debug("my5",SyncActions.getActionName(opcode));
		// Produces actionUrl() followed by "?action=" and the action name for the opcode, so that
		// buildRequest can append further parameters with "&".
		return ApiClient.actionUrl()+"?action="+SyncActions.getActionName(opcode);
	}
	
	private void startSync(){
		Logger.debug("my5","startDataSynchronization");
		Thread t=new Thread(new SyncTask(this));
		t.start();
	}
	
	/**
	 * 更新记录的状态
	 * @param recordId
	 */
	final void updateStatus(int recordId,int status){
		 // Status 1 means success and removes the record; any other value is stored as the
		 // record's status.
		 if(status==1){
			 //删除
			 syncStore.deleteRecord(recordId);
		}
		else{
			//标记为失败
			syncStore.updateRecordStatus(recordId, status);
		}
	}
	
	
	/**
	 * 广播内部数据
	 */
	private  void sendLocalBroadcast(Intent intent){
		context.sendBroadcast(intent);
	}
	
	private void saveRecords(String recordStrings){
		if(null==recordStrings){
			return;
		}
		// Each "##"-separated piece of the returned data becomes its own record; for example,
		// "a##b" adds two records.
		String records[]=recordStrings.split("##");

	    for (String record : records) {
	    	syncStore.addRecord(record);
	    }
	}
	
	private void syncItem(int recordId) {
		int remotedata=dataManager.getRemoteData(recordId);
 	     Logger.debug("my2","remotedata:"+remotedata);
 	     String updatedData=dataManager.syncData(recordId,1,remotedata);
 	     //更新本地数据
 	    saveRecords(updatedData);
	}
	
	/**
	 * 向服务器请求指定recordId的内容
	 * @param recordIds
	 */
	
	void syncItems(int recordIds[]){
		try {
			// Any exception from any id stops the loop and sends the failure broadcast; records
			// saved for earlier ids stay saved.
			for (Integer i : recordIds) {
				syncItem(i);
			}
	
			//发送完成广播
			sendSuccess();
		} catch (Exception e) {
			sendFailure();
		}
	}
	
	/**
	 * 根据记录执行相应任务
	 */
	private boolean executeTask(SyncItem syncItem) {
		boolean status=false;
	    // Type 0 sends a GET with the parameters in the URL, type 1 a POST with form pairs, and
	    // type -1 is handled locally. Any other type leaves status false, so the record is marked
	    // with 0.
	    if(syncItem.getType()==0){
	    	String strUrl=buildRequest(syncItem);
	    	status=dataManager.sendGet(strUrl);
	    }
	    else if(syncItem.getType()==1){
	    	String url=buildUrl(syncItem.getActionCode());
	    	ArrayList params=parseParams(syncItem.getModelData());
		    status=dataManager.sendPost(url, params);
	    }
	    else if(syncItem.getType()==-1){
	    	String modelData=syncItem.getModelData();
	    	status=dataManager.handleModelData(modelData);
	    }
	    return status;
	}
	
	/**
	 * 利用ModelData拼装其Params
	 */
	private String buildRequest(SyncItem syncItem) {
		StringBuilder result=new StringBuilder();
	    result.append(buildUrl(syncItem.getActionCode()));
	    // For modelData "a=1##b=2" this appends "&a=1&b=2" after the action URL; values are
	    // appended exactly as stored.
	    String strItems[]=syncItem.getModelData().split("##");
	    for (String item : strItems) {
	    	result.append("&"+item);
	    }
		return result.toString();
	}

	private ArrayList parseParams(String modelData){
    	ArrayList list=new ArrayList();
    	String items[]=modelData.split("##");
    	if(items!=null&&items.length>0){
    		for (String item : items) {
    			String keyValues[]=item.split("=");
    			// Only items with exactly one "=" become pairs: "k=v=w" splits into three parts
    			// and "k=" into one, so both are skipped.
    			if(keyValues!=null&&keyValues.length==2){
    				NameValuePair pair=new BasicNameValuePair(item.split("=")[0], item.split("=")[1]);
    				list.add(pair);
    			}
			}
    	}
    	return list;
    }
    
	final void processPending(){
		// Asks the store for records using a limit argument of 10.
		List<SyncItem> list=syncStore.getRecords(10);
		for (SyncItem item : list) {
			 if(executeTask(item)){
				 //都标记为SUCCESS
				 updateStatus(item.getId(),1);
			 }
			 else{
				 // Failed records are kept with status 0 instead of being deleted.
				 updateStatus(item.getId(),0);
			 }
		}
	}

	void syncItemInBackground(int recordId) {
		Thread t=new Thread(new SyncItemTask(this,recordId));
		t.start();
	}
	
	void syncItemsInBackground(int recordIds[]) {
		Thread t=new Thread(new SyncBatchTask(this,recordIds));
		t.start();
	}
	
	private void sendSuccess() {
		Intent intent=new Intent("DataSynchronizationServiceFinish");
		intent.putExtra("cmd", 3);
		sendLocalBroadcast(intent);
	}

	private void sendFailure() {
		Intent intent=new Intent("DataSynchronizationServiceFinish");
		intent.putExtra("cmd", 4);
		sendLocalBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	public void onCreate() {
		Logger.debug("my5","onCreate");
		running=false;
		context=this;
		receiver = new SyncReceiver(this);
		dataManager=new DataManagerImpl(context);
		// Context.RECEIVER_NOT_EXPORTED exists from API 33; it keeps the command to this app's broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter("DataSynchronizationService"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("DataSynchronizationService"));
		}
		super.onCreate();
		syncStore=new DownloadStatusReporter(this);
		startSync();
	}
	
	@Override
	public void onDestroy() {
		// The null check, together with clearing the field afterwards, keeps the receiver from
		// being unregistered twice, which would throw IllegalArgumentException.
		if (receiver!= null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		dataManager=null;
		syncStore=null;
		destroyed=true;
		Logger.debug("my4","DataSynchronizationService onDestroy:"+running);
		String packageName=context.getPackageName();
		ActivityManager mActivityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ServiceUtils.checkService(mActivityManager, packageName);
		super.onDestroy();
	}
}
