/*
 * Measures the app's network traffic per scene (scenesType) and uploads the differences. start()
 * takes a baseline of cumulative byte and packet counters, a timestamp and content identifiers,
 * and stores it in the instance's map keyed by scene. sumbit() takes the entry out of the map,
 * subtracts the baseline from fresh counters, validates the result and posts it through
 * TrafficStatsApiService. The network listener registered in the constructor reports and restarts
 * every pending scene when connectivity returns, or starts scene 1 if nothing is pending. start
 * must come before sumbit for a scene, or nothing is sent.
 */
package com.brinevik.cmdm.module.traffic;

import android.text.TextUtils;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.traffic.TrafficStatsApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.traffic.TrafficStatsInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficStatsManager {

	public static final String TAG = "TrafficStatsManager";

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * instance.
	 */
	private static volatile TrafficStatsManager mInstance = null;
	private ConcurrentHashMap<Integer,TrafficStatsInfo> mTrafficStatsInfoMap = new ConcurrentHashMap<Integer,TrafficStatsInfo>();

	public static TrafficStatsManager getInstance() {
		if (null == mInstance) {
			synchronized (TrafficStatsManager.class) {
				if (null == mInstance) {
					mInstance = new TrafficStatsManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The constructor is public. Every instance created adds another listener to NetworkUtils,
	 * each with its own map.
	 */
	public TrafficStatsManager() {
		NetworkUtils.addNetworkListener(mNetworkListener);

	}

	/**
	 * Nothing is recorded when scenesType is -1 or no network is available, so a later sumbit for
	 * that scene sends nothing.
	 */
	public void start(int scenesType,int opusType,String opusId,String hwOpusId,String itemId,String hwItemId,String playUrl) {
		
		//-1：无网络，1：WiFi，2：移动网络
		int networkType = -1;
		
		if(NetworkUtils.isNetworkAvailable()){
			if(NetworkUtils.isWifi()){
				networkType = 1;
			}else{
				networkType = 2;
			}
		}
		
		if(scenesType==-1 || networkType == -1){
			PrintLog.e(TAG, "初始数据异常");
			return;
		}
		
		long startRxBytes;
		long startRxPackets;
		long startTxBytes;
		long starttxPackets;

		TrafficStatsInfo info = new TrafficStatsInfo();

		MgdmApplication application = MgdmApplication.getInstance();

		// These counters are cumulative for the UID, so only the difference against a later
		// reading means anything.
		startRxBytes = TrafficStatsHelper.getUidRxBytes(application);
		startRxPackets = TrafficStatsHelper.getUidRxPackets(application);
		startTxBytes = TrafficStatsHelper.getUidTxBytes(application);
		starttxPackets = TrafficStatsHelper.getUidTxPackets(application);

		info.startRxBytes = startRxBytes;
		info.startRxPackets = startRxPackets;
		info.startTxBytes = startTxBytes;
		info.starttxPackets = starttxPackets;
		
		// The start timestamp is checked later. A zero value, or one not earlier than the end
		// timestamp, causes the report to be dropped.
		info.startTimestamp = UserInfoManager.getRequestTime();
		
		/** 流量统计场景 */
		info.scenesType = scenesType;
		
		/** 网络类型 */
		info.networkType = networkType;
		
		info.opusType = opusType;
		/** 作品ID */
		info.opusId = opusId;
		/** hw作品ID */
		info.hwOpusId = hwOpusId;
		/** 集ID */
		info.itemId = itemId;
		/** hw集ID */
		info.hwItemId = hwItemId;
		/** 播放地址 */
		info.playUrl = playUrl;
		
		// put replaces any earlier baseline for the same scene, so calling start again discards
		// traffic that was not yet reported.
		mTrafficStatsInfoMap.put(scenesType, info);

		PrintLog.i(TAG, "开始记录   scenesType --> " + scenesType);

		PrintLog.d(TAG, "rxBytes : " + startRxBytes + "\nrxPackets : " + startRxPackets + "\ntxBytes : " + startTxBytes + "\ntxPackets : " + starttxPackets);

	}

	/**
	 * The entry is removed before validation, so each start is reported at most once. A second
	 * call finds no entry and only logs.
	 */
	public void sumbit(int scenesType) {
		
		TrafficStatsInfo mapTrafficStatsInfo = getMapTrafficStatsInfoWithRemove(scenesType);
		
		TrafficStatsInfo resultTrafficStatsInfo = getReusltTrafficStatsInfo(scenesType,mapTrafficStatsInfo);
		if(resultTrafficStatsInfo!=null){
			flowControlLog(resultTrafficStatsInfo);
		}

	}


	/**
	 * Unlike sumbit, this keeps the map entry. It is replaced with a new baseline through start
	 * only when the report was valid and the network is up. Otherwise the old baseline stays for
	 * the next reconnect.
	 */
	private void update(int scenesType,TrafficStatsInfo mapTrafficStatsInfo) {
		
		TrafficStatsInfo reusltTrafficStatsInfo = getReusltTrafficStatsInfo(scenesType,mapTrafficStatsInfo);
		
		if(reusltTrafficStatsInfo!=null){
			flowControlLog(reusltTrafficStatsInfo);
		}
		
		//获取正常数据 & 网络恢复可用状态
		if(mapTrafficStatsInfo!=null && reusltTrafficStatsInfo!=null){
			if(NetworkUtils.isNetworkAvailable()){
				//重新开始计算
				start(scenesType,mapTrafficStatsInfo.opusType,mapTrafficStatsInfo.opusId,mapTrafficStatsInfo.hwOpusId,mapTrafficStatsInfo.itemId,mapTrafficStatsInfo.hwItemId,mapTrafficStatsInfo.playUrl);
			}
		}
		
	}

	/**
	 * Reading and removing happen under the instance lock, which getMapTrafficStatsInfo also
	 * takes. start's put does not take this lock.
	 */
	private TrafficStatsInfo getMapTrafficStatsInfoWithRemove(int scenesType){
		
		 synchronized(this) {
			TrafficStatsInfo trafficStatsInfo = mTrafficStatsInfoMap.get(scenesType);
			remove(scenesType);
			return trafficStatsInfo;
		}
		
	}
	
	private TrafficStatsInfo getMapTrafficStatsInfo(int scenesType){
		synchronized(this) {
			TrafficStatsInfo trafficStatsInfo = mTrafficStatsInfoMap.get(scenesType);
			return trafficStatsInfo;
		}
	}
	
	
	private void remove(int scenesType){
		try {
			mTrafficStatsInfoMap.remove(scenesType);
			PrintLog.d(TAG, "删除初始数据成功");
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e(TAG, "删除初始数据失败");
		}
	}
	
	
	/**
	 * The passed info is mutated and returned, or null on rejection. Scenes 2 and 3 also need a
	 * non-zero opusType and non-empty hwOpusId, hwItemId and playUrl.
	 */
	private TrafficStatsInfo getReusltTrafficStatsInfo(int scenesType,TrafficStatsInfo trafficStatsInfo){
		
		PrintLog.i(TAG, "开始统计   scenesType --> " + scenesType);
		
		if(trafficStatsInfo == null || trafficStatsInfo.scenesType == -1 || trafficStatsInfo.networkType == -1){
			PrintLog.e(TAG, "没有初始化流量数据");
			return null;
		}
		
		//场景2、3需要完整的作品信息
		if((trafficStatsInfo.scenesType == 2 || trafficStatsInfo.scenesType == 3)
				&& (trafficStatsInfo.opusType==0 || TextUtils.isEmpty(trafficStatsInfo.hwOpusId) || TextUtils.isEmpty(trafficStatsInfo.hwItemId) || TextUtils.isEmpty(trafficStatsInfo.playUrl))){
			PrintLog.e(TAG, "观看或下载时，hwOpusId、hwItemId、playUrl存在空");
			return null;
		}else{
		
			long currentRxBytes;
			long currentRxPackets;
			long currentTxBytes;
			long currentTxPackets;

			MgdmApplication application = MgdmApplication.getInstance();

			currentRxBytes = TrafficStatsHelper.getUidRxBytes(application);
			currentRxPackets = TrafficStatsHelper.getUidRxPackets(application);
			currentTxBytes = TrafficStatsHelper.getUidTxBytes(application);
			currentTxPackets = TrafficStatsHelper.getUidTxPackets(application);

			PrintLog.d(TAG, "currentRxBytes : " + currentRxBytes + "\ncurrentRxPackets : " + currentRxPackets + "\ncurrentTxBytes : " + currentTxBytes + "\ncurrentTxPackets : "
					+ currentTxPackets);

			long startRxBytes = trafficStatsInfo.startRxBytes;
			long startRxPackets = trafficStatsInfo.startRxPackets;
			long startTxBytes = trafficStatsInfo.startTxBytes;
			long starttxPackets = trafficStatsInfo.starttxPackets;

			PrintLog.i(TAG, "startRxBytes : " + startRxBytes + "\n" + "startRxPackets : " + startRxPackets + "\n" + "startTxBytes : " + startTxBytes + "\n" + "starttxPackets : " + starttxPackets);

			// Example: a baseline of 1000 rx bytes and a current reading of 4000 give
			// resultRxBytes = 3000. If a helper fell back to 0 on this read, the difference
			// becomes negative.
			long resultRxBytes = currentRxBytes - startRxBytes;
			long resultRxPackets = currentRxPackets - startRxPackets;
			long resultTxBytes = currentTxBytes - startTxBytes;
			long resultTxPackets = currentTxPackets - starttxPackets;

			PrintLog.w(TAG, "resultRxBytes : " + resultRxBytes + "\nresultRxPackets : " + resultRxPackets + "\nresultTxBytes : " + resultTxBytes + "\nresultTxPackets : " + resultTxPackets);

			trafficStatsInfo.resultRxBytes = resultRxBytes;
			trafficStatsInfo.resultRxPackets = resultRxPackets;
			trafficStatsInfo.resultTxBytes = resultTxBytes;
			trafficStatsInfo.resultTxPackets = resultTxPackets;

			trafficStatsInfo.endTimestamp = UserInfoManager.getRequestTime();
			
			// At least one of the four deltas must be positive; all zero gives null. A negative
			// delta can still pass here if another delta is positive, and checkPass rejects it
			// later.
			if (trafficStatsInfo.resultRxBytes > 0 || trafficStatsInfo.resultRxPackets > 0 || trafficStatsInfo.resultTxBytes > 0 || trafficStatsInfo.resultTxPackets > 0) {
				
				if(trafficStatsInfo.startTimestamp >= trafficStatsInfo.endTimestamp || trafficStatsInfo.startTimestamp == 0 || trafficStatsInfo.endTimestamp ==0){
				
					PrintLog.e(TAG, "时间戳校验异常");
					trafficStatsInfo = null;	
				}
			}else{
				PrintLog.e(TAG, "流量数据计算错误");
				trafficStatsInfo = null;
			}
		}
		return trafficStatsInfo;
	}

	/**
	 * The upload is asynchronous. Success and failure are only logged, with no retry, and the
	 * entry has already left the map or been replaced.
	 */
	private void flowControlLog(final TrafficStatsInfo info) {
		
		if(!checkPass(info)){
			
			PrintLog.e(TAG, "流量统计上传失败，参数校验异常"+" ; info.scenesType : " + info.scenesType);
			
			return;
		}
		
		TrafficStatsApiService service = ApiServiceManager.create(TrafficStatsApiService.class);
		PrintLog.w(TAG, "开始提交   scenesType --> " + info.scenesType);
		// The two totals are derived here. For example, resultRxBytes 3000 plus resultTxBytes 500
		// sends a flow total of 3500.
		service
		.flowControlLog(info.scenesType,info.resultRxBytes,info.resultRxPackets,info.resultTxBytes,info.resultTxPackets,info.resultRxBytes + info.resultTxBytes,info.resultRxPackets + info.resultTxPackets,info.networkType,info.startTimestamp,info.endTimestamp,info.opusType,info.hwOpusId,info.hwItemId,info.playUrl)
		.subscribe(new ProgressSubscriber<ResponseBean>() {

			@Override
			protected void onError(AppException appException, int flowId, int isCache) {

				PrintLog.e(TAG, "流量统计上传失败" + " ; info.scenesType : " + info.scenesType);
			}

			@Override
			protected void onNext(ResponseBean responseBean, int flowId) {
				if (responseBean.isSuccess()) {

					PrintLog.d(TAG, "流量统计上传成功" + " ; info.scenesType : " + info.scenesType);


				} else {
					PrintLog.e(TAG, "流量统计上传失败" + " ; info.scenesType : " + info.scenesType);
				}
			}
		});
	}


	/**
	 * Disconnection events are ignored; only a change to connected triggers reporting.
	 */
	private NetworkUtils.NetworkListener mNetworkListener = new NetworkUtils.NetworkListener() {
		
		@Override
		public void onNetworkStatusChanged(boolean isConnected, NetworkUtils.NetInfo netInfo) {
			
			if(isConnected){
				//网络恢复可用状态
				if(mTrafficStatsInfoMap.size()==0){
					//如果无任何业务创建初始流量数据，则为场景1创建初始数据
					start(1,0,"","","","","");
				}else{
					// ConcurrentHashMap iterators are weakly consistent. Replacing entries through
					// start while iterating does not throw.
					Iterator<Integer> iterator = mTrafficStatsInfoMap.keySet().iterator();
			        while (iterator.hasNext()){
			            Integer scenesType = iterator.next();
			            update(scenesType, getMapTrafficStatsInfo(scenesType));
			        }
				}
			}
			
		}
	}; 
	
	
	/**
	 * Every delta and both sums must be non-negative. For example, rx 3000 with tx -10 fails, and
	 * the upload is skipped.
	 */
	private boolean checkPass(TrafficStatsInfo info){
		
		Long resultRxBytes = info.resultRxBytes;
		Long resultRxPackets = info.resultRxPackets;
		Long resultTxBytes = info.resultTxBytes;
		Long resultTxPackets = info.resultTxPackets;
		Long flowSum = info.resultRxBytes + info.resultTxBytes;
		Long packetSum = info.resultRxPackets + info.resultTxPackets;
		
		if(resultRxBytes >= 0 && resultRxPackets >= 0 && resultTxBytes >= 0 && resultTxPackets >= 0 && flowSum >= 0 && packetSum >= 0){
			return true;
		}
		
		return false;

	}
}
