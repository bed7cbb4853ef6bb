/*
 * Hosts the app's main screen: it builds the channel presenter, registers action callbacks, routes
 * the launching intent, and brokers activity results, broadcasts and back presses to the channel
 * controller. On creation with a routed intent, it loads activity-page info right away and lottery
 * theme info six seconds later, both in the background. The lottery theme flow resolves theme info
 * from local or remote storage, derives a zip name from its URL, then verifies an existing zip by
 * MD5 or downloads it, and finally unzips or clears it. Static fields such as instance and
 * channelController are how the nested enums and other pages reach this activity's state.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.android.zkyc.utils.ComicUtil;
import com.melvenia.android.listener.ActivityResultListener;
import com.melvenia.android.controller.active.ActiveActivity;
import com.melvenia.android.controller.checkin.CheckinManager;
import com.melvenia.android.controller.router.IntentRouter;
import com.melvenia.android.dataSynchronization.DataSynchronizer;
import com.melvenia.android.download.DownloadListener2;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.download.DownloadTask;
import com.melvenia.android.download.ProgressListener;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionCache;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.android.model.bean.lottery.LotteryThemeInfo;
import com.melvenia.android.model.bean.main.ActiveInfo;
import com.melvenia.android.model.data.ActiveImageLoader;
import com.melvenia.android.model.data.FeedbackModel;
import com.melvenia.android.model.data.LotteryThemeLoader;
import com.melvenia.android.view.ChannelController;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.view.ExitDialog;
import com.melvenia.common.AppPaths;
import com.melvenia.common.DataCleaner;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.common.util.ZipUtil;
import com.melvenia.async.BackgroundExecutor;
import com.melvenia.service.push.PushService;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.encrypt.Md5Util;
import com.brinevik.framwork.network.NetworkUtil;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.NotificationHelper;
import com.brinevik.framwork.util.PreferenceUtil;
import com.brinevik.framwork.util.ThemeManager;
import com.zendarel.sdk.api.MiguSdk;
import com.qr.qrlib.QrScanConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseFragmentActivity {

	/**
	 * Static so the RadioAction, ChannelAction and QrCodeAction callbacks, which hold no activity
	 * reference, can dispatch to it; set in createPresenter and nulled in onDestroy, after which
	 * the null-checked wrapper methods below do nothing.
	 */
	private static ChannelController channelController;

	public static String emptyText = "";
	public static String emptyName = "";


	private boolean hasDownloads = false;
	/**
	 * Set only on a fresh creation whose intent produced a route, and cleared by ActiveInfoTask
	 * when there is no remote activity info; while true, onResume skips the mobile-network toast.
	 */
	public boolean showActiveInfo = false;
	/** 推荐首页不先显示缓存（RecmdActivity读） */
	public boolean skipRecmdCache = false;

	//幸运抽奖主题更新
	public boolean lotteryThemeReady = false;
	/**
	 * Folder that holds the downloaded theme zip; lotteryRootDir plus "lotteryThemeZip" names this
	 * same folder without the trailing separator, which is what clearLotteryTheme deletes.
	 */
	private String lotteryZipDir = AppPaths.getRootDir() + File.separator + "" + File.separator + "lotteryThemeZip" + File.separator;
	/**
	 * Parent folder under which the theme is extracted into "lotteryTheme" and the zip folder
	 * lives.
	 */
	private String lotteryRootDir = AppPaths.getRootDir() + File.separator + "" + File.separator;
	/**
	 * Written by LotteryThemeTask.run and read again by the download callback when checking the
	 * finished zip, so both must stay set between those calls.
	 */
	private String lotteryZipName = "";
	private String lotteryMd5 = "";
	public static boolean wasLaunched = false;
	public static boolean activityFlag = false;
	public static boolean finishing = false;
	public static boolean resumed = false;
	public static boolean paused = false;
	public static boolean loaded = false;
	public static boolean ready = false;
	public static boolean firstStart = true;
	// 其他页面读写的主页状态
	public static boolean isFirstLaunch = true;
	public static boolean isActivityShown = false;
	public static boolean isThemeChecked = false;
	public static boolean isChannelReady = false;
	public static boolean isDownloadActive = false;
	public static boolean isThemeApplied = false;
	public static boolean isLotteryReady = false;




    /**
     * Returns the activity most recently initialized in initAfterView; current() returns the same
     * field.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    public static MainActivity current() {
        return instance;
    }

    private static MainActivity instance = null;
	private ChannelJumpReceiver jumpReceiver;

	@Override
	public void initAfterView(Bundle savedInstanceState) {
		// Ordering matters: instance is set and the receiver registered before the controller
		// starts and the intent is routed, so anything those steps trigger can already reach this
		// activity.
		Logger.trace("dmintent",getIntent().toString());
		super.initAfterView(savedInstanceState);
		Logger.log("init", "main:" + System.currentTimeMillis());
        instance = this;
        isActivityShown = true;
		CmdmApplication.getInstance().setMainActivity(this);

		// 注册频道的事件接收器
		IntentFilter filter = new IntentFilter("action.channel_jump");
		jumpReceiver = new ChannelJumpReceiver();
		registerReceiver(jumpReceiver, filter);

		initController();

		//记录启动行为
		Logger.log("", "MainActivity onBaseCreate ");
		ThemeManager.setActive(true);

		if (ThemeManager.isPushEnabled()) {
            PushService.start(this);
		}

        IntentRouter router = new IntentRouter(this);
        router.route(getIntent());
        boolean hasRoute = router.hasRoute();
        // Background work is scheduled only when the intent produced a route; a saved-state
        // restore still loads the info but will not auto-open the activity page.
        if (hasRoute) {
            if (savedInstanceState == null) {
                showActiveInfo = true;
            }

            // 尝试加载活动信息
            BackgroundExecutor.execute(new ActiveInfoTask());

            // 尝试加载抽奖主题信息
            BackgroundExecutor.executeDelayed(new LotteryThemeTask(),
                    6000L);
        }

        Logger.trace("dmintent", "create end");


        // Reads the logout flag under the key used here, which differs from the key onNewIntent
        // reads.
        boolean isFromLogout = getIntent().getBooleanExtra("", false);
        dispatchDefaultAction(isFromLogout);

        // Failures in the third-party SDK setup are swallowed so they cannot abort activity
        // creation.
        try {
            MiguSdk.initializeApp(this, null);
        } catch (Exception e) {
            // 初始化失败时忽略
        }

		// Posted to the UI thread so the previous splash instance is finished after this creation
		// step completes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InitActivity.finishPreviousInstance();
			}
		});
	}

	@Override
	protected void onResume() {
		// 显示活动页时不提示
		super.onResume();
		// The toast fires at most once per activity instance, because mobileToastShown is an
		// instance field that is never reset, and only on a connected non-Wi-Fi network.
		if(!showActiveInfo) {
			// 使用移动网络的提示只显示一次
			if(!mobileToastShown && NetworkUtil.isConnected() && !NetworkUtil.isWifi()) {
				ToastUtil.showLongToast(getString(R.string.toast_network_using_mobile));
				mobileToastShown = true;
			}

		}

	}

	boolean mobileToastShown;


	@Override
	public void onBackPressed() {
		// 返回键由interceptBack处理，不调用super.onBackPressed();
	}

	/**
	 * Always consumes the back key; the exit dialog appears only when the channel controller
	 * reports it is not initialized, otherwise the press does nothing here.
	 */
	@Override
	protected boolean interceptBack() {
		if (!channelController.isInitialized()) {
			showExitDialog();
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before shared state is torn down so no channel-jump
		// broadcast arrives after channelController is nulled.
		if (jumpReceiver != null) {
			unregisterReceiver(jumpReceiver);
		}

		ThemeManager.setActive(false);
		isActivityShown = false;
		if (controller != null) {
			controller.stop();
		}
		// 停止后台数据同步
		DataSynchronizer.cancelAll();
        ActionCache.clear();

		channelController = null;
		// Each stored id is parsed as a decimal int; a non-numeric entry makes Integer.parseInt
		// throw and stops the remaining cancellations.
		ArrayList<String> idList = NotificationHelper.getNotificationIds();
		if (idList != null) {
			for (String id : idList) {
				int notificationId = Integer.parseInt(id);
				// 取消所有这个应用存在的通知栏通知
				NotificationHelper.getNotificationManager().cancel(
						notificationId);
			}
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		// The returned presenter is also kept in the static field, so the presenter the base class
		// uses is the one the enum callbacks dispatch to.
		channelController = new ChannelController(getHostContext(), this);
		return channelController;
	}

	public void selectChannel(int channelId) {
		if (channelController != null) {
			channelController.selectChannel(channelId);
		}
	}

	/**
	 * 切换到模块（频道/收藏/本地），bundle中的channelId为要在频道模块中打开的频道
	 */
	public void switchTo(String module) {
		switchTo(module, null);
	}

	public void switchTo(String module, Bundle bundle) {
		if (channelController != null) {
			channelController.switchModule(module, bundle);
		}
	}

	public void openModule(String module, Bundle bundle) {
		switchTo(module, bundle);
	}

	public void backToPrevious() {
		if (channelController != null) {
			channelController.backToPrevious();
		}
	}

	public void showRecommendView() {
		if (channelController != null) {
			channelController.showRecommendView();
		}
	}

	public void setNewFlag(int channelId, boolean isNew) {
		if (channelController != null) {
			channelController.setNewFlag(channelId, isNew);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Every action here is registered under its own id; the QR, WAP push, feedback and empty
		// actions are always wrapped in the login proxy, while enum actions are wrapped only when
		// isNeedLogin() returns true.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new QrCodeAction(10015)));

		// 需要登录的action由登录校验包装后注册
		for (RadioAction action : RadioAction.values()) {
			if (!action.isNeedLogin()) {
				registerAction(OperatorLogActionFactory.createAction(action, getClass()));
			} else {
				ActionCallback callback = OperatorLogActionFactory.createAction(action,
						getClass());
				registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),
						this, callback));
			}
		}
		for (ChannelAction action : ChannelAction.values()) {
			if (!action.isNeedLogin()) {
				registerAction(OperatorLogActionFactory.createAction(action, getClass()));
			} else {
                ActionCallback callback = OperatorLogActionFactory.createAction(action,
                        getClass());
                registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(),
                        this, callback));
			}
		}
		ActionCallback callback = OperatorLogActionFactory.createAction(new WapPushAction(
				660008), getClass());
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				callback));

		// 注册退出对话框中的反馈action
		callback = OperatorLogActionFactory.createAction(new FeedbackAction(70004),
				getClass());
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				callback));

		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new EmptyAction(660009)));


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ThemeManager.setActive(true);

		// Dispatching id 660009 reaches the login-wrapped EmptyAction, whose own action body is
		// empty, so any effect comes from the login wrapper.
		boolean isFromLogout = intent.getBooleanExtra("isFromLogout", false);
		if (isFromLogout) {
			dispatchAction(660009,
					ActionParam.of(null, false));
		}

		Logger.log("", "MainActivity onNewIntent ");

		// setIntent comes before routing so later getIntent() calls see the new intent rather than
		// the one that created the activity.
		setIntent(intent);
		new IntentRouter(this).route(intent);
	}

	private ExitDialog exitDialog;

	public void showExitDialog() {
		// At most one dialog at a time: the field stays non-null until the dismiss listener clears
		// it.
		if (exitDialog != null) {
			return;
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (exitDialog != null) {
					exitDialog.dismissDialog();
				}

                // When cleanup is needed, data clearing, comic recycling and app exit run in that
                // order off the UI thread; otherwise the app exits immediately.
                if (ThemeManager.needsCleanup()) {
                    BackgroundExecutor.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            DataCleaner.clearData();
                            ComicUtil.getInstance().Recycler();
                            CmdmApplication cmdmApp = CmdmApplication.getInstance();
                            if (cmdmApp != null) {
                                cmdmApp.exit();
                            }
                        }
                    });
                } else {
                    CmdmApplication cmdmApp = CmdmApplication.getInstance();
                    if (cmdmApp != null) {
                        cmdmApp.exit();
                    }
                }
			}
		};

		View.OnClickListener listennerFeedBack = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only hides the keyboard for the feedback input; sending feedback goes through
				// FeedbackAction under id 70004.
				ActivityUtil.hideKeyboard(exitDialog.etContent);
			}
		};

		String exit = getResources().getString(R.string.txt_menu_exit);
		String exitInfo = getResources().getString(
				R.string.dialog_confirm_exit);

		String negText = getResources()
				.getString(R.string.txt_btn_cancel);
		String posText = getResources().getString(
				R.string.txt_btn_confirm);

		// The active-download state both picks the warning message and is persisted for other code
		// to read; the button labels end up the same in both cases.
		hasDownloads = DownloadService.hasActiveDownloads();
		PreferenceUtil.putBoolean("is_have_downloading",
				"is_have_downloading", hasDownloads);
		if (hasDownloads) {

			exitInfo = getResources().getString(
					R.string.dialog_confirm_exit_have_down);
			negText = getResources().getString(R.string.txt_btn_cancel);
			posText = getResources().getString(
					R.string.txt_btn_confirm);
		}

		exitDialog = new ExitDialog(getHostContext(), exit, exitInfo, posText, listener,
				negText, listennerFeedBack, this);
		exitDialog.showDialog();
		// Registered after showDialog; the listener resets the field so the next back press can
		// build a fresh dialog.
		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				exitDialog = null;
			}
		});
	}

	private MainController controller;

	private void initController() {
		// The controller and its action callback are created and registered once, but start() runs
		// on every call.
		if (controller == null) {
			controller = new MainController(getHostContext(), this, this);
			registerAction(controller.getActionCallback());
		}
		controller.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful scan expects the extras bundle to carry the scanned text under "result"; a
		// failed scan only shows a toast.
		if (requestCode == QrScanConstants.REQUEST_CODE_SCAN
				&& resultCode == QrScanConstants.RESULT_SCAN_SUCCESS) {
            String result = data.getExtras().getString("result");
            handleQrCode(result);
		} else if (requestCode == QrScanConstants.REQUEST_CODE_SCAN
				&& resultCode == QrScanConstants.RESULT_SCAN_FAIL) {
			ToastUtil.showToast(getString(R.string.qrcode_scan_fail_tip));
		}

        // Results are also forwarded to the currently shown child activity when it implements
        // ActivityResultListener, before the base class sees them.
        final Activity curActivity = getCurrentActivity();
        if(curActivity instanceof ActivityResultListener) {
            ((ActivityResultListener)curActivity).onChildActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleQrCode(final String url) {
        // The scanned text becomes the intent's data URI and is marked as coming from a QR scan,
        // then goes through the same routing as launch intents.
        Intent intent = new Intent();
        intent.putExtra("from_qrcode", true);
        intent.setData(Uri.parse(url));
        IntentRouter router = new IntentRouter(this);
        router.route(intent);

    }


	public static ChannelController getChannelController() {
		return channelController;
	}

	/**
	 * Passes the arguments straight through without a null check on channelController.
	 */
	public void onChannelEvent(int eventFrom, int eventId) {
		channelController.onChannelEvent(eventFrom, eventId);
	}

	// 验证md5，通过则解压，否则清理
	private void checkLotteryTheme(String lotteryMd5) {
		// On a match the zip is extracted; on a mismatch the zip folder is deleted so the next run
		// downloads it again.
		if (verifyMd5(lotteryZipDir + lotteryZipName, lotteryMd5)) {
			// 加载zip
			loadLotteryTheme(lotteryRootDir);
		} else {
			// 清空文件夹
			clearLotteryTheme(lotteryRootDir);
		}
	}

	// 验证zip的Md5
	private boolean verifyMd5(String fileFullPath, String md5) {
		Md5Util digest = Md5Util.getInstance();
		String calcMd5 = digest.getFileMd5(fileFullPath);
		// String.equals is case-sensitive, so the expected digest must use the same letter case as
		// Md5Util produces.
		return calcMd5.equals(md5);
	}

	// 解压zip包
	private void loadLotteryTheme(String rootDir) {
		// An existing extracted theme is deleted first; if that deletion fails, nothing is
		// unzipped and lotteryThemeReady keeps its previous value.
		if (AppPaths.containsDir(rootDir, "lotteryTheme")) {
			// 删除原抽奖主题文件夹
			boolean deleteDirResult = AppPaths.deleteDir(rootDir
					+ "lotteryTheme");
			if (deleteDirResult) {
				unzipLotteryTheme(rootDir, lotteryZipName);
			}
		} else {
			unzipLotteryTheme(rootDir, lotteryZipName);
		}
	}

	// 清理抽奖主题压缩包文件夹
	private void clearLotteryTheme(String rootDir) {
		// Deletes lotteryRootDir plus "lotteryThemeZip", the folder that holds the downloaded zip,
		// so any partial or stale zip is removed.
		if (AppPaths.containsDir(rootDir, "lotteryThemeZip")) {
			AppPaths.deleteDir(rootDir + "lotteryThemeZip");
		}
	}

	// 解压抽奖主题
	private void unzipLotteryTheme(String rootDir, String zipName) {
		// 加载zip包
		if (TextUtils.isEmpty(zipName)) {
			return;
		}
		try {
			ZipUtil.unzip(lotteryZipDir + zipName, rootDir
					+ "lotteryTheme");
			// The ready flag becomes true only after extraction finishes without an exception.
			lotteryThemeReady = true;
		} catch (Exception e) {
			e.printStackTrace();
			lotteryThemeReady = false;
		}
	}

	/**
	 * Runs the lottery theme pipeline off the UI thread and also acts as the download's status and
	 * progress listener, so a fresh download re-enters the MD5 check from onDownloadStatusChanged.
	 */
	private class LotteryThemeTask implements DownloadListener2, ProgressListener, Runnable {

		@Override
		public void run() {
			// Reset first so a stale digest from an earlier run is never checked against a new
			// zip.
			lotteryMd5 = "";
			LotteryThemeLoader loader = new LotteryThemeLoader();

			// 从本地加载
			LotteryThemeInfo localInfo = loader.loadLocal();
			if (localInfo == null) {
				// 本地不存在，修改准备标志
				lotteryThemeReady = false;

				localInfo = null;
			}
			// 从远程端获取
			LotteryThemeInfo remoteInfo = loader.loadRemote();
			// A valid remote result replaces the local one and is saved; otherwise the local copy,
			// if any, is used.
			if (remoteInfo != null && remoteInfo.isValid()) {
				loader.save(remoteInfo);
				localInfo = remoteInfo;
			} else {
				if (localInfo == null) {
					// 本地和远程都取不到，修改准备标志
					lotteryThemeReady = false;
				}
			}
			// Published even when null, so readers see that no theme is available.
			CheckinManager.currentLotteryTheme = localInfo;
			if (localInfo != null) {
				String downloadUrl = localInfo.url;
				lotteryMd5 = localInfo.md5;
				// 解析出zip的文件名
				if (downloadUrl != null && (!"".equals(downloadUrl))) {
					// Takes the text after the last slash: a URL ending in "/files/theme.zip"
					// gives "theme.zip"; with no slash, lastIndexOf returns -1 and the whole URL
					// is used.
					lotteryZipName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
				}
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					boolean isFileExists = AppPaths.isFileExists(lotteryZipDir + lotteryZipName);
					// 判断本地是否存在压缩包，如果不存在就下载
					if (isFileExists) {
						// 验证MD5，解压或清空
						checkLotteryTheme(lotteryMd5);
					} else {
						// Before downloading, the zip folder is cleared and the zip is written to
						// lotteryZipDir plus the derived name, which is the path checkLotteryTheme
						// later verifies.
						clearLotteryTheme(lotteryRootDir);
						// 启动下载
						new DownloadTask("", downloadUrl, lotteryZipDir + lotteryZipName, false, false, false)
								.setDownloadListener(this)
								.setProgressListener(this)
								.start();
					}
				}
			}
		}

		@Override
		public void onStatusChanged(String id, int previousStatus) {
		}

		// 下载完成后验证MD5值
		@Override
		public void onDownloadStatusChanged(String id, int previousStatus,
											long contentLength, long downloadedLength,
											HashMap<Integer, Long> currentBytes, boolean needTransformUrl) {
			// Status 5 is handled as success and 4 as failure per the inline notes; every other
			// status is ignored.
			if (previousStatus == 5) {// 下载成功
				checkLotteryTheme(lotteryMd5);
			} else if (previousStatus == 4) {// 下载失败
				clearLotteryTheme(lotteryRootDir);
			}
		}

		@Override
		public void onProgressUpdate(String id, long downloadedLength,
									 String downloadSpeed) {

		}
	}

	/**
	 * Loads the activity-page info in the background, opens the activity page when remote info
	 * exists and showing was requested, and falls back to saved info for ActiveActivity.
	 */
	private class ActiveInfoTask implements Runnable {

		@Override
		public void run() {

			ActiveImageLoader actLoader = new ActiveImageLoader(MainActivity.this);

			// 先拿到远程的
			final ActiveInfo remoteInfo = actLoader.loadActiveInfo();

			// The page is started on the UI thread, with its info passed through the static
			// ActiveActivity.activeInfo field rather than the intent.
			if(remoteInfo != null && showActiveInfo) {
				// 远程对象存在且需要显示时，打开活动页
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent activeIntent = new Intent(
								MainActivity.this, getActiveActivityClass());
						ActiveActivity.activeInfo = remoteInfo;
						activeIntent.putExtra("is_start_activity",
								true);
						startActivity(activeIntent);
					}
				});
			} else {
				// Clearing the flag lets onResume show the mobile-network toast again.
				showActiveInfo = false;
			}

			// 获得已保存的活动信息
			final ActiveInfo localInfo = actLoader.loadSavedInfo();

			// Saved info is used only if valid and not expired, and fills activeInfo only when
			// nothing has been stored there yet.
			if(localInfo != null && localInfo.isValid()  && !localInfo.isExpired()) {

				if(ActiveActivity.activeInfo == null) {
					ActiveActivity.activeInfo = localInfo;
				}

				// Called with the remote info even when the remote fetch returned null.
				actLoader.updateInfo(remoteInfo, localInfo);

			}
		}

	}

	private Class<?> getActiveActivityClass() {
		return ActiveActivity.class;
	}

	@Override
	protected String getPageName() {
		return null;
	}

	private class FeedbackAction extends BaseAsyncTask<Object, Object> {
		public FeedbackAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// The payload must be a String array of at least three entries; indices 0 to 2 are
			// passed to the feedback send in that order.
			String[] editText = (String[]) ((ActionParam) param)
                    .getData();
			// 向服务器发送反馈内容
			BackgroundExecutor.runInBackground(new Runnable() {
				@Override
				public void run() {
					FeedbackModel model = new FeedbackModel();
					ActionResult<Object> back = model.send(editText[0],
                            editText[1], editText[2]);
					// On a reply, the dialog gets the success flag and the server message is shown
					// as a toast; with no reply, the dialog is told the send failed and no toast
					// appears.
					if(back != null) {
						final String showMsg = back.message;
						final boolean success = back.isSuccess();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(exitDialog != null) {
									exitDialog.onSendFeedBackComplete(success);
								}
								ToastUtil.showToast(showMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(exitDialog != null) {
									exitDialog.onSendFeedBackComplete(false);
								}
							}
						});
					}
				}
			});

		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			// Reports failure to the open dialog if there is one.
			if(exitDialog != null) {
				exitDialog.onSendFeedBackComplete(false);
			}
		}
	}
	private class ChannelJumpReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the channel-jump action with a channel_id extra is handled; a missing id falls
			// back to -1 and is ignored, and a valid id is passed as the first argument with 0 as
			// the second.
			if (intent != null) {
				String action = intent.getAction();
				if ("action.channel_jump".equals(action)) {
					int id = intent.getIntExtra("channel_id",
							-1);
					if (id != -1) {
						onChannelEvent(id, 0);
					}
				}
			}
		}
	}
	@OperatorLogActionEnum
	public enum RadioAction implements ActionCallback<Object, Object> {
		@LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.View)
		RadioButtonOneSelectAction(10011) {

		},

		@LogMoveAction(Channel = LogChannelEnum.FAVORITE, moveAction = LogMoveActionEnum.View)
		RadioButtonTwoSelectAction(10012) {
			@Override
			public boolean isNeedLogin() {
				return false;
			}
		},

		@LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.View)
		RadioButtonThreeSelectAction(10013) {
			@Override
			public boolean isNeedLogin() {
				return false;
			}
		};
		private int actionId;

		RadioAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return this.actionId;
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			channelController.dispatchResult(getActionId(), result);
		}

		/**
		 * Default for constants that do not override it; initListeners reads it to decide on login
		 * wrapping.
		 */
		public boolean isNeedLogin() {
			return true;
		}

		@Override
		public void action(Object result) {
			String data = (String) ((ActionParam) result)
					.getData();
			ActionResult<Object> back = new ActionResult<Object>(
					0, data);
			channelController.dispatchResult(getActionId(), back);
		}

	}

	// 频道菜单点击对应的action
	@OperatorLogActionEnum
	public enum ChannelAction implements ActionCallback<Object, Object> {

		@LogMoveAction(Channel = LogChannelEnum.MY_SITE, moveAction = LogMoveActionEnum.View)
		ChnlMyCartoonSelectAction(110) {

		},

		@LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.View)
		ChnlCartoonSelectAction(2) {

		},

		@LogMoveAction(Channel = LogChannelEnum.ANIMATION, moveAction = LogMoveActionEnum.View)
		ChnlAnimationSelectAction(4) {

		},

		@LogMoveAction(Channel = LogChannelEnum.FAVORITE, moveAction = LogMoveActionEnum.View)
		ChnlFavAction(8) {
			@Override
			public boolean isNeedLogin() {
				return true;
			}
		},

		@LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.View)
		ChnlShelfAction(1) {
			@Override
			public boolean isNeedLogin() {
				return false;
			}
		},
		@LogMoveAction(Channel = LogChannelEnum.MY_FAV, moveAction = LogMoveActionEnum.View)
		ChnlMyfavAction(97) {

		},

		@LogMoveAction(Channel = LogChannelEnum.THEME, moveAction = LogMoveActionEnum.View)
		ChnlThemeSelectAction(6) {

		},

		@LogMoveAction(Channel = LogChannelEnum.QBOOK, moveAction = LogMoveActionEnum.View)
		ChnlQbookSelectAction(7) {

		},

		@LogMoveAction(Channel = LogChannelEnum.STORY, moveAction = LogMoveActionEnum.View)
		ChnlStorySelectAction(5) {

		},

		@LogMoveAction(Channel = LogChannelEnum.PBS_BAOYUE, moveAction = LogMoveActionEnum.View)
		ChnlPbsBaoyueSelectAction(
				120) {

		},

		@LogMoveAction(Channel = LogChannelEnum.TOPIC, moveAction = LogMoveActionEnum.View)
		ChnlTopicSelectAction(
				121) {

		},

		@LogMoveAction(Channel = LogChannelEnum.PBS_BRANDHALL, moveAction = LogMoveActionEnum.View)
		ChnlPbsBrandHallSelectAction(
				122) {

		},

		@LogMoveAction(Channel = LogChannelEnum.PBS_HEYULE, moveAction = LogMoveActionEnum.View)
		ChnlPbsHeYuleSelectAction(
				123) {

		},

		@LogMoveAction(Channel = LogChannelEnum.PBS_HOT, moveAction = LogMoveActionEnum.View)
		ChnlPbsHotSelectAction(
				124) {

		},

		@LogMoveAction(Channel = LogChannelEnum.COLORED_COMIC, moveAction = LogMoveActionEnum.View)
		ChnlColoredComicSelectAction(
				13) {

		},

		@LogMoveAction(Channel = LogChannelEnum.APPS, moveAction = LogMoveActionEnum.View)
		ChnlAppsSelectAction(28) {

		},

		@LogMoveAction(Channel = LogChannelEnum.HELP_FEEDBACK, moveAction = LogMoveActionEnum.View)
		ChnlHelpAndFeedbackSelectAction(
				31) {

		},

		@LogMoveAction(Channel = LogChannelEnum.PLUGIN, moveAction = LogMoveActionEnum.View)
		ChnlPluginSelectAction(101) {

		},

		@LogMoveAction(Channel = LogChannelEnum.SETTING, moveAction = LogMoveActionEnum.View)
		ChnlSettingsSelectAction(24) {
			@Override
			public boolean isNeedLogin() {
				return false;
			}
		};

		private int actionId;

		ChannelAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return this.actionId;
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

		public boolean isNeedLogin() {
			return true;
		}

		@Override
		public void action(Object result) {
			Intent id = (Intent) ((ActionParam) result)
					.getData();
			ActionResult<Object> back = new ActionResult<Object>(0, id);

			channelController.dispatchResult(getActionId(), back);
		}
	}

	/**
	 * Registered under id 10015 behind the login proxy; it expects a String payload and hands it
	 * to the channel controller's scan handling.
	 */
	public class QrCodeAction extends BaseAsyncTask {

		public QrCodeAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			handleScanResult((ActionParam) param);
		}

		public void handleScanResult(ActionParam result) {
			String data = (String) result.getData();
			channelController.handleScanResult(data);
		}
	}

	private class EmptyAction extends BaseAsyncTask {

		public EmptyAction(int i) {
			super(i);
		}

		@Override
		public void action(Object param) {

		}

	}

	/**
	 * Registered under id 660008 behind the login proxy; its action body is empty, so the
	 * LogMoveAction annotation is its only declared effect.
	 */
	private class WapPushAction extends BaseAsyncTask<Object, Object> {

		public WapPushAction(int actionId) {
			super(actionId);
		}

		@LogMoveAction(Channel = LogChannelEnum.WAPPUSH, moveAction = LogMoveActionEnum.View)
		@Override
		public void action(Object result) {

		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}

	}

	private void dispatchDefaultAction(boolean isFromLogout) {
        // The purchase dispatcher is reset on every creation, even when no default action follows.
        PurchaseDispatcher.getInstance().reset();
        if (ThemeManager.shouldDispatchDefault() || isFromLogout) {

            ActionParam actionResult = new ActionParam(
                    null, false);

            // A stored popup id takes precedence: for example, a stored id "p1" with parameter "x"
            // sends params {"p1","x"} with id 8 and the only-once flag; without one, the id is 6
            // after logout and 0 otherwise.
            String lastId = ThemeManager.getLastPopupId();
            String lastParam = ThemeManager.getLastPopupParam();
            if (lastId != null) {
                actionResult.setParams(new String[] {lastId, lastParam });
                actionResult.setId(8);
                actionResult.setOnlyOnce(true);
                PurchaseDispatcher.getInstance()
                        .purchase(null, null, null, actionResult, true).action(null);
            } else {
                actionResult.setId(isFromLogout ? 6 : 0);
                PurchaseDispatcher.getInstance()
                        .purchase(null, null, null, actionResult, true).action(null);
            }
        }
    }
}
