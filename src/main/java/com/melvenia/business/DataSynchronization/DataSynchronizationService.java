/*
 * A background service that sends queued HTTP commands and fetches remote parameters. onCreate
 * starts a private HandlerThread, schedules timeoutTask on it after 30 seconds, registers
 * SyncCommandReceiver for the "DataSynchronizationService" action, and creates the command store
 * and remote client. The static helpers take the service instance, so task classes can drive
 * command runs, channel syncs and remote fetches on their own threads. A remote fetch ends by
 * broadcasting "DataSynchronizationServiceFinish" with cmd 3 on success or 4 on failure. onDestroy
 * reverses the setup.
 */
package com.melvenia.business.DataSynchronization;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.android.model.dao.CommandDao;
import com.melvenia.android.model.dao.RemoteSyncDao;
import com.melvenia.android.model.dao.impl.CommandDaoImpl;
import com.melvenia.android.model.dao.impl.RemoteSyncDaoImpl;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.action.ActionPaths;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataSynchronizationService extends Service{

	/**
	 * Only onDestroy writes this, setting it to true.
	 */
	public static boolean destroyed=false;
	Handler workHandler;
	/**
	 * A class-wide copy of workHandler: null before onCreate and again after onDestroy.
	 */
	private static Handler serviceHandler =null;
	RemoteSyncDao remoteClient=null; 
	private HandlerThread handlerThread=null;
	CommandDao commandStore = null;
	private SyncCommandReceiver syncReceiver=null;
	Context appContext = null;

	/**
	 * 执行所有指令，成功的删除，失败的状态置0.
	 */
	static void executeAllCommands(DataSynchronizationService service){
		for (CommandInfoTableDto command : service.commandStore.getCommands()) {
			// A failed command does not stop the loop, but an exception thrown by executeCommand
			// ends it and leaves the remaining commands untouched.
			if(service.executeCommand(command)){
				int autoid = command.getAutoid();
				service.commandStore.deleteCommand(autoid);
				continue;
			}
			int autoid = command.getAutoid();
			service.commandStore.updateStatus(autoid, 0);
		}
	}

	static void startChannelSync(DataSynchronizationService service, int syncId){
		new Thread(new ChannelSyncTask(service, syncId)).start();
	}

	/**
	 * 状态为1时删除指令，否则更新指令状态.
	 */
	static void updateCommandStatus(DataSynchronizationService service, int autoid, int status){
		if(status==1){
			service.commandStore.deleteCommand(autoid);
		}else{
			service.commandStore.updateStatus(autoid, status);
		}
	}

	/**
	 * 获取远程数据并存储，完成后广播结果(cmd 3 成功，cmd 4 失败).
	 */
	static void fetchRemoteData(DataSynchronizationService service, int[] ids){
		// Any exception for any id skips the remaining ids and sends cmd 4; params already stored
		// for earlier ids stay stored. An empty ids array sends cmd 3 at once.
		try {
			for (int id : ids) {
				int remoteData = service.remoteClient.queryRemoteData(id);
				String tip = "remotedata:" + remoteData;
				service.storeParams(service.remoteClient.fetchRemoteParams(id, remoteData));
			}
			Intent intent = new Intent("DataSynchronizationServiceFinish");
			intent.putExtra("cmd", 3);
			service.appContext.sendBroadcast(intent);
		} catch (Exception e) {
			Intent intent = new Intent("DataSynchronizationServiceFinish");
			intent.putExtra("cmd", 4);
			service.appContext.sendBroadcast(intent);
		}
	}

	static boolean runCommand(DataSynchronizationService service, CommandInfoTableDto command){
		return service.executeCommand(command);
	}

	static void startRemoteFetch(DataSynchronizationService service, int[] ids){
		new Thread(new RemoteFetchTask(service, ids)).start();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		handlerThread = new HandlerThread("DataSynchronizationService");
		handlerThread.start();
		// Runnables posted here run on handlerThread, not on the main thread.
		workHandler = new Handler(handlerThread.getLooper());
		workHandler.postDelayed(timeoutTask, 30000);

		syncReceiver = new SyncCommandReceiver(this);
		registerReceiver(syncReceiver, new IntentFilter("DataSynchronizationService"));

		serviceHandler = workHandler;

		commandStore = new CommandDaoImpl(getApplicationContext());
		remoteClient = new RemoteSyncDaoImpl(getApplicationContext());

		appContext = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		// The pending timeoutTask is removed before the handler is dropped, so it cannot fire
		// after destruction; quit() then stops the looper.
		workHandler.removeCallbacks(timeoutTask);
		workHandler = null;
		handlerThread.quit();
		handlerThread = null;
		serviceHandler = null;
		destroyed=true;
		if(syncReceiver!=null){
			unregisterReceiver(syncReceiver);
			syncReceiver=null;
		}
		super.onDestroy();
	}
	/**
	 * 根据请求类型执行Get或Post请求并返回结果.
	 * @param command 指令信息
	 * @return 是否请求成功
	 */
	private boolean executeCommand(CommandInfoTableDto command){

		boolean result=false;
		// GET builds the action's URL and appends each "##" piece after "&". For example, params
		// "a=1##b=2" gives url + "&a=1&b=2". Any request type other than 0, 1 or -1 returns false.
		if(command.getRequestType()==0){//get
			StringBuilder sb = new StringBuilder();
			ActionPaths.getPath(command.getAction());
			sb.append(ApiUrls.getUrl(ActionPaths.getPath(command.getAction())));
			String[] paramSet = command.getParams().split("##");//参数列表
			for (String param : paramSet) {
				
				sb.append("&"+param);
			}	
			String url = sb.toString();
			result=remoteClient.get(url);
		}else if(command.getRequestType()==1){//post
			// The action is compared as text; actions 8 and 9 send the raw params string as the
			// body, and all others send parsed name-value pairs.
			String action=command.getAction()+"";
			if(action.equals("8")||action.equals("9")){
				Object object = command.getParams();
				if("".equals(object)){
					String tip = "params is blank and Action--->"+command.getAction();
				}
				ActionPaths.getPath(command.getAction());
				result=remoteClient.postBody(ApiUrls.getUrl(ActionPaths.getPath(command.getAction())), command.getParams());
			}else{
				ActionPaths.getPath(command.getAction());
				result=remoteClient.postParams(ApiUrls.getUrl(ActionPaths.getPath(command.getAction())), parseParams(command.getParams()));
			}
		}else if(command.getRequestType()==-1){//post to special interface
			result=remoteClient.postSpecial(command.getParams());
		}

		return result;
	}

	/**
	 * Only pieces with exactly one "=" between two parts are kept. For "a=1##flag##b=x=y##c=",
	 * only a=1 survives: "flag" splits to one part, "b=x=y" to three, and "c=" to one, because
	 * split drops the trailing empty string.
	 */
	private static ArrayList<NameValuePair> parseParams(String params){
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String[] paramsArrays = params.split("##");
		if(null!=paramsArrays&&paramsArrays.length>0){
			for (String str : paramsArrays) {
				String[] temp=str.split("=");
				if(null!=temp&&temp.length==2){
					nameValuePairs.add(new BasicNameValuePair(str.split("=")[0], str.split("=")[1]));
				}
			}

		}
		return nameValuePairs;
	}

	/**
	 * 逐条存储以##分隔的参数.
	 * @param params 以##分隔的参数
	 */
	final void storeParams(String params){
		// A null input saves nothing, while "" saves a single empty string, since "".split("##")
		// returns [""].
		if(params!=null){
			String[] arrayString = params.split("##");
			for (String nameValuePare : arrayString) {
				commandStore.saveParam(nameValuePare);
			}
		}
	}

	/**
	 * This field initializer runs during construction, before onCreate, so timeoutTask is non-null
	 * when it is posted there.
	 */
	Runnable timeoutTask = new DelayedSyncTask(this);
}
