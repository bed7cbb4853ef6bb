/*
 * A home-screen widget provider that fetches recently viewed and recommended items through
 * DataLoadTask and shows a waiting layout while the request runs. It then rebuilds the main layout
 * with up to three rows per section and binds each clickable view to a broadcast addressed back to
 * this class. onEnabled, onUpdate, the refresh and re-fetch buttons and an update broadcast each
 * call requestData. Covers load through CoverLoadTask, and onImageLoaded caches them as weak
 * references and redraws with showData. Click broadcasts become a launch of InitActivity carrying
 * the item's ids. Android may create a new provider object for each broadcast, so the static
 * lists, cache and justEnabled carry state between calls. Instance fields such as context and
 * remoteViews last only for one object.
 */
package com.brinevik.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.brinevik.service.AccountModel;
import com.brinevik.android.R;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.DetailCallback;
import com.brinevik.android.task.CoverLoadTask;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.model.dto.widget.OpusInfo;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ServiceUtils;
import com.brinevik.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 桌面小部件
 */
public class AppWidget extends AppWidgetProvider implements DetailCallback {
	/**
	 * 社区推荐列表
	 */
	static ArrayList recommendList = null;
	/**
	 * 最近浏览列表
	 */
	static ArrayList recentlyViewedList = null;

	static String TAG = "AppWidget";
	/**
	 * 本地图片缓存
	 */
	static HashMap imageCache = null;

	static int maxItems = 3;

	/**
	 * 请求参数 "0"
	 */
	private static String cacheRequest = "0";

	/**
	 * 请求参数 "1"
	 */
	static String refreshRequest = "1";

	/**
	 * 是否刚刚执行过onEnabled
	 */
	private static boolean justEnabled = false;

	/**
	 * Slot numbers used as autoboxed Integer keys in the id maps. The first three index the rows
	 * of one section, and all six index the combined maps, where 3–5 are the recommend rows.
	 */
	public int firstSlot = 0;
	public int secondSlot = 1;
	public int thirdSlot = 2;
	public int fourthSlot = 3;
	public int fifthSlot = 4;
	public int sixthSlot = 5;

	/**
	 * 图片是否正在加载
	 */
	HashMap loadingFlags = null;

	/**
	 * 刷新的状态
	 */
	int refreshState = 0;

	String pendingAction = "";

	private String loadingImageId = "setLodingImageId";

	private int counter = 0;
	/**
	 * 是否处于等待界面
	 */
	private boolean isWaiting = false;

	Context context;

	/**
	 * 最近浏览的布局 ID集合
	 */
	private HashMap recentlyViewedLayoutIds = new HashMap();
	/**
	 * 最近浏览的Text集合
	 */
	private HashMap recentlyViewedTextIds = new HashMap();
	/**
	 * 最近浏览的Image_id集合
	 */
	private HashMap recentlyViewedImageIds = new HashMap();

	/**
	 * 最近浏览的Action 集合
	 */
	private String recentlyViewedActions[] = new String[] {
			"com.brinevik.action.widget.click.one.RecentlyViewed",
			"com.brinevik.action.widget.click.three.two.RecentlyViewed",
			"com.brinevik.action.widget.click.three.three.RecentlyViewed" };

	/**
	 * 社区推荐布局 ID集合
	 */
	private HashMap recommendLayoutIds = new HashMap();
	/**
	 * 社区推荐的Text集合
	 */
	private HashMap recommendTextIds = new HashMap();
	/**
	 * 社区推荐的iamge集合
	 */
	private HashMap recommendImageIds = new HashMap();

	/**
	 * 社区推荐的Action 集合
	 */
	private String recommendActions[] = new String[] {
			"com.brinevik.action.widget.click.one.image",
			"com.brinevik.action.widget.click.two.image",
			"com.brinevik.action.widget.click.three.image" };

	/**
	 * 所有布局 ID集合
	 */
	private HashMap allLayoutIds = new HashMap();
	/**
	 * 所有Text集合
	 */
	private HashMap allTextIds = new HashMap();
	/**
	 * 所有的image集合
	 */
	private HashMap allImageIds = new HashMap();

	/**
	 * 所有 的Action 集合
	 */
	private String allActions[] = new String[] {
			"com.brinevik.action.widget.click.one.RecentlyViewed",
			"com.brinevik.action.widget.click.three.two.RecentlyViewed",
			"com.brinevik.action.widget.click.three.three.RecentlyViewed",
			"com.brinevik.action.widget.click.one.image",
			"com.brinevik.action.widget.click.two.image",
			"com.brinevik.action.widget.click.three.image" };
	/**
	 * App桌面remoteViews
	 */
	private RemoteViews remoteViews;

	AccountModel widgetStore;

	/**
	 * Serializes onImageLoaded callbacks that arrive on this object, so a cache write and the
	 * redraw it triggers are not interleaved.
	 */
	private Object lock = new Object();

	/**
	 * 更新App桌面Views
	 * 
	 * @param context
	 *            上下文
	 * @param gm
	 *            AppWidgetManager
	 * @param appWidgetIds
	 *            int[]
	 */
	private void updateViews(Context context, AppWidgetManager gm,
			int[] appWidgetIds) {
		// Any exception is printed and swallowed. Because each click-binding call already pushes
		// remoteViews, a failure partway can leave the widget with only part of the new state.
		try {
			/** 初始化**/
			initIdMaps();
			/** 绑定事件 */
			bindClickActions(context, gm, appWidgetIds, true);
			/** 绑定数据布局 */
			if (recentlyViewedList == null || recentlyViewedList.size() == 0) {

				/** 影藏最近浏览的标题和布局 */
				remoteViews.setViewVisibility(R.id.imageRecentlyViewed,
						View.INVISIBLE);
				/** 社区推荐标题和布局*/
				remoteViews
						.setViewVisibility(R.id.imageRecommend, View.INVISIBLE);

				// This branch pushes once after the loop, since the click-binding calls push only
				// earlier state. Covers are cached by cover URL, whatever key is passed here.
				for (int i = 0; i != allLayoutIds.size(); i++) {

					// With no recently viewed items, all six rows are filled from recommendList in
					// order. With four recommendations, for example, rows 0–3 are shown and rows 4
					// and 5 are hidden.
					if (i >= recommendList.size()) {
						Logger.debug(TAG, "i:" + i + ",viewRecommendIdAll.get(i):"
								+ allLayoutIds.get(i));
						/** 隐藏布局 */
						remoteViews.setViewVisibility(
								(Integer) allLayoutIds.get(i), View.GONE);
						/** 隐藏图片 */
						remoteViews.setViewVisibility(
								(Integer) allImageIds.get(i), View.GONE);
					} else {
						/** 显示图片 */
						remoteViews.setViewVisibility(
								(Integer) allImageIds.get(i), View.VISIBLE);
						Logger.debug(TAG, "i:" + i);
						// A null name is shown as empty text.
						String name = ((OpusInfo) recommendList.get(i)).getName();

						/** set text */
						remoteViews.setTextViewText(
								(Integer) allTextIds.get(i), name == null ? ""
										: name);
						/** set image */
						loadCover(context, (OpusInfo) recommendList.get(i),
								(Integer) allImageIds.get(i), i * 10 + 100);
						/** 绑定图片的事件 */
						setClickIntentWithData(context, gm, appWidgetIds,
								(Integer) allImageIds.get(i), allActions[i],
								((OpusInfo) recommendList.get(i)).getName(),
								String.valueOf(((OpusInfo) recommendList.get(i))
										.getChannelId()),
								((OpusInfo) recommendList.get(i)).getOpusId(),
								((OpusInfo) recommendList.get(i)).getName());

					}
				}
				// Pushes the finished views once, after the loop.
				gm.updateAppWidget(appWidgetIds, remoteViews);
			} else {
				Logger.debug(TAG, "viewRecentlyViewedId.size():"
						+ recentlyViewedLayoutIds.size());
				Logger.debug(TAG, "viewRecentlyImageViewId.size():"
						+ recentlyViewedImageIds.size());
				/** 循环最近阅读数量 */
				for (int i = 0; i != recentlyViewedLayoutIds.size(); i++) {
					// A row past the end of the list is hidden. A row whose entry is null is left
					// as the layout defines it.
					if (i >= recentlyViewedList.size()) {
						/** 隐藏layout布局信息 */
						remoteViews.setViewVisibility(
								(Integer) recentlyViewedLayoutIds.get(i),
								View.GONE);

					} else {
						if (recentlyViewedList.get(i) != null) {
							/** 显示image */
							remoteViews
									.setViewVisibility(
											(Integer) recentlyViewedImageIds
													.get(i), View.VISIBLE);
							Logger.debug(TAG, "i:" + i);
							/** Text 信息 */
							String name = (recentlyViewedList.get(i) != null ? ((OpusInfo) recentlyViewedList
									.get(i)).getName() : "");
							/** set text */
							remoteViews
									.setTextViewText(
											(Integer) recentlyViewedTextIds
													.get(i), name == null ? ""
													: name);

							/** set image */
							loadCover(
									context,
									((OpusInfo) recentlyViewedList.get(i)),
									(Integer) recentlyViewedImageIds.get(i),
									i * 10 + 100);
							/** 绑定图片的事件 */
							setClickIntentWithData(
									context,
									gm,
									appWidgetIds,
									(Integer) recentlyViewedImageIds.get(i),
									recentlyViewedActions[i],
									((OpusInfo) recentlyViewedList.get(i)).getName(),
									String.valueOf(((OpusInfo) recentlyViewedList
											.get(i)).getChannelId()),
									((OpusInfo) recentlyViewedList.get(i)).getOpusId(),
									((OpusInfo) recentlyViewedList.get(i)).getName());

						}
					}
				}

				// Recommend slots pass keys 200, 210 and 220, but covers are cached by cover URL,
				// so two slots share a cached cover only when they show the same cover.
				for (int i = 0; i != recommendLayoutIds.size(); i++) {

					// Same rule as the recently viewed loop: rows past the list's size are hidden
					// and null entries are skipped.
					if (i >= recommendList.size()) {
						/** 隐藏layout布局信息 */
						remoteViews.setViewVisibility(
								(Integer) recommendLayoutIds.get(i),
								View.GONE);
					} else {
						if (recommendList.get(i) != null) {
							/** 显示image */
							remoteViews.setViewVisibility(
									(Integer) recommendImageIds.get(i),
									View.VISIBLE);
							Logger.debug(TAG, "i:" + i);
							/** Text 信息 */
							String name = (recommendList.get(i) != null ? ((OpusInfo) recommendList
									.get(i)).getName() : "");
							/** set text */
							remoteViews.setTextViewText(
									(Integer) recommendTextIds.get(i),
									name == null ? "" : name);
							/** set image */
							loadCover(context,
									((OpusInfo) recommendList.get(i)),
									(Integer) recommendImageIds.get(i),
									i * 10 + 200);
							/** 绑定图片的事件 */
							setClickIntentWithData(
									context,
									gm,
									appWidgetIds,
									(Integer) recommendImageIds.get(i),
									recommendActions[i],
									((OpusInfo) recommendList.get(i)).getName(),
									String.valueOf(((OpusInfo) recommendList
											.get(i)).getChannelId()),
									((OpusInfo) recommendList.get(i)).getOpusId(),
									((OpusInfo) recommendList.get(i)).getName());

						}
					}
				}

				/** 更新App桌面 */
				gm.updateAppWidget(appWidgetIds, remoteViews);
			}
		} catch (Exception e) {
			// The stack trace is only printed, so callers get no signal that the redraw failed.
			e.printStackTrace();
		}
	}

	/**
	 * 绑定点击事件 上下文
	 * 
	 * @param appWidgetManager
	 *            AppWidgetManager
	 * @param appWidgetIds
	 *            int[]
	 * @param id
	 *            int
	 * @param broadcast
	 *            String
	 */
	private void setClickIntent(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds, int id,
			String broadcast, boolean evaluate, boolean score) {

		// The intent names this class explicitly, so the click comes back to onReceive. The two
		// boolean extras are what handleClick forwards to InitActivity.
		Intent intent = new Intent(broadcast);
		intent.setClass(context, AppWidget.class);
		intent.putExtra("isFromNotification", evaluate);
		intent.putExtra("gotoMyDownedActicity", score);
		// Every call uses request code 0 with FLAG_UPDATE_CURRENT. PendingIntents stay separate
		// only because each bound view uses a different action string, since extras do not
		// distinguish them.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(id, pendingIntent);
		// Pushes after every binding, so the widget sees each binding as soon as it is made.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	/**
	 * 绑定数据
	 * 
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetIds
	 * @param id
	 * @param action
	 */
	private void setClickIntentWithData(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds, int id,
			String... action) {
		// The varargs are positional: action, name, channelId, opusId, opusName. Current callers
		// pass the item name both as name and as opusName.
		if (action != null) {
			Intent intent = new Intent(action[0]);
			intent.setClass(context, AppWidget.class);
			intent.putExtra("name", action[1]);
			intent.putExtra("channelId", action[2]);
			intent.putExtra("opusId", action[3]);
			intent.putExtra("opusName", action[4]);

			// As in setClickIntent, the action keeps each slot's PendingIntent apart.
			// FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same action,
			// so a slot always opens the item most recently bound to it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(id, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		}
	}

	/**
	 * 绑定点击事件
	 * 
	 * @param appWidgetManager
	 *            AppWidgetManager
	 * @param appWidgetIds
	 *            int[]
	 */
	private void bindClickActions(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds,
			boolean reloadData) {

		// The refresh button is bound only when reloadData is true, so the waiting layout built in
		// showWaiting leaves it unbound. The title sends both flags false, "my downloaded" sets
		// gotoMyDownedActicity, and "my subscriptions" sets isFromNotification.
		if (reloadData) {
			setClickIntent(context, appWidgetManager, appWidgetIds,
					R.id.buttonRefresh,
					"com.brinevik.action.widget.click.buttonRefresh", false, false);
		}

		/** 绑定标题的事件 */
		setClickIntent(context, appWidgetManager, appWidgetIds,
				R.id.imageViewTitle, "com.brinevik.action.widget.click.text.title", false,
				false);
		/** 我的已下载 */
		setClickIntent(context, appWidgetManager, appWidgetIds,
				R.id.imageViewMyDowned,
				"com.brinevik.action.widget.click.buttonMydowned", false, true);
		/** 我的关注 */
		setClickIntent(context, appWidgetManager, appWidgetIds,
				R.id.imageViewMySubscribe,
				"com.brinevik.action.widget.click.buttonMyOrder", true, false);

	}

	/**
	 * 设置图片
	 * 
	 * @param id
	 *            int
	 */
	private void loadCover(Context context, OpusInfo opusInfo, int id, int i) {

		// The cover URL's hash is the key for the cache and the loading flags; id is the view.
		// This default keeps the Boolean unboxing below from failing.
		i = String.valueOf(opusInfo.getCoverUrl()).hashCode();
		// The first time a cover key is seen its flag is set to false, so the unboxing below
		// always finds a value.
		if (loadingFlags.get(i) == null) {
			loadingFlags.put(i, false);
		}

		// A cached drawable that has not been collected is used at once. The cast assumes the
		// cached drawable is a BitmapDrawable.
		if (imageCache.get(i) != null && ((WeakReference) imageCache.get(i)).get() != null) {
			Drawable drawable = (Drawable) ((WeakReference) imageCache.get(i)).get();

			Bitmap tbp = ((BitmapDrawable) drawable).getBitmap();

			remoteViews.setImageViewBitmap(id, tbp);
		} else {
			// If the weak reference's drawable has been collected, the flag is reset so the cover
			// can be fetched again.
			if (imageCache.get(i) != null && ((WeakReference) imageCache.get(i)).get() == null) {
				loadingFlags.put(i, false);
			}
			// A placeholder is shown until the cover arrives and onImageLoaded redraws.
			remoteViews.setImageViewResource(id, R.drawable.favorite_simple);

			// The flag stops a second task for the same cover URL while one is pending. Two rows
			// showing the same cover therefore start only one load.
			if ((Boolean) loadingFlags.get(i) == false) {
				// The task is given the URL-hash key, and onImageLoaded receives it back as its
				// id.
				new CoverLoadTask(context, i, this)
						.load(new String[] { opusInfo.getCoverUrl() });
				loadingFlags.put(i, true);
			}
		}

	}

	/**
	 * widget中处理点击事件
	 * 
	 * @param intent
	 */
	private void handleClick(Intent intent, Context context) {
		// A missing string extra is passed through StringUtils.nullToDefault with an empty-string
		// default, and the result goes on to InitActivity.
		String channelId = StringUtils.nullToDefault(
				intent.getStringExtra("channelId"), "");
		String opusId = StringUtils.nullToDefault(
				intent.getStringExtra("opusId"), "");
		String opusName = StringUtils.nullToDefault(
				intent.getStringExtra("opusName"), "");
		// Only the title and button clicks set these flags. Item clicks carry neither, so both
		// default to false.
		boolean isFromNotification = intent.getBooleanExtra(
				"isFromNotification", false); // 是推荐
		boolean GotoMyDowned = intent.getBooleanExtra(
				"gotoMyDownedActicity", false); // 跳转到我的下载
		// 启动初始化Activity
		Intent initActivity = new Intent(context, InitActivity.class);
		// NEW_TASK is required because the context here belongs to a broadcast receiver, not an
		// Activity.
		initActivity
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		initActivity.putExtra("channelId", channelId);// 频道ID
		initActivity.putExtra("opusId", opusId);
		initActivity.putExtra("opusName", opusName);
		initActivity.putExtra("isFromNotification",
				isFromNotification);
		initActivity.putExtra("gotoMyDownedActicity",
				GotoMyDowned);
		context.startActivity(initActivity);

		Logger.debug(TAG,
				"isFromNotification :" + isFromNotification);
		Logger.debug(
				TAG,
				"name :" + intent.getStringExtra("name") + ",,"
						+ "channelId :"
						+ intent.getStringExtra("channelId")
						+ ";opusId:" + opusId + ",opusName:" + opusName);

	}

	/**
	 * 服务器上获取刷新的数据
	 */
	private void requestData(String... value) {

		// The waiting layout is pushed before the task starts. Callers pass either
		// (refreshRequest, refreshRequest) or (cacheRequest, refreshRequest), and these values go
		// straight to the task.
		showWaiting();
		DataLoadTask dataTask = new DataLoadTask(dataListener);

		dataTask.execute(value);
		Logger.debug(TAG, " checkAndGetWidgetData");
	}

	/**
	 * 等待界面
	 */
	private void showWaiting() {
		/** 获取最后更新在桌面控件的views */
		AppWidgetManager myAppWidgetManager;
		try {
			// If the manager cannot be obtained, the method returns before remoteViews or
			// isWaiting change.
			myAppWidgetManager = AppWidgetManager.getInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// A fresh RemoteViews holds no earlier visibility or click actions, so the waiting screen
		// starts clean.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main_waiting);

		isWaiting = true;

		// Asks for the ids of every placed instance of this widget, so all of them are updated
		// together.
		final int[] appWidgetIds = myAppWidgetManager
				.getAppWidgetIds(new ComponentName(context, AppWidget.class));
		// Passing false skips the refresh-button binding, as described in bindClickActions.
		bindClickActions(context, myAppWidgetManager, appWidgetIds, false);
		/** 更新AppWidget */
		myAppWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	/**
	 * 没有数据处理
	 */
	final void showNoData() {
		Logger.debug(TAG, "goNoData()");
		isWaiting = false;
		/** 获取最后更新在桌面控件的views */
		AppWidgetManager myAppWidgetManager = AppWidgetManager
				.getInstance(context);

		// Rebuilds the main layout, empties all six row containers and shows the refresh button
		// with its click bound.
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main);

		final int[] appWidgetIds = myAppWidgetManager
				.getAppWidgetIds(new ComponentName(context, AppWidget.class));
		remoteViews.removeAllViews(R.id.linearOne);
		remoteViews.removeAllViews(R.id.linearTwo);
		remoteViews.removeAllViews(R.id.linearThree);
		remoteViews.removeAllViews(R.id.linearOneRecommend);
		remoteViews.removeAllViews(R.id.linearTwoRecommend);
		remoteViews.removeAllViews(R.id.linearThreeRecommend);
		remoteViews.setViewVisibility(R.id.buttonRefresh, View.VISIBLE);

		bindClickActions(context, myAppWidgetManager, appWidgetIds, true);

		/** 更新AppWidget */
		myAppWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}

	/**
	 * 初始化布局ID映射
	 */
	private void initIdMaps() {
		/** 最近浏览 布局id*/
		recentlyViewedLayoutIds.put(firstSlot, R.id.linearOne);
		// initIdMaps runs on every updateViews call. Re-putting the same keys only overwrites the
		// same values.
		recentlyViewedLayoutIds.put(secondSlot, R.id.linearTwo);
		recentlyViewedLayoutIds.put(thirdSlot, R.id.linearThree);

		/** 最近浏览 text 文本信息*/
		recentlyViewedTextIds.put(firstSlot, R.id.textViewone);
		recentlyViewedTextIds.put(secondSlot, R.id.textViewtwo);
		recentlyViewedTextIds.put(thirdSlot, R.id.textViewthree);

		/** 最近浏览 图片信息*/
		recentlyViewedImageIds.put(firstSlot, R.id.imageViewOne);
		recentlyViewedImageIds.put(secondSlot, R.id.imageViewTwo);
		recentlyViewedImageIds.put(thirdSlot, R.id.imageViewThree);

		/** 社区推荐布局*/
		recommendLayoutIds.put(firstSlot, R.id.linearOneRecommend);
		recommendLayoutIds.put(secondSlot, R.id.linearTwoRecommend);
		recommendLayoutIds.put(thirdSlot, R.id.linearThreeRecommend);

		/** 社区推荐text*/
		recommendTextIds.put(firstSlot, R.id.textViewoneRecommend);
		recommendTextIds.put(secondSlot, R.id.textViewtwoRecommend);
		recommendTextIds.put(thirdSlot, R.id.textViewthreeRecommend);

		/** 社区推荐image*/
		recommendImageIds.put(firstSlot, R.id.imageViewOneRecommend);
		recommendImageIds.put(secondSlot, R.id.imageViewTwoRecommend);
		recommendImageIds.put(thirdSlot, R.id.imageViewThreeRecommend);

		/** 布局*/
		allLayoutIds.put(firstSlot, R.id.linearOne);
		allLayoutIds.put(secondSlot, R.id.linearTwo);
		allLayoutIds.put(thirdSlot, R.id.linearThree);
		// In the combined maps, slots 3–5 continue after the three recently viewed rows with the
		// recommend rows.
		allLayoutIds.put(fourthSlot, R.id.linearOneRecommend);
		allLayoutIds.put(fifthSlot, R.id.linearTwoRecommend);
		allLayoutIds.put(sixthSlot, R.id.linearThreeRecommend);
		/** text */
		allTextIds.put(firstSlot, R.id.textViewone);
		allTextIds.put(secondSlot, R.id.textViewtwo);
		allTextIds.put(thirdSlot, R.id.textViewthree);
		allTextIds.put(fourthSlot, R.id.textViewoneRecommend);
		allTextIds.put(fifthSlot, R.id.textViewtwoRecommend);
		allTextIds.put(sixthSlot, R.id.textViewthreeRecommend);
		/** image */
		allImageIds.put(firstSlot, R.id.imageViewOne);
		allImageIds.put(secondSlot, R.id.imageViewTwo);
		allImageIds.put(thirdSlot, R.id.imageViewThree);
		allImageIds.put(fourthSlot, R.id.imageViewOneRecommend);
		allImageIds.put(fifthSlot, R.id.imageViewTwoRecommend);
		allImageIds.put(sixthSlot, R.id.imageViewThreeRecommend);
	}

	/**
	 * 显示数据
	 */
	final void showData() {
		Logger.debug(TAG, "go()");
		isWaiting = false;
		/** 获取最后更新在桌面控件的views */
		AppWidgetManager myAppWidgetManager = AppWidgetManager
				.getInstance(context);
		// A new RemoteViews for each redraw keeps actions from earlier redraws from piling up.
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_main);
		final int[] appWidgetIds = myAppWidgetManager
				.getAppWidgetIds(new ComponentName(context, AppWidget.class));

		// Makes the refresh button visible again, undoing the hide done by the re-fetch action.
		remoteViews.setViewVisibility(R.id.buttonRefresh, View.VISIBLE);
		updateViews(context, myAppWidgetManager, appWidgetIds);
	}

	/**
	 * 数据监听
	 */
	ActivityCallback dataListener = new WidgetImageListener(this);

	/**
	 * id is the cover-URL hash key passed to CoverLoadTask. A loaded drawable is cached, then the
	 * whole widget is rebuilt, and this time loadCover finds the cached image. A failed load only
	 * resets the flag and does not redraw.
	 */
	@Override
	public void onImageLoaded(int id, Drawable drawable) {

		if (lock != null) {
			synchronized (lock) {
				// If imageCache is null the drawable is dropped without a redraw.
				if (imageCache != null && drawable != null) {
					imageCache.put(id, new WeakReference(drawable));
					showData();
				} else {
					if (loadingFlags != null) {

						// A failed load clears the flag so a later redraw can retry.
						if (drawable == null) {
							loadingFlags.put(id, false);
						}
					}
				}
			}
		}
	}

	/**
	 * 第一个小部件添加时请求数据
	 * 
	 * @param context
	 *            上下文
	 */
	@Override
	public void onEnabled(Context context) {
		// justEnabled is static so that it outlives this provider object. The onUpdate that
		// follows the first placement sees it and skips a second request.
		super.onEnabled(context);

		this.context = context;
		justEnabled = true;
		requestData(refreshRequest, refreshRequest);

		Logger.debug(TAG, "onEnabled complete");
	}

	/**
	 * 处理广播
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// super dispatches the standard widget broadcasts to onEnabled and onUpdate first. The
		// checks below handle this widget's own actions. context is saved because the helper
		// methods read the field.
		super.onReceive(context, intent);
		Logger.debug(TAG, "onReceive");
		this.context = context;

		// This check is separate from the click chain below. An update broadcast reloads with
		// (cacheRequest, refreshRequest).
		if (intent.getAction().equals("com.brinevik.oms.widget.updata")) {
			Logger.debug(TAG, "onReceive intent.getAction().equals(WIDGETBROADCAST)  ");
			requestData(cacheRequest, refreshRequest);

		}

		if (intent.getAction().equals(
				"com.brinevik.action.widget.click.one.image")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.two.image")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.three.image")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.one.RecentlyViewed")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.three.two.RecentlyViewed")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.three.three.RecentlyViewed")) {

			handleClick(intent, context);
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.text.title")) {

			handleClick(intent, context);
			Logger.debug(TAG, "intent.getAction().equals(CLICK_TITLE_ACTION)");
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.buttonRefresh")) {

			// The refresh button requests (refreshRequest, refreshRequest), the same as onEnabled.
			requestData(refreshRequest, refreshRequest);

			Logger.debug(TAG,
					"intent.getAction().equals(CLICK_BUTTON_REFRESH_ACTION)");
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.buttonMydowned")) {

			handleClick(intent, context);
			Logger.debug(TAG,
					"intent.getAction().equals(CLICK_BUTTON_MYDOWNED_ACTION)");
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.buttonMyOrder")) {

			handleClick(intent, context);
			Logger.debug(TAG,
					"intent.getAction().equals(CLICK_BUTTON_MYORDER_ACTION)");
		} else if (intent.getAction().equals(
				"com.brinevik.action.widget.click.buttonRegetData")) {
			Logger.debug(TAG, "intent.getAction().equals(NewService.CLICK_BUTTON_REGETDATA_ACTION");
			// remoteViews is null when this object has not built any views yet, and then the hide
			// is skipped.
			if (remoteViews != null) {
				remoteViews.setViewVisibility(R.id.buttonRefresh, View.GONE);
			}
			requestData(refreshRequest, refreshRequest);
		}
	}

	/**
	 * onUpdate
	 * 
	 * @param context
	 *            Context
	 * @param appWidgetManager
	 *            AppWidgetManager
	 * @param appWidgetIds
	 *            int[]
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The service is looked up by its class name string, and it is started only when not
		// already running.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		/** 判断是否启动服务 */
		boolean isWidgetServiceRunning = ServiceUtils.isServiceRunning(context, "com.brinevik.android.widget.WidgetService");
		Logger.debug(TAG, "isWidgetServiceRunning : " + isWidgetServiceRunning);

		if (!isWidgetServiceRunning) {
			Intent widgetServer = new Intent(context, WidgetService.class);
			context.startService(widgetServer);
		}

		// context must be set before requestData, because showWaiting reads it.
		this.context = context;

		/** 是否刚刚启动 */
		if (justEnabled) {
			justEnabled = false;
		} else {
			requestData(refreshRequest, refreshRequest);
		}

		Logger.debug(TAG, "onUpdate complete appWidgetIds: " + appWidgetIds.length);
	}
}
