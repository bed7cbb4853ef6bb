/*
 * Turns JSON requests from a plugin into calls on record, order, opus-action and cartoon APIs, on
 * local content tables, and on this service's handler. Each request gets a JSON map reply holding
 * code (0 on success), msg, and sometimes list or info. handleJsonCall dispatches on operatId.
 * Most branches call a network API synchronously and translate its ActionResult; others only post
 * a Bundle to handler, or queue work on BackgroundExecutor or a Timer. The play-info branch caches
 * the last OrderInfo in the orderInfo field, and onSuccess later reads it with channelType,
 * opusTitle, contentUrl and pluginType to save play state and a read record.
 */
package com.brinevik.service;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.result.ContentViewResult;
import com.melvenia.android.model.api.CartoonApi;
import com.melvenia.android.model.api.ImageModel;
import com.melvenia.android.model.api.LocalContentModel;
import com.melvenia.android.model.api.OpusActionApi;
import com.melvenia.android.model.api.OrderApi;
import com.melvenia.android.model.api.RecordApi;
import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonContentInfo;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.PictureTableDto;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.android.model.db.dao.PictureDao;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.ChannelType;
import com.melvenia.common.enums.OperationType;
import com.melvenia.common.enums.QualityType;
import com.melvenia.common.enums.ServiceAction;
import com.melvenia.common.enums.SortOrder;
import com.melvenia.common.enums.ViewMode;
import com.melvenia.common.net.NetworkController;
import com.melvenia.common.util.LoginUtil;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.logic.order.ActionResolver;
import com.melvenia.logic.order.OrderListener;
import com.melvenia.logic.play.PlayListener;
import com.melvenia.logic.play.ReadRecordSaver;
import com.melvenia.message.MessageAction;
import com.melvenia.message.MessageFactory;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.JsonUtil;
import com.brinevik.framwork.util.SessionUtil;
import com.brinevik.pluginInterface.ContentPlayInfo;
import com.brinevik.pluginInterface.ResultEntity;
import com.brinevik.pluginInterface.StreamInfo;
import com.brinevik.pluginInterface.StreamUrlInfo;
import com.brinevik.pluginInterface.VideoPlayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 类描述: 漫画，动画，故事（包含本地和在线）公共服务调用类
 */
public abstract class BaseService2 extends Service implements PlayListener, OrderListener {

	protected Context context;
	/**
	 * Overwritten by each successful getOrderInfo lookup in operatId 2, whether or not the content
	 * can be used; onSuccess does nothing with it while it is null.
	 */
	protected OrderInfo orderInfo = null;
	protected AuthResult authResult = null;
	/**
	 * Play context that onSuccess passes to savePlayState and ReadRecordSaver; the defaults shown
	 * here are what it uses unless something sets them first.
	 */
	protected int channelType = ChannelType.ALL.toInt();
	protected String opusTitle = "";
	protected String contentTitle = "";
	protected String contentUrl = "";	
	protected int quality = 1;
	protected int pluginType = -1;
	private String cachedKey = "";	
	private VideoPlayInfo playInfo = null;
	/**
	 * Login-polling timer for operatId 14: created lazily there, reused while non-null, and
	 * cleared by cancelTimer.
	 */
	Timer timer = null;
	/**
	 * Session key and login flag as last read by operatId 14; each such request overwrites both.
	 */
	String sessionKey = "";
	boolean loggedIn = false;
	protected boolean stateFlag = false;
	/**
	 * Receives the Messages posted by operatIds 10, 12, 14 and 18, and processes them on its own
	 * looper after handleJsonCall has already replied.
	 */
	Handler handler = new ServiceMessageHandler(this);

	// 取消定时器
	static void cancelTimer(BaseService2 service) {
		// Nulling the field after cancel matters because a cancelled java.util.Timer rejects new
		// schedules, so operatId 14 must see null to build a fresh one.
		if (service.timer != null) {
			service.timer.cancel();
			service.timer = null;
		}
	}
	
	/**
	 * Parses the request, then branches on operatId. Each branch reads its required keys with
	 * getInt or getString, which throw when a key is missing or has the wrong type; that throw
	 * lands in the catch and yields the generic failure reply. API calls run on the calling thread
	 * and block until they return.
	 */
	public final String handleJsonCall(String request)
	{
		try
		{	
			JSONObject jsonRequestObject = new JSONObject(request);
			// The value is discarded; the call only makes an integer pluginType mandatory for
			// every operation.
			jsonRequestObject.getInt("pluginType");
			int operatId = jsonRequestObject.getInt("operatId");
			
			switch(operatId)
			{
			case 1:// 获取记录列表
			{
				int getLogChannelId = jsonRequestObject.getInt("channelId");
				String getLogOpusId = jsonRequestObject.getString("opusId");
				int getLogPageIndex = jsonRequestObject.getInt("pageIndex");
				int getLogPageSize = jsonRequestObject.getInt("pageSize");

				// 调用接口
				ActionResult result = new RecordApi().getRecordList(
						String.valueOf(getLogChannelId),
						getLogOpusId,
						String.valueOf(getLogPageIndex),
						String.valueOf(getLogPageSize),
						String.valueOf(SortOrder.ASC.toInt()));

				// 查看是否成功
				List<?> list = null;
				// A null or unsuccessful result becomes an empty list here, so this branch still
				// replies success with an empty list. It replies failure only when a successful
				// result carries a null list.
				if(result != null && result.isSuccess())
				{
					// The cast assumes data is a BaseListBean; any other type throws and ends in
					// the catch block's failure reply.
					BaseListBean cartoonListResult = (BaseListBean) result.data;
					list = cartoonListResult.list;
				}
				else
				{
					list = new ArrayList<Object>();
				}
				
				Map<String, Object> reply = new HashMap<String, Object>();
				if (list != null) {
					reply.put("code", 0);
					reply.put("msg", "success");
					reply.put("list", list);
				} else {
					reply.put("code", 1);
					reply.put("msg", "failure");
				}

				return JsonUtil.toJson(reply);
			}
			case 2:// 获取播放信息
			{
				int getPlayInfoChannelId = jsonRequestObject.getInt("channelId");
				String getPlayInfoOpusId = jsonRequestObject.getString("opusId");
				String getPlayInfoContentId = jsonRequestObject.getString("contentId");
				int getPlayInfoQuality = jsonRequestObject.getInt("quality");
				int getPlayInfoViewMode = jsonRequestObject.getInt("viewMode");
				int getPlayInfoPluginType = jsonRequestObject.getInt("pluginType");// 插件类型
				// Animation and story channels build a VideoPlayInfo and return from inside this
				// block; every other channel id falls through to the ContentPlayInfo path further
				// down.
				if(getPlayInfoChannelId == ChannelType.ANIMATION.toInt() 
						|| getPlayInfoChannelId == ChannelType.STORY.toInt()){
					VideoPlayInfo playInfo = new VideoPlayInfo();
					// Offline: the play info comes from local storage. When getOfflinePlayInfo
					// returns null, nothing is copied, and the reply depends on VideoPlayInfo's
					// default result value.
					if(getPlayInfoViewMode == ViewMode.OFFLINE.toInt()){//离线状态设置
						ContentPlayInfo playInfoT = PlayStatsHelper.getOfflinePlayInfo(getPlayInfoChannelId, getPlayInfoOpusId, getPlayInfoContentId, getPlayInfoViewMode);
						if(playInfoT != null)
						{
							// Records the offline play state before copying, with an empty wap URL
							// and last-content name and "0" for both progress values.
							PlayStatsHelper.savePlayState(getPlayInfoChannelId, getPlayInfoOpusId, "", "", getPlayInfoContentId, 
									playInfoT.contentName, getPlayInfoViewMode, "0", "0", getPlayInfoQuality, playInfoT.nextContentId, playInfoT.url, playInfoT.quality, getPlayInfoPluginType);
							
							// 结果复制
							playInfo.result = playInfoT.result;
							playInfo.canUse = playInfoT.canUse;
							playInfo.contentId = playInfoT.contentId;
							playInfo.contentName = playInfoT.contentName;
							playInfo.viewMode = playInfoT.viewMode;
							playInfo.quality = playInfoT.quality;
							playInfo.nextContentId = playInfoT.nextContentId;
							playInfo.hasOtherQuality = playInfoT.hasOtherQuality;
							// 鲜花 鸡蛋 &收藏 相关业务数据
							playInfo.isFlower = playInfoT.isFlower;
							playInfo.flowerNum = playInfoT.flowerNum;
							playInfo.isEgg = playInfoT.isEgg;
							playInfo.eggNum = playInfoT.eggNum;
							playInfo.isCollect = playInfoT.isCollect;
							playInfo.collectNum = playInfoT.collectNum;
			
							playInfo.indexId = playInfoT.indexId;

							// 返回当前话的缓存路径
							playInfo.url = playInfoT.url;
						}
					}else{//在线状态设置
						// Online: asks the order API whether this content may be played, using the
						// action string that ActionResolver gives for PLAY on this channel.
						ActionResult result = new OrderApi().getOrderInfo(ActionResolver.resolve(getPlayInfoChannelId, OperationType.PLAY), getPlayInfoChannelId, getPlayInfoOpusId, getPlayInfoContentId, getPlayInfoQuality);
						if ((result != null) && (result.isSuccess()))
						{
							// Stored in the field, not a local, so a later onSuccess callback can
							// save play state and a read record from it.
							orderInfo = (OrderInfo) result.data;

							// result 1 means only that the lookup succeeded. The reply is success
							// even when canUse ends up 0, so the plugin must check canUse itself.
							playInfo.result = 1;

							// 有自动购买权限的时候
							if ((orderInfo != null) && (orderInfo.isCanUse()))
							{
								playInfo.canUse = 1;
								playInfo.contentId = getPlayInfoContentId;
								playInfo.contentName = orderInfo.contentName;

								playInfo.viewMode = ViewMode.ONLINE.toInt();
								playInfo.quality = orderInfo.quality;
								playInfo.nextContentId = orderInfo.nextContentId;

								playInfo.hasOtherQuality = orderInfo.has_other_quality;

								// 鲜花 鸡蛋 &收藏 相关业务数据
								playInfo.isFlower = orderInfo.is_flower;
								playInfo.flowerNum = orderInfo.flowerNum;
								playInfo.isEgg = orderInfo.is_egg;
								playInfo.eggNum = orderInfo.eggNum;
								playInfo.isCollect = orderInfo.is_clt;
								playInfo.collectNum = orderInfo.cltNum;

								playInfo.indexId = orderInfo.indexId;

								playInfo.url = orderInfo.url;
								playInfo.qualityList = orderInfo.getNextContentQualitList();
								
								// Online play state is saved only when the order says the content
								// can be used, with orderInfo's own quality, next id, URL and
								// index.
								PlayStatsHelper.savePlayState(getPlayInfoChannelId, getPlayInfoOpusId, orderInfo.opusWapUrl, orderInfo.lastContentName, getPlayInfoContentId, 
										orderInfo.contentName, ViewMode.ONLINE.toInt(), "0", "0", orderInfo.quality, orderInfo.nextContentId, orderInfo.url, orderInfo.indexId, orderInfo.pluginType);
							}
							else
							{
								// orderInfo stays cached for the unusable content too, possibly
								// null, and the plugin receives just canUse 0 and the content id.
								orderInfo = (OrderInfo) result.data;

								playInfo.canUse = 0;
								playInfo.contentId = getPlayInfoContentId;
							}
						}
						else
						{
							// A null or failed lookup sets result 0, which makes the reply below a
							// failure.
							playInfo.result = 0;
							playInfo.canUse = 0;
						}
					}
					
					Map<String, Object> reply = new HashMap<String, Object>();
					if (playInfo.result == 1) {
						reply.put("code", 0);
						reply.put("msg", "success");
						reply.put("info", playInfo);
					} else {
						reply.put("code", 1);
						reply.put("msg", "failure");
					}
					return JsonUtil.toJson(reply);
				}
				
				// Non-video channels. In the offline branch, getOfflinePlayInfo may return null;
				// reading playInfo.result at the reply then throws, and the catch block produces
				// the failure reply.
				ContentPlayInfo playInfo;
				if(getPlayInfoViewMode == ViewMode.OFFLINE.toInt()){//离线漫画状态设置
					playInfo = PlayStatsHelper.getOfflinePlayInfo(getPlayInfoChannelId, getPlayInfoOpusId, getPlayInfoContentId, getPlayInfoViewMode);
					if(playInfo != null)
					{
						PlayStatsHelper.savePlayState(getPlayInfoChannelId, getPlayInfoOpusId, "", "", getPlayInfoContentId, 
								playInfo.contentName, getPlayInfoViewMode, "0", "0", getPlayInfoQuality, playInfo.nextContentId, playInfo.url, playInfo.quality, playInfo.pluginType);
					}
				}else{//在线漫画状态设置
					// An online request is served from a finished local download when one exists,
					// and goes to the network only otherwise.
					int offlineViewMode = ViewMode.OFFLINE.toInt();
					// 本地缓存文件存在时按离线方式播放
					ContentInfoTableDto contentInfo = new ContentInfoDao().getContentInfo(getPlayInfoChannelId, getPlayInfoOpusId, getPlayInfoContentId);
					// Plays locally only when the content row exists, has status 5, and its save
					// path still exists on disk. A deleted file sends the request to the network
					// even though the row remains.
					if (contentInfo != null && contentInfo.getStatus() == 5 && new File(contentInfo.getSavePath()).exists()) {
						playInfo = new ContentPlayInfo();
						playInfo.result = 1;
						playInfo.canUse = 1;
						playInfo.contentId = getPlayInfoContentId;
						playInfo.contentName = contentInfo.getContentName();
						playInfo.viewMode = offlineViewMode;
						new LocalContentModel();
						int indexId = contentInfo.getIndexId();
						String nextContentId;
						// The next content is found by the following index. For example, indexId 3
						// looks up the content id stored at index 4. An indexId of 0 or less gives
						// an empty next id without a query.
						if (indexId > 0) {
							indexId++;
							nextContentId = new ContentInfoDao().getContentIdByIndex(getPlayInfoChannelId, getPlayInfoOpusId, indexId);
						} else {
							nextContentId = "";
						}
						playInfo.nextContentId = nextContentId;
						// This is the row's original index, not the incremented value used for the
						// next-content lookup.
						playInfo.indexId = contentInfo.getIndexId();
						playInfo.url = contentInfo.getSavePath();
						playInfo.quality = contentInfo.getQuality();
						playInfo.pluginType = contentInfo.getPluginType();
					} else {
						playInfo = null;
					}
					if (playInfo != null) {
						// The state is saved with OFFLINE view mode even though the request asked
						// for online, matching the local file being played.
						PlayStatsHelper.savePlayState(getPlayInfoChannelId, getPlayInfoOpusId, "", 
								"", getPlayInfoContentId, playInfo.contentName, 
								ViewMode.OFFLINE.toInt(), "0", "0", getPlayInfoQuality, 
								playInfo.nextContentId, playInfo.url, playInfo.quality, playInfo.pluginType);	
					} else {
						playInfo = new ContentPlayInfo();
						// With no network, replies success with canUse 0 and skips the API call,
						// so the plugin cannot tell this apart from unpurchased content.
						if (NetworkController.isDisconnected()) {
							playInfo.result = 1;
							playInfo.canUse = 0;
							playInfo.contentId = getPlayInfoContentId;
						} else {
							ActionResult result = new OrderApi().getOrderInfo(ActionResolver.resolve(getPlayInfoChannelId, OperationType.PLAY), getPlayInfoChannelId, getPlayInfoOpusId, getPlayInfoContentId, getPlayInfoQuality);
							if ((result != null) && (result.isSuccess())) {
								orderInfo = (OrderInfo) result.data;

								playInfo.result = 1;

								// 有自动购买权限的时候
								if ((orderInfo != null) && (orderInfo.isCanUse())) {
									playInfo.canUse = 1;
									playInfo.contentId = getPlayInfoContentId;
									playInfo.contentName = orderInfo.contentName;

									playInfo.viewMode = ViewMode.ONLINE.toInt();
									// Unlike the video branch, the reply echoes the requested
									// quality, while savePlayState below stores orderInfo.quality.
									playInfo.quality = getPlayInfoQuality;
									playInfo.nextContentId = orderInfo.nextContentId;
									playInfo.hasOtherQuality = orderInfo.has_other_quality;
									playInfo.isFlower = orderInfo.is_flower;
									playInfo.flowerNum = orderInfo.flowerNum;
									playInfo.isEgg = orderInfo.is_egg;
									playInfo.eggNum = orderInfo.eggNum;
									playInfo.isCollect = orderInfo.is_clt;
									playInfo.collectNum = orderInfo.cltNum;
									playInfo.indexId = orderInfo.indexId;
									playInfo.url = orderInfo.url;

									// 插件类型
									playInfo.pluginType = orderInfo.pluginType;
									PlayStatsHelper.savePlayState(getPlayInfoChannelId, getPlayInfoOpusId, orderInfo.opusWapUrl, orderInfo.lastContentName, 
											getPlayInfoContentId, orderInfo.contentName, ViewMode.ONLINE.toInt(), 
											"0", "0", orderInfo.quality, orderInfo.nextContentId, 
											orderInfo.url, orderInfo.indexId, orderInfo.pluginType);
								} else {
									orderInfo = (OrderInfo) result.data;

									playInfo.canUse = 0;
									playInfo.contentId = getPlayInfoContentId;
								}
							} else {
								playInfo.result = 0;
								playInfo.canUse = 0;
							}
						}
					}
				}
				
				Map<String, Object> reply = new HashMap<String, Object>();
				// Success needs result 1; both the local-file path and an API success set it,
				// including the canUse 0 cases.
				if (playInfo.result == 1) {
					reply.put("code", 0);
					reply.put("msg", "success");
					reply.put("info", playInfo);
				} else {
					reply.put("code", 1);
					reply.put("msg", "failure");
				}

				return JsonUtil.toJson(reply);
			}
			case 3:// 点赞
			{
				int commitLaudChannelId = jsonRequestObject.getInt("channelId");
				String commitLaudOpusId = jsonRequestObject.getString("opusId");

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new OpusActionApi().commitLaud(String
						.valueOf(commitLaudChannelId), commitLaudOpusId), "网络忙，请稍后重试");
				
				// Code and msg pass through unchanged, so the plugin sees the converted API
				// outcome rather than a fixed success; operatIds 4, 7 and 19 reply the same way.
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			case 4:// 踩
			{
				int commitStepOnChannelId = jsonRequestObject.getInt("channelId");
				String commitStepOnOpusId = jsonRequestObject.getString("opusId");

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new OpusActionApi().commitStepOn(String
						.valueOf(commitStepOnChannelId), commitStepOnOpusId), "网络忙，请稍后重试");
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			case 5:// 上报播放进度
			{
				int getProgressChannelId = jsonRequestObject.getInt("channelId");
				String getProgressOpusId = jsonRequestObject.getString("opusId");
				String getProgressContentId = jsonRequestObject.getString("contentId");
				int getProgressCurrent = jsonRequestObject.getInt("current");
				int getProgressTotal = jsonRequestObject.getInt("total");
				int getProgressIsOnline = jsonRequestObject.getInt("isOnline");
				int getProgressQuality = jsonRequestObject.getInt("quality");
				// Only the cartoon channel sends flipTime; every other channel reports 0 and need
				// not include the key.
				int getProgressFlipTime = 0;
				if(getProgressChannelId == ChannelType.CARTOON.toInt()){
					getProgressFlipTime = jsonRequestObject.getInt("flipTime");
				}				

				// The report runs on BackgroundExecutor, so this branch replies success at once,
				// whatever the later outcome of the report.
				BackgroundExecutor.execute(new ProgressReportTask(this, 
						 getProgressChannelId, 
						 getProgressOpusId,
						 getProgressContentId, 
						 getProgressCurrent, 
						 getProgressTotal, 
						 getProgressQuality,
						 getProgressIsOnline, 
						 getProgressFlipTime));

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 6:// 播放状态上报
			{
				int playStatusChannelId = jsonRequestObject.getInt("channelId");
				String playStatusOpusId = jsonRequestObject.getString("opusId");
				String playStatusOpusName = jsonRequestObject.getString("contentId");
				int playStatusSumCount = jsonRequestObject.getInt("isSuccessed");
				int playStatusIsOnline = jsonRequestObject.getInt("openTime");
				// Only an isSuccessed value of exactly 1 counts as success; any other number skips
				// the onlineplay message.
				boolean success = (playStatusSumCount == 1)?true:false;
				
				
				// Stays null for any channel id other than cartoon, animation or story, and is
				// passed on as null.
				LogChannelEnum channelKind = null;
				if(playStatusChannelId == ChannelType.CARTOON.toInt())
				{
					channelKind = LogChannelEnum.CARTOON;
				}
				else if(playStatusChannelId == ChannelType.ANIMATION.toInt())
				{
					channelKind = LogChannelEnum.ANIMATION;
				}
				else if(playStatusChannelId == ChannelType.STORY.toInt())
				{
					channelKind = LogChannelEnum.STORY;
				}
				
				
				if(success)
				{
					// A successful play logs an onlineplay quality message with value "1" and data
					// opusId#contentId. For example, opus "a1" and content "c9" give "a1#c9".
					MessageFactory.CreateQualityMessage(MessageAction.Quality, channelKind, "onlineplay", String.valueOf(1), playStatusOpusId+"#"+playStatusOpusName);
				}
				// A positive openTime logs an open message carrying that time as its value. Its
				// data joins LOCALTION, the channel, the opus id and the content id with #.
				if(playStatusIsOnline > 0)
				{
					String open = String.format("%s#%s#%s#%s",LogChannelEnum.LOCALTION,channelKind,playStatusOpusId,playStatusOpusName);
					MessageFactory.CreateQualityMessage(MessageAction.Quality, channelKind, "open", String.valueOf(playStatusIsOnline), open);
				}				
				
				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 7:
			{
				int commitStepOnChannelId = jsonRequestObject.getInt("channelId");
				String commitStepOnOpusId = jsonRequestObject.getString("opusId");

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new OpusActionApi().commitOpusAction(String
						.valueOf(commitStepOnChannelId), commitStepOnOpusId), "网络忙，请稍后重试");
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			case 8:// 阅读次数修改
			{
				int commitReadTimesChannelId = jsonRequestObject.getInt("channelId");
				String commitReadTimesOpusId = jsonRequestObject.getString("opusId");
				String commitReadTimesContentId = jsonRequestObject.getString("contentId");
				int commitReadTimesContentName = jsonRequestObject.getInt("current");
				
				int defaultQuality =QualityType.CLEAR.toInt();							
				// Cartoon always uses CLEAR quality and never reads the quality key; other
				// channels must send it or the request fails.
				int commitReadTimesQuality = (commitReadTimesChannelId == ChannelType.CARTOON.toInt())?defaultQuality:jsonRequestObject.getInt("quality");

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new CartoonApi().commitReadTimes(String
						.valueOf(commitReadTimesChannelId), commitReadTimesOpusId,
						commitReadTimesContentId, String
						.valueOf(commitReadTimesContentName),
						commitReadTimesQuality), "网络忙，请稍后重试");
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			case 9:// 保存阅读记录
			{
				int commitReadRecordChannelId = jsonRequestObject.getInt("channelId");
				String commitReadRecordOpusId = jsonRequestObject.getString("opusId");
				String commitReadRecordContentId = jsonRequestObject.getString("contentId");
				int commitReadRecordPageNo = jsonRequestObject.getInt("current");
				int commitReadRecordColumnIndex = jsonRequestObject.getInt("time");
				
				LogChannelEnum channelKind = null;
				if(commitReadRecordChannelId == ChannelType.CARTOON.toInt())
				{
					channelKind = LogChannelEnum.CARTOON;
				}
				else if(commitReadRecordChannelId == ChannelType.ANIMATION.toInt())
				{
					channelKind = LogChannelEnum.ANIMATION;
				}
				else if(commitReadRecordChannelId == ChannelType.STORY.toInt())
				{
					channelKind = LogChannelEnum.STORY;
				}
				
				// The mark message carries the time value as its value and opus#content#page as
				// its data. For example, opus "a1", content "c9" and page 12 give "a1#c9#12".
				String data = String.format("%s#%s#%s", commitReadRecordOpusId,commitReadRecordContentId,commitReadRecordPageNo);
				MessageFactory.CreateQualityMessage(MessageAction.Quality, channelKind, "mark", String.valueOf(commitReadRecordColumnIndex), data);			

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 10:// 鉴权后播放
			{
				int producInfoChannelId = jsonRequestObject.getInt("channelId");
				String producInfoOpusId = jsonRequestObject.getString("opusId");
				String producInfoOpusName = jsonRequestObject.getString("opusName");
				String producInfoContentId = jsonRequestObject.getString("contentId");				
				int producInfoIsOnline = jsonRequestObject.getInt("isOnline");				
				jsonRequestObject.getInt("sumCount");
				int producInfoQuality = jsonRequestObject.getInt("quality");
				// Only isOnline 1 counts as online; any other value shows a toast. The reply is
				// success either way, and sumCount is read only to make it mandatory.
				boolean isOnlineBoolean = (producInfoIsOnline  == 1)?true:false;//(0――离线，1――在线)
				
				if (isOnlineBoolean)
				{
					// 在线时通知鉴权成功
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putBoolean("isOnline", true);
					b.putInt("channelId", producInfoChannelId);
					b.putString("opusId", producInfoOpusId);
					b.putString("opusName", producInfoOpusName);
					b.putString("contentId", producInfoContentId);
					b.putInt("quality", producInfoQuality);
					msg.setData(b);
					msg.what = 1;
					// Posts what=1 with the play details; the handler acts on it later on its
					// looper, after this method has replied.
					handler.sendMessage(msg);
				}
				else
				{
					ToastUtil.show("鉴权失败！");
				}

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 11:// 提交评论
			{
				int commentChannelId = jsonRequestObject.getInt("channelId");
				String commentOpusId = jsonRequestObject.getString("opusId");
				String commentCommentContent = jsonRequestObject.getString("commentContent");
				// Comments are always submitted as non-anonymous; the request has no key to change
				// that.
				int commentIsAnonymous = 0;

				// 调用接口
				CartoonApi commentRecord = new CartoonApi();
				ActionResult result = commentRecord.commitComment(
						String.valueOf(commentChannelId), commentOpusId,
						commentCommentContent, commentIsAnonymous);

				// 查看是否成功
				com.brinevik.pluginInterface.ResultEntity resultEntity = new com.brinevik.pluginInterface.ResultEntity(1, "网络忙，请稍后重试");
				// A result with code 0 keeps the server's message, and any other code becomes 1
				// with the server's message. A null result keeps code 1 with the busy-network
				// text.
				if (result != null) {
					if(result.code == 0){
						resultEntity = new com.brinevik.pluginInterface.ResultEntity(0, result.message);
					}else{
						resultEntity = new com.brinevik.pluginInterface.ResultEntity(1, result.message);
					}
				}
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;
				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);

				return JsonUtil.toJson(reply);
			}
			case 12:// 通知播放
			{
				int producInfoChannelId = jsonRequestObject.getInt("channelId");
				String producInfoOpusId = jsonRequestObject.getString("opusId");
				String producInfoOpusName = jsonRequestObject.getString("opusName");
				String producInfoOpusUrl = jsonRequestObject.getString("opusUrl");
				
				String producInfoContentId = jsonRequestObject.getString("contentId");
				String producInfoContentName = jsonRequestObject.getString("contentName");
				int producInfoQuality = jsonRequestObject.getInt("quality");
				int producInfoIndexId = jsonRequestObject.getInt("indexId");
				int producInfoPluginType = jsonRequestObject.getInt("pluginType");
				int producInfoSumCount = jsonRequestObject.getInt("sumCount");				
				
				Message msg = new Message();
				// The handler receives what=10 with every opus and content field from the request.
				// The reply is success before any playback starts.
				msg.what = 10;
				Bundle b = new Bundle();
				b.putInt("channelId", producInfoChannelId);
				b.putString("opusId", producInfoOpusId);
				b.putString("opusName", producInfoOpusName);
				b.putString("opusUrl", producInfoOpusUrl);
				b.putString("contentId", producInfoContentId);
				b.putString("contentName", producInfoContentName);
				b.putInt("quality", producInfoQuality);
				b.putInt("indexId", producInfoIndexId);
				b.putInt("pluginType", producInfoPluginType);
				b.putInt("sumCount", producInfoSumCount);
				msg.setData(b);	
				handler.sendMessage(msg);

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 13:// 获取最新连载页列表
			{
				int getRecentChannelId = jsonRequestObject.getInt("channelId");
				int getRecentPageSize = jsonRequestObject.getInt("pageSize");

				// 调用接口
				ActionResult result = new RecordApi().getRecentList(
						String.valueOf(getRecentChannelId),
						getRecentPageSize);

				// 查看是否成功
				List<?> list = null;
				// Unlike operatId 1, a null or failed result leaves list null here, so the reply
				// is a failure rather than an empty list.
				if(result != null && result.isSuccess())
				{
					BaseListBean cartoonListResult = (BaseListBean) result.data;
					list = cartoonListResult.list;
				}
				
				Map<String, Object> reply = new HashMap<String, Object>();
				if (list != null) {
					reply.put("code", 0);
					reply.put("msg", "success");
					reply.put("list", list);
				} else {
					reply.put("code", 1);
					reply.put("msg", "failure");
				}

				return JsonUtil.toJson(reply);
			}
			case 14:// 检测登录后前往评论页面
			{
				int getCommentListChannelId = jsonRequestObject.getInt("channelId");
				String getCommentListOpusId = jsonRequestObject.getString("opusId");
				String getCommentListOpusName = jsonRequestObject.getString("opusName");

				Bundle b = new Bundle();
				b.putInt("channelId", getCommentListChannelId);
				b.putString("opusId", getCommentListOpusId);
				b.putString("opusName", getCommentListOpusName);

				// Both the session key and the login check use the context of whatever activity
				// the application reports as current.
				sessionKey = SessionUtil.getSessionKey(CmdmApplication.getInstance().getCurrentActivityContext());
				loggedIn = LoginUtil.isLoggedIn(CmdmApplication.getInstance().getCurrentActivityContext(), sessionKey);
				if (loggedIn)
				{
					// Already logged in: posts what=11 with the opus bundle right away.
					Message m = handler.obtainMessage(11);
					m.setData(b);
					m.sendToTarget();
				} else {
					// Not logged in: posts what=4, then LoginPollTask runs at once and every 100
					// ms with the same bundle. A second such request while polling adds another
					// task to the same timer.
					handler.obtainMessage(4).sendToTarget();
					if (timer == null) {
						timer = new Timer();
					}
					
					// 未登录时轮询登录状态
					timer.schedule(new LoginPollTask(this, b), 0, 100);
				}
				
				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 15:// 取stream接口
			{
				int getStreamChannelId = jsonRequestObject.getInt("channelId");
				String getStreamOpusId = jsonRequestObject.getString("opusId");
				int getStreamCurrent = jsonRequestObject.getInt("indexId");
				int getStreamQuality = jsonRequestObject.getInt("quality");

				CartoonApi takeStreamRecord = new CartoonApi();
				// The index travels to the API as a string and is parsed back to an int for the
				// local fallback.
				String current = String.valueOf(getStreamCurrent);
				ActionResult result = takeStreamRecord.getContentStream(getStreamChannelId, getStreamOpusId,
						current,
						getStreamQuality);
				
				StreamInfo takeStreamInfo = null;
				// Online success needs a ContentViewResult whose content has a non-null id. A
				// successful call without one leaves takeStreamInfo null and does not try the
				// local fallback.
				if (result != null && result.isSuccess())
				{
					ContentViewResult viewResult = (ContentViewResult) result.data;
					if(viewResult != null){
						CartoonContentInfo contentInfo = viewResult.content;
						if(contentInfo != null && contentInfo.contentId != null){
							takeStreamInfo = new StreamInfo(ViewMode.ONLINE.toInt(), getStreamChannelId,getStreamOpusId,contentInfo.contentId,"", getStreamQuality);
						}
					}
				}else{
					if(result == null || (result != null && !result.isSuccess())){
						new LocalContentModel();
						int index = Integer.parseInt(current);
						// The local lookup runs only for a positive index. For index 0 or less,
						// the two empty strings pass the null check below, giving an offline
						// StreamInfo with empty id and path and a success reply.
						String[] ffPathArry = {"", ""};
						if (index > 0) {
							ffPathArry = new ContentInfoDao().getContentByIndex(getStreamChannelId, getStreamOpusId,
									index);  
						}
						
						// getContentByIndex must return a content id at [0] and a path at [1],
						// both non-null, for the offline stream to be built.
						if(ffPathArry[0] != null && ffPathArry[1] != null){
							takeStreamInfo = new StreamInfo(ViewMode.OFFLINE.toInt(), getStreamChannelId,getStreamOpusId,ffPathArry[0],ffPathArry[1],getStreamQuality);		
						}
					}
				}
				
				Map<String, Object> reply = new HashMap<String, Object>();
				if (takeStreamInfo != null) {
					reply.put("code", 0);
					reply.put("msg", "success");
					reply.put("info", takeStreamInfo);
				} else {
					reply.put("code", 1);
					reply.put("msg", "failure");
				}

				return JsonUtil.toJson(reply);
			}
			case 16:// 取stream接口
			{
				int getStreamChannelId = jsonRequestObject.getInt("channelId");
				String getStreamOpusId = jsonRequestObject.getString("opusId");
				String getStreamContentId = jsonRequestObject.getString("contentId");
				int getStreamQuality = jsonRequestObject.getInt("quality");

				StreamUrlInfo takeStreamInfo = null;
				// Uses the videoOnlinePlay action whatever the channel. isSuccess is called on the
				// result without a null check, so a null result ends in the catch block's failure
				// reply.
				ActionResult result = new OrderApi().getOrderInfo(
						ServiceAction.videoOnlinePlay.toString(),
						getStreamChannelId, getStreamOpusId,
						getStreamContentId, getStreamQuality);
				if (result.isSuccess()) {
					// On success, only orderInfo.url is used, and the shared orderInfo field is
					// left untouched because this local shadows it.
					OrderInfo orderInfo = (OrderInfo) result.data;
					String streamUrl = orderInfo.url;
					takeStreamInfo = new StreamUrlInfo(streamUrl, ViewMode.ONLINE.toInt());
				}else{
					takeStreamInfo = null;
				}

				Map<String, Object> reply = new HashMap<String, Object>();
				if (takeStreamInfo != null) {
					reply.put("code", 0);
					reply.put("msg", "success");
					reply.put("info", takeStreamInfo);
				} else {
					reply.put("code", 1);
					reply.put("msg", "failure");
				}

				return JsonUtil.toJson(reply);
			}
			case 17:
			{
				// Replies success without reading any keys or doing any work.
				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 18:// 线上购买
			{
				int buyChannelId = jsonRequestObject.getInt("channelId");
				String buyOpusId = jsonRequestObject.getString("opusId");
				
				// opusName is the only optional key in this branch and defaults to an empty
				// string.
				String buyOpusName = jsonRequestObject.has("opusName") ? jsonRequestObject.getString("opusName") : "";
				
				String buyContentId = jsonRequestObject.getString("contentId");
				int buyContentPluginType = jsonRequestObject.getInt("contentPluginType");	
				int buyQuality = jsonRequestObject.getInt("quality");
				int buyViewMode = jsonRequestObject.getInt("viewMode");				
				
				Message msg = new Message();
				// The purchase itself happens in the handler on what=21; this reply only confirms
				// that the request was queued.
				msg.what = 21;
				Bundle b = new Bundle();
				b.putInt("channelId", buyChannelId);
				b.putString("opusId", buyOpusId);
				b.putString("opusName", buyOpusName);				
				b.putString("contentId", buyContentId);
				b.putInt("contentPluginType", buyContentPluginType);
				b.putInt("quality", buyQuality);
				b.putInt("viewMode", buyViewMode);
				msg.setData(b);
				handler.sendMessage(msg);							
				
				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", 0);
				reply.put("msg", "success");
				return JsonUtil.toJson(reply);
			}
			case 19:// 数据上报
			{
				int usersNumberChannelId = jsonRequestObject.getInt("channelId");
				String usersNumberOpusId = jsonRequestObject.getString("opusId");

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new OpusActionApi().reportUsers(String
						.valueOf(usersNumberChannelId), usersNumberOpusId), "网络忙，请稍后重试");
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			case 20:// 播放统计上报
			{
				int dowmLoadFailChannel = jsonRequestObject.getInt("channelId");
				String dowmLoadFailSavePath = jsonRequestObject.getString("opusId");
				String dowmLoadFailUrl = jsonRequestObject.getString("contentId");
				long dowmLoadFailsendTime = jsonRequestObject.getLong("sendTime");
				long dowmLoadFailresponseTime = jsonRequestObject.getLong("responseTime");
				long dowmLoadFailendTime = jsonRequestObject.getLong("endTime");
				int dowmLoadFailerrorCode = jsonRequestObject.getInt("total");
				int dowmLoadFailretryCount = jsonRequestObject.getInt("watchTotal");               

				// 调用接口
				com.brinevik.pluginInterface.ResultEntity resultEntity = PlayStatsHelper.toResultEntity(
						new RecordApi().reportPlayStats(dowmLoadFailChannel, dowmLoadFailSavePath,dowmLoadFailUrl, dowmLoadFailsendTime, 
								dowmLoadFailresponseTime, dowmLoadFailendTime,dowmLoadFailerrorCode, dowmLoadFailretryCount), "网络忙，请稍后重试");
				
				int code = resultEntity.code;
				String msg = resultEntity.msg;

				Map<String, Object> reply = new HashMap<String, Object>();
				reply.put("code", code);
				reply.put("msg", msg);
				return JsonUtil.toJson(reply);
			}
			}
		}

		catch(Exception e)
		{
			// JSON parse errors, missing keys, failed casts and runtime exceptions from API calls
			// all end here, and then fall through to the failure reply.
			e.printStackTrace();
		}

		// Shared failure reply for caught exceptions and for any operatId outside 1–20, since the
		// switch has no default case.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("code", 1);
		result.put("msg", "failure");
		return JsonUtil.toJson(result);
	}


	/**
	 * Order or play failure callback: it only closes the progress dialog and leaves orderInfo as
	 * it was.
	 */
	@Override
	public final void onFailure() {
		ProgressDialogHelp.dismissProgressDialog();
	}

	/**
	 * Callback after a successful order. It persists play state and a read record from the cached
	 * orderInfo; when orderInfo is null, it only closes the dialog.
	 */
	@Override
	public final void onSuccess() {
		if (orderInfo != null) {
			CmdmApplication.getInstance().getCurrentActivityContext();
			// Uses this service's channelType, opusTitle, contentUrl and pluginType in the
			// positions where handleJsonCall passes channel, opus id, content id and plugin type,
			// with "0" progress and online view mode.
			PlayStatsHelper.savePlayState(channelType, opusTitle, orderInfo.opusWapUrl,orderInfo.lastContentName,
					contentUrl,
					orderInfo.contentName, ViewMode.ONLINE.toInt(), "0",
					"0", orderInfo.quality, orderInfo.nextContentId, orderInfo.url, orderInfo.indexId, pluginType);

			// This local shadows the authResult field, so the field keeps its previous value.
			AuthResult authResult = new AuthResult(orderInfo);
			new ImageModel();
			String imageUrl = orderInfo.opusUrl;
			// The cover image is matched by opusUrl in the picture table; when no row exists,
			// imagePath stays an empty string.
			PictureTableDto pic = new PictureDao().getByUrl(imageUrl);
			
			String imagePath = "";
			if ( pic != null) {
				imagePath = pic.getSavePath();
			}

			// Saves an online read record with "0" progress, the cached order's quality, cover and
			// wap URLs, its sumCount and the new AuthResult.
			ReadRecordSaver recordSaver = new ReadRecordSaver(pluginType);
			recordSaver.save(CmdmApplication.getInstance().getCurrentActivityContext(), true, ViewMode.ONLINE, channelType,
					opusTitle, contentTitle, contentUrl, orderInfo.contentName,
					"0", orderInfo.quality, orderInfo.opusUrl,
					imagePath, orderInfo.opusWapUrl, orderInfo.sumCount,
					authResult);
		}
		// The dialog is dismissed on every path, whether or not orderInfo was present.
		ProgressDialogHelp.dismissProgressDialog();
	}
}
