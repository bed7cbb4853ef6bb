/*
 * Broadcast receiver that replays locally stored commands against the server. onReceive creates a
 * fresh DAO and request executor, then hands syncPendingCommands to BackgroundExecutor instead of
 * running it inline. Each pending command is sent through executeCommand according to its request
 * type. Its row is then deleted on success or set to state 0 on failure, and
 * SyncManager.onSyncFinished runs once after the batch.
 */
package com.melvenia.android.dataSynchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.android.data.sync.SyncManager;
import com.melvenia.android.model.dao.CommandInfoDao;
import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.common.ApiUrls;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataSynchronizationReceiver extends BroadcastReceiver {

	private CommandInfoDao commandDao = null;
	private RequestExecutor requestExecutor = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		commandDao = new CommandInfoDao();
		requestExecutor = new RequestExecutor();
		BackgroundExecutor.execute(new Runnable()
		{
			public void run()
			{
				syncPendingCommands();
			}
		});
	}

	/**
	 * 执行待同步指令
	 */
	private void syncPendingCommands(){
		// Only the batch returned by queryPending(10) is processed per broadcast; onSyncFinished
		// at the end is called even when that batch is empty.
		for(CommandInfoTableDto dto : commandDao.queryPending(10)){
			boolean isSuccess = executeCommand(dto);
			if(isSuccess)
				updateCommandState(dto.getAutoid(), 1);
			else
				updateCommandState(dto.getAutoid(), 0);
		}
		
		SyncManager.onSyncFinished();
	}
	
	/**
	 * 根据同步是否成功，更新指令状态
	 * @param autoid
	 * @param state 成功-1;失败-0
	 */
	private void updateCommandState(int autoid, int state){
		if(state == 1){
			commandDao.delete(autoid);
		}
		else
			commandDao.updateState(autoid, state);
	}
	
	/**
	 * 执行同步指令
	 * @param dto
	 * @return
	 */
	private boolean executeCommand(CommandInfoTableDto dto){
		boolean isSuccess = false;
		// Type 0 is a GET with the parameters appended to the URL, type 1 is a POST and type -1
		// sends the stored params with no action path. Any other type leaves isSuccess false, so
		// the command is marked failed.
		if(dto.getRequestType() == 0){
			String url = buildRequestUrl(dto);
			
			isSuccess = requestExecutor.sendGet(url);
		}
		
		else if(dto.getRequestType() == 1){
			// Actions 8 and 9 send the params string unparsed as the body; other actions send it
			// as name/value pairs from parseParams.
			if(dto.getAction() == 8 || dto.getAction() == 9){
				isSuccess = requestExecutor.sendPostBody(getActionPath(dto.getAction()), dto.getParams());
			}
			else{
				isSuccess = requestExecutor.sendPost(getActionPath(dto.getAction()), parseParams(dto.getParams()));
			}
			
		}
		else if(dto.getRequestType() == -1 ){
			isSuccess = requestExecutor.sendRequest(dto.getParams());
		}
		
		return isSuccess;
	}
	
	/**
	 * 将 key=value##key=value 格式的参数解析为键值对
	 * @return
	 */
	private ArrayList<NameValuePair> parseParams(String params){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		String values[] = params.split("##");
		if(values != null && values.length >0){
			for(String value : values){
				String val[] = value.split("=");
				// A segment that does not split into exactly two parts, such as "a=b=c" or "flag",
				// is dropped, so "a=1##b" yields only a=1.
				if(val==null || val.length!=2)
					continue;
				
				list.add(new BasicNameValuePair(value.split("=")[0], value.split("=")[1]));
			}
		}
		
		return list;
	}
	
	/**
	 * 拼接请求地址与参数
	 * @param dto
	 * @return
	 */
	private String buildRequestUrl(CommandInfoTableDto dto){
		StringBuilder sb = new StringBuilder();
		sb.append(getActionPath(dto.getAction()));
		String params[] = dto.getParams().split("##");
		// Every parameter, including the first, gets a leading "&", e.g. path P with params
		// "a=1##b=2" becomes "P&a=1&b=2".
		for(String param : params){
			sb.append("&"+param);
		}
		
		return sb.toString();
	}
	
	/**
	 * 获取指令对应的url地址
	 * @param action
	 * @return
	 */
	private String getActionPath(int action){
		return ApiUrls.getUrl(com.melvenia.common.action.ActionPaths.getPath(action));
	}
}
