/*
 * Turns user actions in the app into named analytics events for the MobileAgent SDK, one public
 * method per action, and for most of them also passes the same parameter map to
 * checkStaticsticsData with that event's own type number. Each method checks its arguments on the
 * calling thread and, where needed, reads channel and column ids from LogIdManager. Timed events
 * also take a start time stored earlier under an event-specific key, with the current time as the
 * end. The map is then built from getBaseParam on a low-priority ExecutorServiceHelp task, logged,
 * checked with checkPass plus event-specific field tests, and sent only if every test passes. Each
 * of these tasks logs either success or the reason it stopped.
 */
package com.brinevik.cmdm.module.staticstics;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.CheckParamHelp;
import com.brinevik.core.utils.DateUtils;
import com.zenvira.android.MobileAgent;
import com.zenvira.android.MobileAgentErrorCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据统计
 */
public class StaticsticsManager extends BaseStaticstics implements MobileAgentErrorCallback {

	/**
	 * The single shared instance; volatile so that a thread which sees it non-null in the unlocked
	 * check also sees a fully constructed object.
	 */
	private static volatile StaticsticsManager mInstance = null;

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test under the class lock stops two first callers from each creating one.
	 */
	public static StaticsticsManager getInstance() {
		if (mInstance == null) {
			synchronized (StaticsticsManager.class) {
				if (mInstance == null) {
					mInstance = new StaticsticsManager();
				}
			}
		}

		return mInstance;
	}

	/**
	 * Enables statistics and crash reporting, and passes this object as the error callback, which
	 * is what routes SDK errors into onErrorDetected. The upload duration is 5 * 60 = 300, in
	 * whatever unit setUploadDuration uses. An exception anywhere in setup is only printed, so the
	 * app keeps running and later event calls still go ahead.
	 */
	public void initStaticstics(Context context) {
		try {
			MobileAgent.setServerAddress("203.0.113.10:80");
			MobileAgent.setStatisticFunctionEnable(context, true);
			MobileAgent.statisticFunctionEnable(context);
			MobileAgent.setUpdateOnlyWifi(false);
			MobileAgent.setPrintLogEnabled(true);
			MobileAgent.setUploadDuration(5 * 60);
			MobileAgent.setCrashFunctionEnable(context, true);
			MobileAgent.onError(context, this);
			PrintLog.i("StaticsticsSDK", "数取SDK初始化成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the resume to MobileAgent; pairs with onPauseStaticstics below.
	 */
	public void onResumeStaticstics(Context context) {
		MobileAgent.onResume(context);
	}

	/**
	 * Forwards the pause to MobileAgent; pairs with onResumeStaticstics above.
	 */
	public void onPauseStaticstics(Context context) {
		MobileAgent.onPause(context);
	}

	/**
	 * 内容点击事件
	 *
	 * @param context
	 *            上下文
	 * @param opusType
	 *            作品类型
	 * @param hwOpusId
	 *            漫画作品编码
	 * @param searchKeyWord
	 *            搜索关键字
	 */
	public void contentClickEvent(Context context, int opusType,
			final String hwOpusId, final String searchKeyWord) {

		// An opusType of 0 or an empty work id counts as missing input, and the click is dropped
		// before any stored state is read or removed.
		if (context == null || opusType == 0 || TextUtils.isEmpty(hwOpusId)) {
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（入参异常）");
			return;
		}

		// Both ids are read here on the caller thread, so the event records the channel and column
		// that are current at click time, not when the background task runs. The column id is the
		// tagged string form, not the plain int used by other events.
		final int pchanelid = LogIdManager.getInstance().getChannelId();
		final String columnid = LogIdManager.getInstance()
				.getColumnIdWithTagValueAndPosition();

		// A rejected pair schedules nothing and does not call removeDate, so the stored start time
		// for this work stays in place for a later click.
		if(!isIdMatch(pchanelid, columnid)){
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		// 规则1：如果栏目id包含202或者203，则栏目id长度必须大于等于6位
		if((columnid.contains("202") || columnid.contains("203")) && columnid.length() < 6){
			// For example, "20201" contains "202" but has only 5 characters, so it stops here,
			// while "202015" passes this rule.
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（栏目id不符合202和203规范）");
			return;
		}

		// 规则2：如果栏目id包含10107或10202，则栏目id长度必须大于等于8位
		if((columnid.contains("10107") || columnid.contains("10202")) && columnid.length() < 8){
			// Because "10202" itself contains "202", a column id such as "1020201" passes rule 1
			// with 7 characters yet fails here with fewer than 8.
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（栏目id不符合10107和10202规范）");
			return;
		}

		// 规则3：如果频道id为1，则栏目id的值不能是101
		if(pchanelid == 1 && columnid.equals("101")){
			// Only the exact string "101" together with channel 1 is refused; "1011" on channel 1,
			// or "101" on channel 2, passes.
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（栏目id不能是单独的漫画频道id）");
			return;
		}


		// A start time must already be stored under this same opusType and hwOpusId key. Without
		// it no load time can be computed, and the click is dropped.
		final String key = getKeyForContentClick(opusType, hwOpusId);
		final Long lastDate = getLastDate(key);
		if (lastDate == null) {
			PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（没有保存开始时间）");
			return;
		}

		// The end time is fixed here at call time, not when the queued task runs, so executor
		// delay does not inflate the load time.
		final long startTime = lastDate;
		final long endTime = System.currentTimeMillis();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					// loadTime is a string derived from the two timestamps; the
					// parseDouble(loadTime) > 0 test further down rejects a zero or negative span.
					String loadTime = getLoadTime(startTime, endTime);
					String contentType = getContentType(opusType);

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("contentid", hwOpusId);
					map.put("contenttype", contentType);
					map.put("dtime", getDate(startTime));
					map.put("loadtime", loadTime);
					map.put("pchanelid", pchanelid + "");
					map.put("columnid", columnid + "");
					// ConcurrentHashMap takes no null values, so a null searchKeyWord throws
					// NullPointerException here. The catch then logs a failure, and because
					// removeDate has not run yet, the stored start time is kept.
					map.put("searchKeyWord", searchKeyWord);
					map.put("Salesid", "");

					printLogHashMap("contentClick", map);

					// The start time is removed before the checks, so a click whose fields fail
					// the checks still uses it up and cannot be reported a second time.
					removeDate(key);

					// Besides checkPass, the click needs a positive load time, a non-empty date, a
					// non-empty content type, a channel id other than -1 and a column id string
					// other than "-1".
					if (checkPass(map)) {
						if (CheckParamHelp.parseDouble(loadTime) > 0
								&& !TextUtils.isEmpty(map.get("dtime"))
								&& !TextUtils.isEmpty(contentType)
								&& pchanelid != -1
								&& !columnid.equals("-1")) {
							// Sends to the SDK first, then hands the same map to
							// checkStaticsticsData with type 1.
							MobileAgent.onEvent(context, "contentClick", map);
							checkStaticsticsData(context, map, 1);

							PrintLog.d("StaticsticsSDK", "contentClick 提交 --- 成功");
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败");
					return;
				}

				// Reached only when a check above returned false without throwing; the stored
				// start time has already been removed by then.
				PrintLog.e("StaticsticsSDK", "contentClick 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 登陆事件
	 *
	 * @param context
	 *            上下文
	 */
	public void loginEvent(Context context) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "login 提交 --- 失败（入参异常）");
			return;
		}

		// The login type from the base class must be set before this call; if it is empty the
		// event is dropped and the stored start time is not touched.
		if (TextUtils.isEmpty(getLoginType())) {
			PrintLog.e("StaticsticsSDK", "login 提交 --- 失败（登录类型为空）");
			return;
		}

		// The key takes no arguments, so only one login start time is tracked at a time, and a new
		// one stored before this call replaces the earlier one.
		final String key = getKeyForLoginClick();
		final Long lastDate = getLastDate(key);
		if (lastDate == null) {
			PrintLog.e("StaticsticsSDK", "login 提交 --- 失败（没有保存开始时间）");
			return;
		}

		final long startTime = lastDate;
		final long endTime = System.currentTimeMillis();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					String loadTime = getLoadTime(startTime, endTime);

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("loadtime", loadTime);
					map.put("dtime", getDate(startTime));

					printLogHashMap("login", map);

					removeDate(key);

					if (checkPass(map)) {
						// Login needs only a positive load time and a date on top of checkPass; it
						// goes to checkStaticsticsData as type 2.
						if (CheckParamHelp.parseDouble(loadTime) > 0
								&& !TextUtils.isEmpty(map.get("dtime"))) {
							MobileAgent.onEvent(context, "login", map);
							checkStaticsticsData(context, map, 2);

							PrintLog.d("StaticsticsSDK", "login 提交 --- 成功");
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "login 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "login 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 频道点击事件
	 *
	 * @param context
	 *            上下文
	 */
	public void channelClickEvent(Context context) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "channelClick 提交 --- 失败（入参异常）");
			return;
		}

		// Only the channel id is captured on the caller thread; this event uses no column id.
		final int pchanelid = LogIdManager.getInstance().getChannelId();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					// The worker sleeps getRandom(100) milliseconds before it touches the stored
					// start time. Unlike the other timed events, the lookup and the end time both
					// happen after this pause, so the pause is counted in the reported load time.
					Thread.sleep(getRandom(100));

					// The key is built from the channel id, so each channel keeps its own start
					// time, and only the one for the channel current at call time is used.
					String key = getKeyForChannelClick(pchanelid + "");
					if (getLastDate(key) == null) {
						PrintLog.e("StaticsticsSDK", "channelClick 提交 --- 失败（没有保存开始时间）");
						return;
					}

					long startTime = getLastDate(key);
					long endTime = System.currentTimeMillis();
					String loadTime = getLoadTime(startTime, endTime);

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", getDate(startTime));
					map.put("loadtime", loadTime);
					map.put("pchanelid", pchanelid + "");

					printLogHashMap("channelClick", map);

					removeDate(key);

					if (checkPass(map)) {
						// A channel id of -1 fails this check even when checkPass succeeds; the
						// start time has already been removed at that point.
						if (CheckParamHelp.parseDouble(loadTime) > 0
								&& !TextUtils.isEmpty(map.get("dtime"))
								&& pchanelid != -1) {
							MobileAgent.onEvent(context, "channelClick", map);
							checkStaticsticsData(context, map, 3);

							PrintLog.d("StaticsticsSDK",
									"channelClick 提交 --- 成功");
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "channelClick 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "channelClick 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 栏目点击事件
	 *
	 * @param context
	 *            上下文
	 */
	public void columnClickEvent(Context context) {
		// Uses the current channel and column ids from LogIdManager with onlyCheckData false, so
		// the event is always sent to MobileAgent as well.
		columnClickEvent(context,
				LogIdManager.getInstance().getChannelId(),
				LogIdManager.getInstance().getColumnId(), false);
	}

	/**
	 * 栏目点击事件
	 *
	 * @param context
	 *            上下文
	 */
	public void columnClickEvent(Context context, final int pchannelid,
			final int columnid, final boolean onlyCheckData) {

		// When onlyCheckData is true, the event skips logging and MobileAgent and goes only to
		// checkStaticsticsData as type 4. Both paths still need checkPass to succeed and neither
		// id to be -1.
		if (context == null) {
			PrintLog.e("StaticsticsSDK", "columnClick 提交 --- 失败（入参异常）");
			return;
		}

		if(!isIdMatch(pchannelid, columnid)){
			PrintLog.e("StaticsticsSDK", "columnClick 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		// No start time is stored for this event; the date is taken at call time on the caller
		// thread, before the task is queued.
		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("columnid", columnid + "");
					map.put("pchannelid", pchannelid + "");

					if (checkPass(map)) {
						if (pchannelid != -1 && columnid != -1) {

							if (!onlyCheckData) {
								printLogHashMap("columnClick", map);
								MobileAgent.onEvent(context, "columnClick", map);
							}
							checkStaticsticsData(context, map, 4);

							PrintLog.d("StaticsticsSDK", "columnClick 提交 --- 成功");
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "columnClick 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "columnClick 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户在线观看漫画或者动画或者话题事件
	 *
	 * @param context
	 *            上下文
	 * @param opusType
	 *            漫画作品类型
	 * @param pageCount
	 *            总页数或者总播放时长
	 * @param playTime
	 *            播放到第几页或者播放到第几秒
	 * @param viewMode
	 *            漫画浏览模式
	 * @param quality
	 *            漫画质量
	 */
	private void onlinePlayEvent(Context context, int opusType,
			final String hwItemId, final long startTime, final long endTime,
			final long responseTime, final String pageCount,
			final String playTime, final String playDelay,
			final String viewMode, final int quality) {

		// Builds and sends the play record on the worker thread from values that the public
		// overload fixed while it held the class lock. The keys Contenttype and CartoonVersion are
		// capitalised here.
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("contentid", hwItemId);
					// getContentType maps the opus type to the content type string, which is put
					// into the map without an emptiness check, unlike contentClick.
					map.put("Contenttype", getContentType(opusType));
					map.put("dtime", getDate(startTime));
					map.put("etime", getDate(endTime));
					map.put("rtime", getDate(responseTime));
					map.put("pagecount", pageCount);
					map.put("playtime", playTime);
					map.put("playdelay", playDelay);
					map.put("viewmode", viewMode);
					map.put("CartoonVersion", getQuality(opusType, quality));

					printLogHashMap("onlinePlay", map);

					// Requires all three times to be positive and ordered start ≤ response ≤ end.
					// For example, start 1000, response 1500, end 3000 passes, while a response
					// time of 0 fails.
					if (checkPass(map) && startTime > 0 && endTime > 0
							&& responseTime > 0 && responseTime >= startTime
							&& endTime >= responseTime) {
						MobileAgent.onEvent(context, "onlinePlay", map);
						checkStaticsticsData(context, map, 5);

						PrintLog.d("StaticsticsSDK", "onlinePlay 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "onlinePlay 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "onlinePlay 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户在线观看漫画或者动画或者话题事件
	 *
	 * @param context
	 *            上下文
	 * @param opusType
	 *            漫画作品类型
	 * @param pageCount
	 *            总页数或者总播放时长
	 * @param playTime
	 *            播放到第几页或者播放到第几秒
	 * @param viewMode
	 *            漫画浏览模式
	 * @param quality
	 *            漫画质量
	 */
	public void onlinePlayEvent(Context context, int opusType,
			String opusId, final String hwOpusId, long playTime,
			long pageCount, int viewMode, boolean isOnPause, int quality) {
		// This is the same class lock that getInstance uses. It serialises validation, the lookup
		// in mOnlinePlayHashMap and the removal of the entry, so two reports for one key cannot
		// both act on the entry at once.
		synchronized (StaticsticsManager.class) {
			// The play position must lie in 0..pageCount, and pageCount must be positive. For
			// example, pageCount 20 with playTime 25 is rejected, while playTime 20 passes.
			if (context == null || opusType == 0
					|| TextUtils.isEmpty(opusId) || TextUtils.isEmpty(hwOpusId)
					|| playTime < 0 || pageCount <= 0 || pageCount < playTime) {
				PrintLog.e("StaticsticsSDK", "onlinePlay 提交 --- 失败（入参异常）");
				return;
			}

			// The key combines the type, the opus id and the work id, and a StaticsticsInfo under
			// that key must already be stored in mOnlinePlayHashMap.
			String key = getKeyForOnlinePlay(opusType, opusId, hwOpusId);

			StaticsticsInfo info = getStaticsticsInfo(key, mOnlinePlayHashMap);
			if (info == null) {
				PrintLog.e("StaticsticsSDK",
						"onlinePlay 提交 --- 失败（没有保存数据对象）");
				return;
			}

			final long startTime = info.startTime;
			final long endTime = System.currentTimeMillis();
			final long responseTime = info.responseTime;
			// playDelay stays "" unless the stored play succeeded and its response came strictly
			// after its start. For example, start 1000 and response 1000 leave it empty, while
			// start 1000 and response 1400 produce a delay.
			String playDelay = "";
			if (info.isSuccess && startTime > 0 && responseTime > 0
					&& responseTime > startTime) {
				playDelay = getLoadTime(startTime, responseTime);
			}

			// The numbers are turned into strings here; only work ids, times and these strings
			// reach the worker task.
			onlinePlayEvent(context, opusType, hwOpusId, startTime, endTime,
					responseTime, pageCount + "", playTime + "", playDelay,
					viewMode + "", quality);

			// Without isOnPause the entry stays in the map, so later reports for the same key
			// reuse the same start and response times and only the end time advances.
			if (isOnPause) {
				removeMap(key, mOnlinePlayHashMap);
			}
		}
	}

	/**
	 * 用户下载漫画事件
	 *
	 * @param context
	 *            上下文
	 * @param opusType
	 *            漫画作品类型
	 * @param hwItemId
	 *            作品Id
	 * @param fileSize
	 *            文件大小
	 * @param quality
	 *            漫画质量
	 */
	public void contentDownloadEvent(Context context, int opusType,
			final String hwOpusId, final String hwItemId, final long fileSize,
			int quality) {
		// Only a fileSize of exactly 0 is refused here; the other guards need a non-zero type and
		// both ids non-empty.
		if (context == null || opusType == 0 || TextUtils.isEmpty(hwOpusId)
				|| TextUtils.isEmpty(hwItemId) || fileSize == 0) {
			PrintLog.e("StaticsticsSDK", "contentDownload 提交 --- 失败（入参异常）");
			return;
		}

		String key = getKeyForDownload(opusType, hwOpusId, hwItemId);

		// A StaticsticsInfo for this type, opus and item key must already be stored in
		// mDownloadHashMap; without it no start time exists and nothing is scheduled.
		StaticsticsInfo info = getStaticsticsInfo(key, mDownloadHashMap);
		if (info == null) {
			PrintLog.e("StaticsticsSDK",
					"contentDownload 提交 --- 失败（没有保存原始下载数据）");
			return;
		}

		// The task reads isPause from this object when it runs, not at call time, while the start
		// and end times are fixed now.
		final StaticsticsInfo downloadInfo = info;
		final long startTime = info.startTime;
		final long endTime = System.currentTimeMillis();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					// The rate is left "" for a paused download or when loadTime is "0"; otherwise
					// averageRate derives it from the file size and the load time, both passed as
					// strings.
					String rate = "";
					if (!downloadInfo.isPause) {
						String loadTime = getLoadTime(startTime, endTime);
						if (!"0".equals(loadTime)) {
							rate = averageRate(fileSize + "", loadTime);
						}
					}

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("contentid", hwItemId);
					map.put("contenttype", getContentType(opusType));
					map.put("dtime", getDate(startTime));
					map.put("etime", getDate(endTime));
					map.put("download_rate", rate);
					map.put("CartoonVersion", getQuality(opusType, quality));

					printLogHashMap("contentDownload", map);

					// The stored download entry is removed before the checks, so a report that
					// fails the checks still discards it.
					removeDownloadContent(opusType, hwOpusId, hwItemId);

					// The start time must be strictly before the end time and both must be
					// positive, on top of checkPass.
					if (checkPass(map) && startTime > 0 && endTime > 0
							&& startTime < endTime) {
						MobileAgent.onEvent(context, "contentDownload", map);
						checkStaticsticsData(context, map, 6);

						PrintLog.d("StaticsticsSDK", "contentDownload 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.d("StaticsticsSDK", "contentDownload 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "contentDownload 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户搜索漫画事件
	 *
	 * @param context
	 *            上下文
	 * @param searchKey
	 *            搜索关键字
	 * @param searchType
	 *            搜索类型，为空时传01
	 */
	public void userSearchEventForComic(Context context, final String searchKey,
			final String searchType, int comicSearchResult) {
		// Only the comic result slot carries a count; the cartoon, topic and user slots are sent
		// as 0.
		userSearchEvent(context, searchKey, searchType, comicSearchResult, 0,
				0, 0);
	}

	/**
	 * 用户搜索动画事件
	 *
	 * @param context
	 *            上下文
	 * @param searchKey
	 *            搜索关键字
	 * @param searchType
	 *            搜索类型，为空时传01
	 */
	public void userSearchEventForAnimation(Context context,
			final String searchKey, final String searchType,
			int cartoonSearchresult) {
		// Only the cartoon result slot carries a count; the other three slots are sent as 0.
		userSearchEvent(context, searchKey, searchType, 0, cartoonSearchresult,
				0, 0);
	}

	/**
	 * 用户搜索话题事件
	 *
	 * @param context
	 *            上下文
	 * @param searchKey
	 *            搜索关键字
	 * @param searchType
	 *            搜索类型，为空时传01
	 */
	public void userSearchEventForTopic(Context context,
			final String searchKey, final String searchType,
			int topicSearchresult) {
		// Only the topic result slot carries a count; the other three slots are sent as 0.
		userSearchEvent(context, searchKey, searchType, 0, 0, topicSearchresult, 0);
	}

	/**
	 * 用户搜索用户事件
	 *
	 * @param context
	 *            上下文
	 * @param searchKey
	 *            搜索关键字
	 * @param searchType
	 *            搜索类型，为空时传01
	 */
	public void userSearchEventForUser(Context context, final String searchKey,
			final String searchType, int userResult) {
		// Only the user result slot carries a count; the other three slots are sent as 0.
		userSearchEvent(context, searchKey, searchType, 0, 0, 0, userResult);
	}

	/**
	 * 用户搜索事件
	 *
	 * @param context
	 *            上下文
	 * @param searchKey
	 *            搜索关键字
	 * @param searchType
	 *            搜索类型，为空时传01
	 */
	private void userSearchEvent(Context context, final String searchKey,
			final String searchType, final int comicSearchResult,
			final int cartoonSearchresult, final int topicSearchresult,
			final int Userresult) {

		// Negative counts are refused, zero counts pass, and the search key must be non-empty.
		if (context == null || TextUtils.isEmpty(searchKey)
				|| comicSearchResult < 0 || cartoonSearchresult < 0
				|| topicSearchresult < 0 || Userresult < 0) {
			PrintLog.e("StaticsticsSDK", "userSearch 提交 --- 失败（入参异常）");
			return;
		}

		// All four search kinds share one start key, so whichever search reports first uses up the
		// start time last stored for searches.
		final String key = getKeyForUserSearch();
		final Long lastDate = getLastDate(key);
		if (lastDate == null) {
			PrintLog.e("StaticsticsSDK", "userSearch 提交 --- 失败（没有保存开始时间）");
			return;
		}

		final long startTime = lastDate;
		final long endTime = System.currentTimeMillis();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					String loadTime = getLoadTime(startTime, endTime);

					ConcurrentHashMap<String, String> map = getBaseParam();
					// Line breaks are replaced first, and then the key is URL-decoded as UTF-8. A
					// malformed percent escape makes decode throw IllegalArgumentException; the
					// catch logs a failure, and the start time is kept because removeDate has not
					// run yet.
					map.put("searchkey",
							URLDecoder.decode(replaceEnter(searchKey), "UTF-8"));
					// This dtime is the end time plus 1001 ms, not the start time that the other
					// timed events use for dtime.
					map.put("dtime", getDate(endTime + 1001));
					map.put("searchdelay", loadTime);
					// The comic count goes under the key searchresult, and the other three counts
					// go under their own keys.
					map.put("searchresult", comicSearchResult + "");
					map.put("searchType",
							TextUtils.isEmpty(searchType) ? "01" : searchType);
					map.put("cartoonSearchresult", cartoonSearchresult + "");
					map.put("topicSearchresult", topicSearchresult + "");
					map.put("Userresult", Userresult + "");

					printLogHashMap("userSearch", map);

					// Removed only after the map has been filled without throwing, so a failed
					// check below still uses up the start time.
					removeDate(key);

					if (checkPass(map)) {
						if (CheckParamHelp.parseDouble(loadTime) > 0
								&& !TextUtils.isEmpty(map.get("dtime"))) {
							MobileAgent.onEvent(context, "userSearch", map);
							checkStaticsticsData(context, map, 7);

							PrintLog.d("StaticsticsSDK", "userSearch 提交 --- 成功");
							return;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userSearch 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userSearch 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 作品收藏或取消收藏事件
	 *
	 * @param context
	 *            上下文
	 * @param hwOpusId
	 *            收藏漫画或动画的编码
	 * @param operType
	 *            操作类型
	 */
	public void contentCollectEvent(Context context, final String hwOpusId,
			final String operType) {

		if (context == null || TextUtils.isEmpty(hwOpusId)
				|| TextUtils.isEmpty(operType)) {
			PrintLog.e("StaticsticsSDK", "contentCollect 提交 --- 失败（入参异常）");
			return;
		}

		// The date is fixed on the caller thread; apart from checkPass there are no field checks,
		// and the event goes to checkStaticsticsData as type 8.
		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("opusid", hwOpusId);
					map.put("dtime", dtime);
					map.put("opertype", operType);

					printLogHashMap("contentCollect", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "contentCollect", map);
						checkStaticsticsData(context, map, 8);

						PrintLog.d("StaticsticsSDK", "contentCollect 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "contentCollect 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "contentCollect 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户注册事件
	 *
	 * @param context
	 *            上下文
	 */
	public void userRegisterEvent(Context context) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "userRegister 提交 --- 失败（入参异常）");
			return;
		}

		// The registration time is the call time, not a stored start time; the event goes to
		// checkStaticsticsData as type 9.
		final String registertime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("registertime", registertime);

					printLogHashMap("userRegister", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "userRegister", map);
						checkStaticsticsData(context, map, 9);

						PrintLog.d("StaticsticsSDK", "userRegister 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userRegister 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userRegister 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 服务监控事件
	 *
	 * @param context
	 *            上下文
	 * @param code
	 *            错误码
	 */
	public void serviceMonitorEvent(Context context, final int code) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "ServiceMonitor 提交 --- 失败（入参异常）");
			return;
		}

		// The code is sent as given, with no range check.
		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("code", code + "");

					printLogHashMap("ServiceMonitor", map);

					if (checkPass(map)) {
						// Unlike most events, ServiceMonitor is sent only to MobileAgent and is
						// not passed to checkStaticsticsData.
						MobileAgent.onEvent(context, "ServiceMonitor", map);

						PrintLog.d("StaticsticsSDK", "ServiceMonitor 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "ServiceMonitor 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "ServiceMonitor 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * WAPPUSH用户推送信息事件
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            链接
	 */
	public void wapPushEvent(Context context, final String url) {

		if (context == null || TextUtils.isEmpty(url)) {
			PrintLog.e("StaticsticsSDK", "wappush 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					// The url is sent exactly as given, with no decoding, unlike the search key
					// and the comment text.
					map.put("url", url);

					printLogHashMap("wappush", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "wappush", map);
						checkStaticsticsData(context, map, 10);

						PrintLog.d("StaticsticsSDK", "wappush 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "wappush 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "wappush 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户分享事件
	 *
	 * @param context
	 *            上下文
	 * @param opusType
	 *            漫画作品类型
	 * @param hwOpusId
	 *            分享的动漫图书或者章节Id
	 * @param sharePaltformId
	 *            分享平台
	 */
	public void contentShareEvent(Context context, int opusType,
			final String hwOpusId, final int sharePaltformId) {

		// A sharing platform id of 0 is treated as missing, in the same way as an opusType of 0.
		if (context == null || opusType == 0 || TextUtils.isEmpty(hwOpusId)
				|| sharePaltformId == 0) {
			PrintLog.e("StaticsticsSDK", "contentShare 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					String contentType = getContentType(opusType);

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("contenttype", contentType);
					map.put("contentid", hwOpusId);
					map.put("sharepaltform", sharePaltformId + "");

					printLogHashMap("contentShare", map);

					// If getContentType yields an empty string, the share is not sent even when
					// checkPass succeeds; type 11.
					if (checkPass(map) && !TextUtils.isEmpty(contentType)) {
						MobileAgent.onEvent(context, "contentShare", map);
						checkStaticsticsData(context, map, 11);

						PrintLog.d("StaticsticsSDK", "contentShare 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "contentShare 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "contentShare 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户启动应用事件
	 *
	 * @param context
	 *            上下文
	 */
	public void launchEvent(Context context) {

		// Stores the session start for onlineStatisticsEvent before the null check, so the
		// online-time clock starts even when the launch event itself is rejected.
		setStartDateForOnlineStatisticsEvent();

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "launch 提交 --- 失败（入参异常）");
			return;
		}

		final String launchtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("launchtime", launchtime);

					printLogHashMap("launch", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "launch", map);
						// The launch goes to checkStaticsticsData as type 13; its time is the call
						// time fixed on the caller thread.
						checkStaticsticsData(context, map, 13);

						PrintLog.d("StaticsticsSDK", "launch 提交 --- 成功");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "launch 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "launch 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 立即向服务器提交
	 *
	 * @param context
	 *            上下文
	 */
	public void quitEvent(Context context) {

		// Reports online time first, so its task is submitted before the sendTimely task below.
		// The context is not checked here and is passed straight to sendTimely.
		onlineStatisticsEvent();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					// The flag true asks the SDK for an immediate upload. An exception is only
					// printed and logged, and nothing is retried.
					MobileAgent.sendTimely(context, true);

					PrintLog.i("StaticsticsSDK", "触发事件---> sendTimely");
					PrintLog.i("StaticsticsSDK", "退出上传数据");
				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "sendTimely 提交 --- 失败");
				}
			}
		});
	}

	/**
	 * 用户连线时间统计事件
	 */
	public void onlineStatisticsEvent() {
		// The start time is the one stored by setStartDateForOnlineStatisticsEvent in launchEvent.
		// The task removes it, so a second report without a new launch finds none and logs the
		// failure.
		final String key = getKeyForOnlineStatistics();
		final Long lastDate = getLastDate(key);
		if (lastDate == null) {
			PrintLog.e("StaticsticsSDK", "onlineStatistics 提交 --- 失败（没有保存开始时间）");
			return;
		}

		final long startTime = lastDate;
		final long endTime = System.currentTimeMillis();

		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					String loadTime = getLoadTime(startTime, endTime);

					ConcurrentHashMap<String, String> map = getBaseParam();
					// The online time reuses getLoadTime over the whole span from launch to now,
					// and btime and etime record both ends.
					map.put("onlinetime", loadTime);
					map.put("btime", getDate(startTime));
					map.put("etime", getDate(endTime));

					printLogHashMap("onlineStatistics", map);

					removeDate(key);

					if (checkPass(map)
							&& CheckParamHelp.parseDouble(loadTime) > 0
							&& startTime > 0 && endTime > 0
							&& startTime < endTime) {
						// The application context is used because this method takes no context;
						// the event goes to checkStaticsticsData as type 12.
						MobileAgent.onEvent(MgdmApplication.getAppContext(),
								"onlineStatistics", map);
						checkStaticsticsData(MgdmApplication.getAppContext(), map, 12);

						PrintLog.d("StaticsticsSDK",
								"onlineStatistics 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "onlineStatistics 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "onlineStatistics 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户评论事件
	 *
	 * @param context
	 *            上下文
	 * @param commentContent
	 *            评论内容
	 * @param commentTargetId
	 *            评论目标Id(动漫图书或者文章的Id)
	 * @param commentType
	 *            评论类型
	 * @param reComId
	 *            回复的评论Id(评论类型为05时必传)
	 */
	public void userCommentEvent(Context context, final String commentContent,
			final String commentTargetId, final String commentType,
			final String reComId, final int thisCommentId) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败（入参异常）");
			return;
		}

		// commentType must be non-null, since equals is called on it. Types 01 and 04 need a
		// target id, and type 05 needs a reply id; for example, type "05" with an empty reComId is
		// rejected, while type "02" passes with both empty.
		if ((commentType.equals("01") || commentType.equals("04"))
				&& TextUtils.isEmpty(commentTargetId)) {

			PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败（入参异常）");
			return;
		}

		if (commentType.equals("05") && TextUtils.isEmpty(reComId)) {
			PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败（入参异常）");
			return;
		}

		// The plain int column id from getColumnId is used here, not the tagged string form used
		// by contentClick.
		final int pChannelId = LogIdManager.getInstance().getChannelId();
		final int columnId = LogIdManager.getInstance().getColumnId();

		if(!isIdMatch(pChannelId, columnId)){
			PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}


		final String commtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("pchannelid", pChannelId + "");
					map.put("columnid", columnId + "");
					map.put("commtime", commtime);
					// The comment text gets the same line-break replacement and UTF-8 URL decoding
					// as the search key, so a malformed escape ends in the catch below.
					map.put("commcontent",
							URLDecoder.decode(replaceEnter(commentContent),
									"UTF-8"));
					// Concatenating with "" turns a null id into the string "null", so these puts
					// cannot throw for null values.
					map.put("targetid", commentTargetId + "");
					map.put("targettype", commentType);
					map.put("ReComId", reComId + "");
					map.put("commented", thisCommentId + "");

					printLogHashMap("userComment", map);

					// Both ids must differ from -1 on top of checkPass; the event goes to
					// checkStaticsticsData as type 14.
					if (checkPass(map) && pChannelId != -1 && columnId != -1) {
						MobileAgent.onEvent(context, "userComment", map);
						checkStaticsticsData(context, map, 14);

						PrintLog.d("StaticsticsSDK",
								"userComment 提交 --- 成功");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userComment 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户选择兴趣事件
	 *
	 * @param context
	 *            上下文
	 * @param interstList
	 *            用户感兴趣标签
	 */
	public void userInterestEvent(Context context,
			final ArrayList<String> interstList) {

		// A null or empty list is refused before anything is queued.
		if (context == null || interstList == null || interstList.size() == 0) {
			PrintLog.e("StaticsticsSDK", "userInterest 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					// 用:分割多个兴趣标签
					String interestName = "";
					// Joins the tags with ":" between neighbours, so ["a", "b", "c"] becomes
					// "a:b:c" and a single tag is sent unchanged.
					for (int i = 0; i < interstList.size(); i++) {
						if (i > 0) {
							interestName += ":";
						}

						interestName += interstList.get(i);
					}

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("InterestName", interestName);

					printLogHashMap("userInterest", map);

					// This catches lists whose tags are all empty strings; for example, a list
					// holding one "" joins to "" and is not sent.
					if (checkPass(map) && !TextUtils.isEmpty(interestName)) {
						MobileAgent.onEvent(context, "userInterest", map);
						checkStaticsticsData(context, map, 15);

						PrintLog.d("StaticsticsSDK",
								"userInterest 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userInterest 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userInterest 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户创建话题事件
	 *
	 * @param context
	 *            上下文
	 * @param topicId
	 *            话题Id
	 * @param topicName
	 *            话题名称
	 * @param circleId
	 *            话题圈Id
	 * @param hwOpusId
	 *            动漫Id
	 */
	public void createTopicEvent(Context context, final int topicId,
			final String topicName, final int circleId, final String hwOpusId) {

		// The topic id and the circle id must be non-zero and the name non-empty; hwOpusId is
		// optional.
		if (context == null || topicId == 0 || TextUtils.isEmpty(topicName)
				|| circleId == 0) {
			PrintLog.e("StaticsticsSDK", "ceateTopic 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("topicId", topicId + "");
					// The topic name gets line-break replacement and UTF-8 URL decoding like other
					// free text sent by this class.
					map.put("topicName",
							URLDecoder
									.decode(replaceEnter(topicName), "UTF-8"));
					// The circle id is sent under the key teamName, and a null or empty hwOpusId
					// becomes "" under contentCode.
					map.put("teamName", circleId + "");
					map.put("contentCode",
							TextUtils.isEmpty(hwOpusId) ? "" : hwOpusId);

					printLogHashMap("ceateTopic", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "ceateTopic", map);
						checkStaticsticsData(context, map, 19);

						PrintLog.d("StaticsticsSDK", "ceateTopic 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "ceateTopic 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "ceateTopic 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 关注事件
	 *
	 * @param context
	 *            上下文
	 * @param followType
	 *            关注类型
	 * @param operType
	 *            操作类型
	 * @param followId
	 *            关注对象id
	 */
	public void userFollowEvent(Context context, final String followType,
			final String operType, final String followId) {

		if (context == null || TextUtils.isEmpty(followType)
				|| TextUtils.isEmpty(operType) || TextUtils.isEmpty(followId)) {
			PrintLog.e("StaticsticsSDK", "userFollow 提交 --- 失败（入参异常）");
			return;
		}

		// The ids are captured at call time and must pass isIdMatch; this event has no -1 check on
		// them after checkPass.
		final int pchannelid = LogIdManager.getInstance().getChannelId();
		final int columnid = LogIdManager.getInstance().getColumnId();

		if(!isIdMatch(pchannelid, columnid)){
			PrintLog.e("StaticsticsSDK", "userFollow 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("followType", followType);
					map.put("operType", operType);
					map.put("followId", followId);
					map.put("columnid", columnid + "");
					map.put("pchannelid", pchannelid + "");

					printLogHashMap("userFollow", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "userFollow", map);
						// The follow event goes to checkStaticsticsData as type 16.
						checkStaticsticsData(context, map, 16);

						PrintLog.d("StaticsticsSDK", "userFollow 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userFollow 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userFollow 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 用户acfun事件
	 *
	 * @param context
	 *            上下文
	 * @param hwItemId
	 *            动漫Id
	 * @param AcFunContent
	 *            acfun内容
	 */
	public void userAcFunEvent(Context context, final String hwItemId,
			final String AcFunContent) {

		if (context == null || TextUtils.isEmpty(hwItemId)
				|| TextUtils.isEmpty(AcFunContent)) {
			PrintLog.e("StaticsticsSDK", "userAcFun 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("contentCode", hwItemId);
					// The content gets line-break replacement and URL decoding, and a malformed
					// escape ends in the catch with a failure log.
					map.put("AcFunContent",
							URLDecoder.decode(replaceEnter(AcFunContent),
									"UTF-8"));

					printLogHashMap("userAcFun", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "userAcFun", map);
						checkStaticsticsData(context, map, 17);

						PrintLog.d("StaticsticsSDK", "userAcFun 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userAcFun 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userAcFun 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 点赞或取消赞事件
	 *
	 * @param context
	 *            上下文
	 * @param targetID
	 *            点赞目标Id
	 * @param goodType
	 *            点赞类型
	 */
	public void userGoodEvent(Context context, final int targetID,
			final String goodType) {

		// A target id of 0 is refused, and the like type must be non-empty.
		if (context == null || targetID == 0 || TextUtils.isEmpty(goodType)) {
			PrintLog.e("StaticsticsSDK", "userGood 提交 --- 失败（入参异常）");
			return;
		}

		final int pchanelid = LogIdManager.getInstance().getChannelId();
		final int columnid = LogIdManager.getInstance().getColumnId();

		if(!isIdMatch(pchanelid, columnid)){
			PrintLog.e("StaticsticsSDK", "userGood 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("targetID", targetID + "");
					map.put("goodType", goodType);
					map.put("pchanelid", pchanelid + "");
					map.put("columnid", columnid + "");

					printLogHashMap("userGood", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "userGood", map);
						// The like event goes to checkStaticsticsData as type 18.
						checkStaticsticsData(context, map, 18);

						PrintLog.d("StaticsticsSDK", "userGood 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userGood 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userGood 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 话题圈访问事件
	 *
	 * @param context
	 *            上下文
	 * @param circleId
	 *            话题圈Id
	 * @param visitType
	 *            访问类型，01或02时必须传话题圈Id
	 * @param tabType
	 *            次级页面标识，访问类型为02时必传
	 */
	public void circleVisitEvent(Context context, final int circleId,
			final String visitType, final String tabType) {

		if (context == null || TextUtils.isEmpty(visitType)) {
			PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败（入参异常）");
			return;
		}

		// Visit types 01 and 02 need a non-zero circle id, and 02 also needs a tab type. For
		// example, "03" passes with circle id 0 and no tab type, while "02" with tabType "" is
		// refused.
		if ((visitType.equals("01") || visitType.equals("02"))
				&& circleId == 0) {
			PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败（入参异常）");
			return;
		}

		if (visitType.equals("02") && TextUtils.isEmpty(tabType)) {
			PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败（入参异常）");
			return;
		}

		final int pchanelid = LogIdManager.getInstance().getChannelId();
		final int columnid = LogIdManager.getInstance().getColumnId();

		if(!isIdMatch(pchanelid, columnid)){
			PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("teamId", circleId + "");
					// Unlike most events here, the current ids go to MobileAgent under the Sour_
					// keys.
					map.put("Sour_pchannelid", pchanelid + "");
					map.put("Sour_columnid", columnid + "");
					// This event sends the tab under the columnid key and the current ids under
					// the Sour_ keys. ConcurrentHashMap rejects null values, and a null tabType is
					// only ruled out for visit type 02, so for other visit types a null tabType
					// is sent as "".
					map.put("columnid", tabType == null ? "" : tabType);
					map.put("Visit_type", visitType);

					printLogHashMap("circleVisit", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "circleVisit", map);
						checkStaticsticsData(context, map, 20);

						PrintLog.d("StaticsticsSDK", "circleVisit 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "circleVisit 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 话题访问事件
	 *
	 * @param context
	 *            上下文
	 * @param circleId
	 *            话题圈Id
	 * @param topicId
	 *            话题Id
	 * @param visitType
	 *            访问类型
	 */
	public void topicVisitEvent(Context context, final int circleId,
			final int topicId, final String visitType) {

		// The circle id and the topic id must both be non-zero, and the visit type must be
		// non-empty.
		if (context == null || TextUtils.isEmpty(visitType) || circleId == 0
				|| topicId == 0) {
			PrintLog.e("StaticsticsSDK", "topicVisit 提交 --- 失败（入参异常）");
			return;
		}

		final int pchanelid = LogIdManager.getInstance().getChannelId();
		final int columnid = LogIdManager.getInstance().getColumnId();

		if(!isIdMatch(pchanelid, columnid)){
			PrintLog.e("StaticsticsSDK", "topicVisit 提交 --- 失败（频道id和栏目id不匹配）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {
					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					// The circle id is sent under teamId, matching the key used by
					// circleVisitEvent.
					map.put("teamId", circleId + "");
					map.put("topicId", topicId + "");
					map.put("Visit_type", visitType);
					map.put("pchanelid", pchanelid + "");
					map.put("columnid", columnid + "");

					printLogHashMap("topicVisit", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "topicVisit", map);
						checkStaticsticsData(context, map, 21);

						PrintLog.d("StaticsticsSDK", "topicVisit 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "topicVisit 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "topicVisit 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 打票事件
	 *
	 * @param context
	 *            上下文
	 * @param hwOpusId
	 *            打票的动漫Id
	 * @param ticketCount
	 *            打票的票数
	 */
	public void userTicketEvent(Context context,
			final String hwOpusId, final int ticketCount) {

		// Only a ticket count of exactly 0 is refused; the count is sent as a decimal string under
		// ticketNum.
		if (context == null || TextUtils.isEmpty(hwOpusId) || ticketCount == 0) {
			PrintLog.e("StaticsticsSDK", "userTicket 提交 --- 失败（入参异常）");
			return;
		}

		final String dtime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("dtime", dtime);
					map.put("contentCode", hwOpusId);
					map.put("ticketNum", ticketCount + "");

					printLogHashMap("userTicket", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "userTicket", map);
						checkStaticsticsData(context, map, 23);

						PrintLog.d("StaticsticsSDK", "userTicket 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "userTicket 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "userTicket 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 升级事件
	 *
	 * @param context
	 *            上下文
	 * @param upgradeState
	 *            升级状态
	 */
	public void upgradeEvent(Context context, final int upgradeState, final String newVersion) {

		if (context == null || TextUtils.isEmpty(newVersion)) {
			PrintLog.e("StaticsticsSDK", "upgrade 提交 --- 失败（入参异常）");
			return;
		}

		final String upgrade_date = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("upgrade_date", upgrade_date);
					map.put("Up_state", upgradeState + "");
					// The source version comes from getClientVersion, and the target version is
					// the newVersion argument; upgradeState is sent with no range check.
					map.put("Src_client_no", getClientVersion());
					map.put("dst_client_no", newVersion);

					printLogHashMap("upgrade", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "upgrade", map);
						checkStaticsticsData(context, map, 25);

						PrintLog.d("StaticsticsSDK", "upgrade 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "upgrade 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "upgrade 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 签到事件
	 *
	 * @param context
	 *            上下文
	 */
	public void checkInEvent(Context context) {

		if (context == null) {
			PrintLog.e("StaticsticsSDK", "checkIn 提交 --- 失败（入参异常）");
			return;
		}

		final String checktime = DateUtils.getStringToday24H();
		ExecutorServiceHelp.executeLowest(new Runnable() {

			@Override
			public void run() {
				try {

					ConcurrentHashMap<String, String> map = getBaseParam();
					map.put("checktime", checktime);
					// The points amount is always sent as an empty string.
					map.put("pointamount", "");

					printLogHashMap("checkIn", map);

					if (checkPass(map)) {
						MobileAgent.onEvent(context, "checkIn", map);
						checkStaticsticsData(context, map, 26);

						PrintLog.d("StaticsticsSDK", "checkIn 提交 --- 成功");
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					PrintLog.e("StaticsticsSDK", "checkIn 提交 --- 失败");
					return;
				}

				PrintLog.e("StaticsticsSDK", "checkIn 提交 --- 失败（核对字段错误）");
			}
		});
	}

	/**
	 * 异常退出事件
	 */
	public void abnormalQuitEvent(Context context, String keyOperation, long ecode){
		// Runs on the calling thread, not on the executor, and does not call checkStaticsticsData.
		// A null map means getAbnormalQuitMap has already logged why the event was refused.
		try {

			ConcurrentHashMap<String, String> map = getAbnormalQuitMap(context, keyOperation, ecode);
			if(map != null){
				printLogHashMap("abnormalQuit", map);
				MobileAgent.onEvent(context, "abnormalQuit", map);

				PrintLog.d("StaticsticsSDK", "abnormalQuit 提交 --- 成功");
			}

		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e("StaticsticsSDK", "abnormalQuit 提交 --- 失败");
		}
	}

	/**
	 * 异常退出事件, 立即提交
	 */
	public void abnormalQuitCheckData(Context context, String keyOperation, long ecode){
		// Posts synchronously through checkStaticsticsDataSyn with type 24 and sends nothing to
		// MobileAgent. Success is judged from the returned ResponseBean, and a null bean counts as
		// failure.
		try {

			ConcurrentHashMap<String, String> map = getAbnormalQuitMap(context, keyOperation, ecode);
			if(map != null){
				ResponseBean bean = checkStaticsticsDataSyn(context, map, 24);
				if(bean != null && bean.isSuccess()){
					PrintLog.w("clientStaticstics", "type : " + 24 + " 提交 --- 成功");
				} else{
					PrintLog.e("clientStaticstics", "type : " + 24 + " 提交 --- 失败");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e("StaticsticsSDK", "abnormalQuit 提交 --- 失败");
		}
	}

	/**
	 * 获取异常退出事件参数
	 */
	public ConcurrentHashMap<String, String> getAbnormalQuitMap(Context context, String keyOperation, long ecode){
		// Returns null either for a null context or when checkPass fails, so both callers test for
		// null before using the map.
		if (context == null) {
			PrintLog.e("StaticsticsSDK", "abnormalQuit 提交 --- 失败（入参异常）");
			return null;
		}

		ConcurrentHashMap<String, String> map = getBaseParam();
		// dtime and etime come from two separate calls, so they can differ if the clock crosses a
		// unit between the calls.
		map.put("dtime", DateUtils.getStringToday24H());
		map.put("etime", DateUtils.getStringToday24H());
		map.put("keyOperation", keyOperation);
		map.put("Ecode", ecode + "");

		if(checkPass(map)){
			return map;
		} else{

			PrintLog.e("StaticsticsSDK", "abnormalQuit 提交 --- 失败（核对字段错误）");
		}

		return null;
	}

	/**
	 * 发生错误
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 */
	@Override
	public void onErrorDetected(long errorCode, String errorMessage) {
		// 按随机数抽样提交
		if(getRandom(10) <= 5){
			// Only calls where getRandom(10) returns 5 or less are reported. The ecode comes from
			// getEcode applied to the message text, and the application instance serves as the
			// context because the callback supplies none.
			abnormalQuitEvent(MgdmApplication.getInstance(), "", getEcode(errorMessage));
		}
	}
}
