/*
 * Keeps a queue of download items in a static list and runs one DownloadTask at a time for the
 * item held in currentDto. Items enter through tryAddDownload, which posts a message to the worker
 * handler built in onCreate, with the item's status as the message code. The static helpers then
 * change the item or the running task. When a task reports status 5, 4 or 6, the current item is
 * cleared and the first waiting item (status 1) is started. Progress, status and file-info
 * callbacks go out through static listeners. Messages sent before onCreate or after onDestroy are
 * dropped, because the worker handler is null then.
 */
package com.melvenia.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.db.dao.AuthDao;
import com.melvenia.business.auth.AuthCallback;
import com.melvenia.business.auth.AuthRequestManager;
import com.melvenia.business.auth.Authenticator;
import com.melvenia.common.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;

public class DownloadService extends Service implements AuthCallback, DownloadProgressListener, FileInfoListener{

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only started.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		// startDownload checks every filter in this list, so this default filter gates each start.
		downloadFilters.add(new DefaultDownloadFilter());
		
		isServiceRunning = true;
		
		this.handlerThread = new HandlerThread("downloadHandler");
		this.handlerThread.start();
		this.handler = new WorkerHandler(this,this.handlerThread.getLooper());
		
		// This static copy lets the static senders reach the instance's thread, and a null value
		// makes them skip sending.
		workerHandler = handler;
		
		
	}
	@Override
	public void onDestroy() {
		if(currentDto != null){
			if(currentTask != null){
				currentTask.cancel();
				currentTask = null;
			}
			currentDto = null;
		}
		// The running task is cancelled before the thread quits, and the shared list is cleared,
		// so a later instance starts with an empty queue.
		handlerThread.quit();
		handlerThread = null;
		workerHandler = null;
		handler = null;
		downloadingList.clear();
		super.onDestroy();
	}
	
	static void setDownloadStatus(DownloadService service, DownloadingListTableDto dto, int status)
	{
		service.updateStatus(dto, status);
	}
	
	static void cancelDownloads(DownloadService service, ArrayList<String> contentAutoIds)
	{
		// mark every item as paused (3) first, then reset and remove them one by one
		for (String contentAutoId : contentAutoIds) {
			// Ids that are not in the list are skipped.
			DownloadingListTableDto dto = findDownloadByContentId(contentAutoId);
			if(dto != null){
				dto.status = 3;
			}
		}
		for (String contentAutoId : contentAutoIds) {
			// The first pass set every cancelled item to 3, so when removeDownload looks for the
			// next waiting item it cannot pick one that is about to be removed.
			DownloadingListTableDto dto = findDownloadByContentId(contentAutoId);
			if(dto != null){
				dto.status = 0;
				service.removeDownload(dto);
			}
		}
	}
	
	static void deleteDownload(DownloadService service, DownloadingListTableDto dto)
	{
		service.removeDownload(dto);
	}
	
	static void pauseDownload(DownloadService service, DownloadingListTableDto dto)
	{
		// This passes the item's own status back through updateStatus so listeners hear it again.
		// Only when the item is the current one is its task cancelled and the next waiting item
		// started.
		service.updateStatus(dto, dto.status);
		if(dto.equals(service.currentDto)){
			if(service.currentTask != null){
				service.currentTask.cancel();
				service.currentTask = null;
			}
			service.currentDto = null;
			service.startDownload(findActiveDownload());
		}
	}
	
	static void stopCurrentTask(DownloadService service)
	{
		if(service.currentTask != null){
			service.currentTask.cancel();
			service.currentTask = null;
		}
		service.currentDto = null;
	}
	
	static void resumeDownload(DownloadService service, DownloadingListTableDto dto)
	{
		service.updateStatus(dto, dto.status);
		// If another item is running, this one is only picked up later, and only if its status is
		// 1.
		if(service.currentDto == null){
			service.startDownload(dto);
		}
	}
	
	
	/**
	 * CopyOnWriteArrayList lets the worker thread, the main thread and callbacks iterate over a
	 * snapshot while other code adds or removes items, without ConcurrentModificationException.
	 */
	static CopyOnWriteArrayList<DownloadingListTableDto> downloadingList =  new CopyOnWriteArrayList<DownloadingListTableDto>();
	
	
	
	private void removeDownload(DownloadingListTableDto content)
	{
		updateStatus(content, content.status);
		downloadingList.remove(content);

		if(content.equals(currentDto)){
            // Pending auth requests are cancelled only when an authenticator has been set.
            if(authenticator != null)AuthRequestManager.cancelRequests();
            if(currentTask != null)
            {
                currentTask.cancel();
                currentTask = null;
            }
			currentDto = null;
			startDownload(findActiveDownload());
		}
		
	}
	
	Authenticator authenticator;
	private HandlerThread handlerThread = null;
	Handler handler = null;
	DownloadingListTableDto currentDto = null;
	DownloadTask currentTask = null;

	final void startDownload(DownloadingListTableDto dlt)
	{
		// A null item means findActiveDownload found nothing waiting, which ends the chain of
		// starts.
		if(dlt == null)return;
		// 2: downloading
		updateStatus(dlt, 2);
		// currentDto is set before the filters run, so while a rejected item waits on the main
		// handler, resumeDownload will not start a second item.
		currentDto = dlt;
		boolean canDownload = true;
        for(DownloadFilter dbg : downloadFilters)
        {
            if(!dbg.accept(dlt)){
            	canDownload = false;
                break;
            }
        }
		
		if(canDownload)
		{
			startDownloadTask(dlt);
		}
		else
		{
			// If any filter rejects the item, StartDownloadTask is posted to the main thread's
			// handler instead of starting the task here.
			Runnable op = new StartDownloadTask(this,dlt);
			mainHandler.post(op);
		}
	}
	
	private void startDownloadTask(DownloadingListTableDto dlt)
	{
			dlt.status = 2;
			// Any earlier task is cancelled, so at most one task runs.
			if(currentTask != null)
			{
				currentTask.cancel();
				currentTask = null;
			}
			// The downThreads map stored by onDownloadStatusChange is handed back to the new task.
			// The proxy is read here, so a later setProxyHost affects only tasks built after it.
			currentTask = new DownloadTask(dlt.contentAutoId, dlt.realDownloadUrl, dlt.savePath).setProgressListener((DownloadProgressListener)this).setContentLength(dlt.contentLength).setProxy(proxyHost).setDownThreads(dlt.downThreads).setFileInfoListener((FileInfoListener)this);
			currentTask.start();
	}
	
	private static boolean isServiceRunning = false;
	private static DownloadProgressListener progressListener;
	
	public static void setProgressListener(DownloadProgressListener l)
	{
		progressListener = l;
	}
	@Override
	public final void onProgressChange(String contentAutoId, int progress) {

		String str = "[downloadservice] onProgressChange,content_AutoId:"
				+ contentAutoId + ",progress:" + progress;
		if(progressListener != null)progressListener.onProgressChange(contentAutoId, progress);
	}
	@Override
	public final void onDownloadStatusChange(String contentAutoId, int status, long downloadLength,
			long offset,HashMap<Integer, Long> downThreads) {
		DownloadingListTableDto dto = findDownloadByContentId(contentAutoId);
		// updateStatus calls this with a null map, and this check keeps the map stored on the
		// item.
		if(null != dto && downThreads != null){
			dto.downThreads = downThreads;
		}
		if(progressListener != null)progressListener.onDownloadStatusChange(contentAutoId, status, downloadLength, offset, downThreads);
		// These three statuses end the current task. For example, updateStatus(dto, 6) stores 4 on
		// the item, sends 6 to the listener, then cancels whatever task is running and starts the
		// next waiting item.
		if (status == 5 || 
				status == 4||
				status == 6) {
			if(status == 5){
				
				String url = ApiUrls.getUrl();
				AuthDao authdao = new AuthDao(this);
				// Status 5 also saves a record through AuthDao and removes the item from the
				// queue.
				authdao.save(5, url);
				downloadingList.remove(dto);
			}
			if(currentTask != null){
				currentTask.cancel();
				currentTask = null;
			}
			currentDto = null;
			startDownload(findActiveDownload());
		}
	}

	private void updateStatus(DownloadingListTableDto dto,int status){

		// status 6 is stored on the item as 4, listeners still get the original status
		if (6 == status){
			dto.status = 4;
		}else{
			dto.status = status;
		}
		
		// Lengths of -1 and a null map are passed because no transfer data exists for a plain
		// status change.
		onDownloadStatusChange(dto.contentAutoId, status, -1L, -1L,null);

	}
	
	private static DownloadingListTableDto findDownloadByContentId(String contentAutoId){
		// This is a linear scan that returns the first item with the same contentAutoId, or null.
		for (DownloadingListTableDto dwnInfo : downloadingList) {
			if (dwnInfo.contentAutoId.equals(contentAutoId)){
				return dwnInfo;
			}
		}
		return null;
	}
	
	static DownloadingListTableDto findActiveDownload()
	{
		// 1: waiting
		for (DownloadingListTableDto dwnInfo : downloadingList) {
			if (dwnInfo.status == 1){
				return dwnInfo;
			}
		}
		return null;
	}
	
	
	public static boolean addDownload(DownloadingListTableDto dto){
		return tryAddDownload(dto);
	}
	
	private static Handler workerHandler = null;
	private static Handler mainHandler = new Handler();

	public static boolean tryAddDownload(DownloadingListTableDto dto)
	{
		 boolean added = false;
		 // A null item, or one whose contentAutoId is already queued, is rejected and false is
		 // returned.
		 if(dto != null)
		 {
			added = true;
			for (DownloadingListTableDto entity : downloadingList) {
				if (entity.contentAutoId.equals(dto.contentAutoId)){
					added = false;
					break;
				}
			}
		 }
		 if(added)
		 {
			 downloadingList.add(dto);
			 updateDownloadStatus(dto.contentAutoId, dto.status);
		 }
		 return added;
	}
	
	public static void updateDownloadStatus(String contentAutoId,int status)
	{
		DownloadingListTableDto dto = findDownloadByContentId(contentAutoId);
		String str = "operatorDownloadingListTableDto content_AntoId :"
			+ contentAutoId;
		if(dto != null)
		{
			// The new status becomes the message code, so the worker handler chooses its action
			// from it. Unknown ids are ignored.
			dto.status = status;
			int action = dto.status;
			if(workerHandler != null)
			{
				Message msg = workerHandler.obtainMessage();
				msg.what = action;
				msg.obj= dto;
				workerHandler.sendMessage(msg);
			}
		}
	}
	
	public static void sendStopMessage()
	{
		if(workerHandler != null)
		{
			Message msg = workerHandler.obtainMessage();
			// Code -101 carries no object.
			msg.what = -101;
			msg.obj = null;
			workerHandler.sendMessage(msg);
		}
	}
	
	public static void sendCancelMessage(ArrayList<String> dl){
		if(workerHandler != null)
		{
			Message msg = workerHandler.obtainMessage();
			// Code -100 carries the list of contentAutoIds.
			msg.what = -100;
			msg.obj = dl;
			workerHandler.sendMessage(msg);
		}
	}
	
	private static HttpHost proxyHost=null;
	
	public static void setProxyHost(HttpHost proxyHost)
	{
		DownloadService.proxyHost=proxyHost;
	}
	
	
	@Override
	public final void onPaused()
	{
		// Sets the current item to 3 and posts code 3 to this instance's handler. Nothing happens
		// when no item is current.
		if(currentDto != null){
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = currentDto;
			currentDto.status = 3;
			handler.sendMessage(msg);
		}
	}

	
	
	public static Boolean containsContent(String contentId)
	{
		// Returns a boxed Boolean that is true on the first contentAutoId match.
		Boolean contains = false;
		for (int i = 0; i < downloadingList.size(); i++) {
			DownloadingListTableDto task = downloadingList.get(i);
			if (task.contentAutoId.equals(contentId)) {
				contains = true;
				break;
			}
		}
		return contains;
	}



	private ArrayList<DownloadFilter> downloadFilters = new ArrayList<DownloadFilter>();


	@Override
	public final void onAuthResult(int channelId, String opusId, String contentId, String contentName, AuthResult authResult) {
		
		DownloadingListTableDto dto = null;
		// The item is matched by opusId and contentId, not by contentAutoId. Because dto is reset
		// after each miss, it ends up null when nothing matches.
		for (Iterator<DownloadingListTableDto> iterator = downloadingList.iterator(); iterator.hasNext();) {
			dto = iterator.next();
			if(dto.opusId.equals(opusId) && dto.contentId.equals(contentId)){
				break;
			}
			dto = null;
		}
		String opmsg = "process call back " + opusId + "," + contentId + " , dto " + String.valueOf(dto == null);
		if(dto != null){			
			// Status 7 goes only to the listener. The task is then started directly, which skips
			// updateStatus and the filters.
			if(progressListener != null)progressListener.onDownloadStatusChange(dto.contentAutoId, 7, -1L, -1L, null);
			dto.channelId = channelId;
			dto.contentName = contentName;
			dto.realDownloadUrl = authResult.url;
			dto.lastAuthenticationTime = System.currentTimeMillis();
			startDownloadTask(dto);
		}
	}



	Runnable idleRunnable = new ServiceIdleTask(this);
	@Override
	public final void onFileInfo(String contentAutoId,long fileLength, String fileName) {
		
		String str = "get real fileInfo:" + fileName + ", file size:" + fileLength + ", content_AutoId:" + contentAutoId;
		
		str = "get real fileInfo:" + fileName + ", file size:" + fileLength + ", content_AutoId:" + contentAutoId;
		// File info is posted to the main thread only when a listener is set.
		if(fileInfoListener != null)
		{
			Runnable runnable = new FileInfoTask(this, contentAutoId,
					fileLength, fileName);
			mainHandler.post(runnable);
		}
		
	}
	static FileInfoListener fileInfoListener = null;
	public static void setFileInfoListener(FileInfoListener l){
		fileInfoListener = l;
	}



	@Override
	public final void onFileInfoError(String contentAutoId) {
		// Unlike onFileInfo, the error task is posted whether or not a listener is set.
		Runnable runnable = new FileInfoErrorTask(this, contentAutoId);
		mainHandler.post(runnable);
	}

}
