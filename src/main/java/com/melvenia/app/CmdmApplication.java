/*
 * Acts as the application object, with a fixed onCreate order: channel and build type first, then
 * the parent setup, the crash handler, the download service, the network, the paths and the
 * optional proxy. It keeps a cached MD5 of the signing certificate and two newest-first activity
 * lists. One list holds top-level activities, and the other holds only opus detail screens, capped
 * at six. exit saves download state, stops the service and SDKs, finishes the listed activities,
 * and kills the process. restart launches the init screen before calling exit.
 */
package com.melvenia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.android.zkyc.constant.FileManager;
import com.android.zkyc.config.RetryConfig;
import com.android.zkyc.utils.F;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.business.opus.DefaultOpusLoader;
import com.melvenia.common.AppConfig;
import com.melvenia.common.AppPaths;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.message.MessageRoute;
import com.brinevik.framwork.encrypt.Md5Util;
import com.brinevik.framwork.image.ImageLoader;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.BuildSettings;
import com.brinevik.framwork.util.CacheUtil;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;
import com.brinevik.plugin.utils.NetworkUtils;
import com.albetor.sdk.proxy.FDNProxy;

import java.io.File;
import java.util.ArrayList;

public class CmdmApplication extends com.brinevik.core.App{

	public static ActivityManager activityManager;

	private static CmdmApplication instance = null;

	private PendingIntent regularlyUpdateIntent;
	private PendingIntent regularlyUpdateTwoHourIntent;

	private AlarmManager alarmManager;

	/**
	 * Empty means not computed yet, so a package with no signature is looked up again on each
	 * call.
	 */
	private String signMd5Cache = "";
	
	private String appId = "YOUR_APP_ID";

	private Activity mainActivity = null;

	/**
	 * Both lists keep the newest activity at index 0; the second list holds only opus detail
	 * screens that are also in the first.
	 */
	private final ArrayList<Activity> ownActivities = new ArrayList<Activity>();
	private final ArrayList<Activity> opusDetailActivities = new ArrayList<Activity>();
	/**
	 * Set from outside through setCurrentActivity; when it is null, getCurrentActivity falls back
	 * to mainActivity.
	 */
	private Activity currentActivity = null;

	/*
	 * The screens and the download service are named, not imported: the running Application
	 * (MgdmApplication extends this class) must not depend on the middle generation's screens,
	 * so that the program starts whatever part of them is in the build.
	 */
	private static final String INIT_ACTIVITY = "com.melvenia.android.controller.InitActivity";
	private static final String OPUS_DETAIL_ACTIVITY = "com.melvenia.android.controller.OpusDetailActivity";
	private static final String DOWNLOAD_SERVICE = "com.melvenia.android.download.DownloadService";
	
	public static CmdmApplication getInstance() {
		return instance;
	}

	public static Context getAppcationContext() {
		return instance;
	}

	/**
	 * Synchronized, so concurrent first calls fill the cache only once.
	 */
	public synchronized String getSignMD5() {
		if (TextUtils.isEmpty(signMd5Cache)) {
			signMd5Cache = computeSignMd5(getPackageName());
		}
		return signMd5Cache;
	}

	private String computeSignMd5(String packageName) {
		Signature[] signatures = getSignatures(this, packageName);
		if (signatures == null || signatures.length == 0) {
			return "";
		} else {
			// Only the first certificate is hashed, and the hex digest is upper-cased.
			return Md5Util.md5(signatures[0].toByteArray()).toUpperCase();
		}
	}

	private Signature[] getSignatures(Context context, String pkgName) {
		if ((pkgName == null) || (pkgName.length() == 0)) {
			return null;
		}
		PackageManager localPackageManager = context.getPackageManager();
		PackageInfo localPackageInfo;
		try {
			// 64 is the PackageManager GET_SIGNATURES flag, without which the signatures field is
			// not filled.
			localPackageInfo = localPackageManager.getPackageInfo(pkgName, 64);
			if (localPackageInfo == null)
				return null;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return null;
		}
		return localPackageInfo.signatures;
	}

	@Override
	public void onCreate() {
		Logger.info("init", "start:" + System.currentTimeMillis());
		// Assigned first, so that static getInstance works for any code that runs during the rest
		// of onCreate.
		instance = this;

		// The channel and build type must be applied before BuildSettings is read below and before
		// the parent onCreate runs.
		AppConfig.channelId = ActivityUtil.getChannelId(this);
		applyBuildType(ActivityUtil.getBuildType(this));

		if (BuildSettings.customChannel && !BuildSettings.isCustomChannelReady()) {
			ThemeManager.setCustomChannel(BuildSettings.customChannel);
		}
	    
	    super.onCreate();

		ActivityInitHelper.init();

		ToastUtil.init(this);// Toast 初始化

		initComponents();
		
		NetworkUtils.register(this);
		initConfig();
		Logger.info("init", "end:" + System.currentTimeMillis());
		
		if(BuildSettings.proxyEnabled){
			FDNProxy.start(this, new com.albetor.sdk.base.callback.StartCallback() {
				public void onStartSucceed(com.albetor.sdk.proxy.Address address) { Logger.info("init", "proxy:" + address); }
				public void onStartFailed(String reason) { Logger.info("init", "proxy failed:" + reason); }
			});
		}
		//图片加载初始化
		ImageLoader.init(this);
		
		ShareSDK.initSDK(this);

		// A missing or failing native library is ignored, so startup continues without it.
		try {
			System.loadLibrary("mgpbase");
		} catch (Throwable e) {

		}
	}

	private void applyBuildType(final String buildType) {
		// buildType must not be null; an unknown value leaves BuildSettings as it is. For example,
		// hdm_type_5 turns off standardBuild and fullFeatures and turns on liteBuild.
		if (buildType.equals("hdm_type_2")) {
			// 产品的默认配置，不用配置，上面都是首先设置的，下面的如有不同就添加
		} else if (buildType.equals("hdm_type_3")) {
			BuildSettings.standardBuild = false;
		} else if (buildType.equals("hdm_type_4")) {
			BuildSettings.standardBuild = false;
		} else if (buildType.equals("hdm_type_5")) {
			BuildSettings.standardBuild = false;
			BuildSettings.fullFeatures = false;
			BuildSettings.liteBuild = true;
		} else if (buildType.equals("hdm_type_6")) {
			BuildSettings.customChannel = true;
		}
	}

	private void initComponents() {
    	this.initDefaultOpus();
    	
		MessageRoute.init();
		
		// The crash handler is installed only after the default opus loader and MessageRoute have
		// run, so it covers only the later steps.
		CatchMyUncaughtExceptionHandler.init(this);// 捕获未处理的异常
		startDownloadService();

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

	}

	private void initConfig() {
		// debug模式设置
		setDebugFlags(false);
		// 设置文件路径
		initCachePaths();
		//设置重试次数
		initRetryConfig();
	}
	
	private void initRetryConfig() {
		RetryConfig.maxRetryCount=5;//最多重试5次
		
	}

	private void setDebugFlags(boolean flag) {
		F.isDebug = flag;
		F.isOpen = flag;
	}

	private void initCachePaths() {
		// ROOT is the app root path followed by the Ab_cache folder and a separator; ROOT1 is the
		// bare root path.
		FileManager.ROOT = AppPaths.getRootPath() + "Ab_cache" + File.separator;
		FileManager.ROOT1 = AppPaths.getRootPath();
	}

	public void initCaiYinRegularlyUpdate() {
		// This only cancels alarms set by an earlier call on this object, because alarmManager is
		// null before the first call.
		cancelRegularlyUpdate();

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		regularlyUpdateIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.melvenia.android.view.RegularlyUpdate"), 0);
		// Both PendingIntents use request code 0 but differ in action, so they stay two separate
		// broadcasts.
		regularlyUpdateTwoHourIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.melvenia.android.view.RegularlyUpdateTwoHour"), 0);

		int type = ThemeManager.getCaiYinType();

		// For type 0 the first alarm fires 7,200,000 ms (two hours) from now and then repeats
		// every two hours. Types 1 and 2 start at time 0, which is already past, so they fire at
		// once and then every 60,000 ms. Any other type leaves no alarm.
		if (type == 0) {
			// 两小时后开始, 每两小时一次
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 7200000L, 7200000L, regularlyUpdateTwoHourIntent);
		} else if (type == 1) {
			alarmManager.setRepeating(AlarmManager.RTC, 0, 60000L, regularlyUpdateIntent);
		} else if (type == 2) {
			alarmManager.setRepeating(AlarmManager.RTC, 0, 60000L, regularlyUpdateIntent);
		}
	}

	private void cancelRegularlyUpdate() {
		if (alarmManager != null) {
			alarmManager.cancel(regularlyUpdateIntent);
			alarmManager.cancel(regularlyUpdateTwoHourIntent);
		}
	}

    
    public void initDefaultOpus() {
		    	
    	DefaultOpusLoader defaultOpus = new DefaultOpusLoader(
				getApplicationContext());
		defaultOpus.load();
	}

	/**
	 * 启动下载业务
	 */
	private void startDownloadService() {
		Context context = this.getApplicationContext();
		Intent it = createDownloadIntent();
		context.startService(it);
	}

	private Intent createDownloadIntent() {
		Intent it = new Intent();
		it.setClassName(this.getApplicationContext(), DOWNLOAD_SERVICE);
		return it;
	}

	/**
	 * 获取当前使用的Context, 主要用于没有Activity的地方
	 */
	public Context getCurrentActivityContext() {
		// Because the list is newest-first, this returns the most recently added activity that is
		// not finishing, else mainActivity, which may be null.
		Activity context = null;
		for (Activity act : ownActivities) {
			if (act != null && !act.isFinishing()) {
				context = act;
				break;
			}
		}
		if (context == null) {
			context = mainActivity;
		}
		return context;
	}

	public Context getCurrentActivityContext(Context context) {
		if (context != null) {
			return context;
		}
		return getCurrentActivityContext();
	}

	/**
	 * 空实现,不做任何处理
	 */
	public void setCurrentActivityContext(Context context) {
	}

	/**
	 * 设置主activity
	 * 
	 * @param MainActivity
	 */
	public void setMainActivity(Activity MainActivity) {
		this.mainActivity = MainActivity;
	}

	/**
	 * 获取主activity
	 */
	public Activity getMainActivity() {
		return mainActivity;
	}

	/**
	 * add activity para Activity activity
	 */
	public void addActivity(Activity activity) {
		// Child activities, those with a parent, are not tracked.
		if (activity == null || activity.getParent() != null) {
			return;
		}
		ownActivities.add(0, activity);
		// 最多保留6个作品详情页面.
		if (isOpusDetailActivity(activity)) {
			opusDetailActivities.add(0, activity);
			int cnt = opusDetailActivities.size();
			// Example: adding a seventh detail screen gives cnt 7, so the oldest one, at index 6,
			// is dropped from both lists and finished.
			if (cnt > 6) {
				// 关闭最后一个作品详情
				Activity act = opusDetailActivities.remove(cnt - 1);
				if (act != null) {
					ownActivities.remove(act);
					act.finish();
				}
			}
		}
	}

	/**
	 * remove activity para Activity activity
	 */
	public void removeActivity(Activity activity) {
		// The parent's bookkeeping runs first, then both local lists drop the activity.
		super.removeActivity(activity);
		if (activity != null) {
			ownActivities.remove(activity);
			if (isOpusDetailActivity(activity)) {
				opusDetailActivities.remove(activity);
			}
		}
	}

	/**
	 * end all activitys
	 */
	public void exit() {
		super.exit();
		try {
			// Download progress is saved before the download service is stopped. A failure while
			// saving or releasing is printed and the remaining steps still run.
			try {
				// If saving throws, the channel store release is skipped, but the service stop and
				// the cleanup below still run.
				saveDownloadingState();
				ChannelStore.getInstance().release(getAppcationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			getApplicationContext().stopService(createDownloadIntent());

			// Finishing goes newest-first; both lists are cleared afterwards, so later calls start
			// empty.
			for (Activity activity : ownActivities) {
				activity.finish();
			}
			ownActivities.clear();
			opusDetailActivities.clear();
			FDNProxy.stop();
			ShareSDK.stopSDK(this);
			ThemeManager.setNeedRefresh(true);
			ThemeManager.setNeedReload(true);
			ThemeManager.setNeedUpdate(true);

			CacheUtil.remove("banner_ad_info");
			// This ends the process, so the steps above must all finish first.
			// killProcess does not return on a device; System.exit(0) is not called after it, so
			// that a host where killing the process is a no-op (the test JVM) keeps running.
			android.os.Process.killProcess(android.os.Process.myPid());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void restart() {
		Intent intent = new Intent().setClassName(this, INIT_ACTIVITY);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// exit kills the process, so the launch request must be issued before it.
		exit();

	}

	private void saveDownloadingState() throws Exception {
		// DownloadStateSaver holds the download classes; it is reached by name (see INIT_ACTIVITY)
		Class<?> saver;
		try {
			saver = Class.forName("com.melvenia.app.DownloadStateSaver");
		} catch (ClassNotFoundException e) {
			return; // the download part is not in this build: nothing is downloading
		}
		// Calls a static no-argument save method; an exception it throws propagates to the catch
		// around this call in exit.
		saver.getMethod("save").invoke(null);
	}

	/**
	 * Whether the activity is an OpusDetailActivity (or a subclass of it)
	 */
	private static boolean isOpusDetailActivity(Activity activity) {
		// The class chain is compared by name, so subclasses of the detail screen count too,
		// without the detail class having to be loaded here.
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getName().equals(OPUS_DETAIL_ACTIVITY)) {
				return true;
			}
		}
		return false;
	}

	public Activity getCurrentActivity() {
		return currentActivity == null ? mainActivity : currentActivity;
	}

	public boolean checkCurrentActivity() {
		return currentActivity != null;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
	
}
