/*
 * Hosts the app's main tab screen: five tabs, each backed by an activity intent and selected
 * through radio buttons. It also starts the download service and listens for SD card changes
 * between onStart and onStop. Launch extras (channelId, opusId, opusName, gotoMyDownedActicity,
 * isFromNotification) are read in onCreate and again in onNewIntent into the flags hasOpus,
 * fromNotification and gotoMyDownloads. onResume turns those flags into posted runnables. As the
 * network and dialog callback, onNetworkSuccess routes the first launch to a detail screen, the
 * order screen, a pending intent or a posted runnable, and firstLaunch guards that routing.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.brinevik.android.R;
import com.brinevik.android.broadcastReceiver.SDReceiver;
import com.brinevik.android.service.DownloadService;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.service.impl.ServiceCleaner;
import com.brinevik.android.listener.NetworkListener;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.core.ActivityRegistry;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.android.core.ExitState;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.config.AppConfig;
import com.brinevik.common.DialogUtil;
import com.brinevik.data.ImageCleaner;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.data.ResourceCleaner;
import com.brinevik.data.ThreadCleaner;
import com.brinevik.util.AppInit;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;
import com.brinevik.util.ToastUtil;

import java.io.File;

public class MainActivity extends TabActivity implements NetworkListener,
		DialogCallback {
	/**
	 * Set in onCreate before super.onCreate, so AppInit receives it during creation.
	 */
	public static Activity instance = null; // MainActivity instance
	private SDReceiver sdReceiver;
	TabHost tabHost = null;
	AppSession dataManager = null; 
	String logTag = "MainActivity";
	/**
	 * Field initializers run after the Activity object exists, so this reference is valid; context
	 * methods still need onCreate to have run.
	 */
	Context context = this; 
	String emptyText = ""; 
	private String currentTab = "mFirst";
	RadioButton radioButton0;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	Intent myAnimationIntent = null;
	Intent themeIntent = null;
	Intent animationIntent = null;
	Intent cartoonIntent = null;
	Intent infoIntent = null;
	Intent brandIntent = null;
	Intent originalIntent = null;
	Intent pendingIntent = null;
	Intent moreIntent = null;
	Intent downloadIntent = null;

	private PopupWindow popupWindow = null;
	private ProgressDialog progressDialog = null;
	RadioButton radioButtonExtra = null; 
	boolean gotoMyDownloads = false;
	/**
	 * True only when all three detail extras are non-empty; it is cleared when a detail screen is
	 * actually started or by resetToMySpace.
	 */
	boolean hasOpus = false;
	/**
	 * Nothing in this class resets this to false, unlike isFromNotification, which is reread from
	 * each incoming intent.
	 */
	boolean fromNotification = false;
	private boolean isFromNotification = false;

	protected String channelId;
	protected String opusId;
	protected String opusName;
	private DownloadController channelHelper = null;
	/**
	 * Guards the one-time routing in onNetworkSuccess; openDetailIfNeeded also clears it.
	 */
	private boolean firstLaunch = true;
	Intent newIntent = null;
	private IntentFilter mediaFilter;

	/**
	 * create a tab
	 * 
	 * @param id
	 * @param label
	 * @param drawable
	 * @param intent
	 */
	private TabHost.TabSpec createTab(String id, String label, int drawable,
			Intent intent) {
		// The id becomes the tab's tag, which switchTab and currentTab use to select it.
		TabHost.TabSpec tab = tabHost
				.newTabSpec(id)
				.setIndicator(label,
						this.getResources().getDrawable(drawable))
				.setContent(intent);
		return tab;
	}

	private void startDownloadService() {
		downloadIntent = new Intent(this, DownloadService.class);
		startService(downloadIntent);
	}

	/**
	 * manage the radio button selection
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new TabCheckedListener(this);

	/**
	 * banner view
	 */
	ImageView imageView = null;

	/**
	 * handler
	 */
	private Handler handler = new Handler();

	/**
	 * check client update
	 */
	private void checkClientUpdate() {
		ConnectionChecker lConnectionChecker = new ConnectionChecker(context);
		// The confirm dialog appears only when the package named here is installed; otherwise
		// nothing happens.
		if (lConnectionChecker.isInstalled("com.MoScreen.AndroidG3")) {
			DialogUtil.showConfirmDialog(context,
					getString(R.string.dialog_client_update_content),
					new UpdateConfirmListener(this), new UpdateCancelListener(this));
		}
	}

	/**
	 * install the pending update
	 */
	private void installPendingUpdate() {
		File lApk = new File(AppConfig.apkPath);
		// When the file exists, this waits two seconds on the calling thread, which is the UI
		// thread inside onCreate, and then hands the file to InstallApkTask on a new thread; an
		// interrupt is only printed and does not stop the install.
		if (lApk.exists()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			new Thread(new InstallApkTask(this, lApk)).start();
		}
	}

	/**
	 * bind radio button
	 */
	private void bindRadioButtons() {
		radioButton0 = (RadioButton) findViewById(R.id.radio_button0);
		// The listener is attached before setChecked, so it also receives this initial selection
		// of the first tab.
		radioButton0.setOnCheckedChangeListener(checkedListener);
		radioButton0.setChecked(true);
		radioButton0.setBackgroundResource(R.drawable.first_directory);

		radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
		radioButton1.setOnCheckedChangeListener(checkedListener);

		radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
		radioButton2.setOnCheckedChangeListener(checkedListener);

		radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
		radioButton3.setOnCheckedChangeListener(checkedListener);

		radioButton4 = (RadioButton) findViewById(R.id.radio_button4);
		radioButton4.setOnCheckedChangeListener(checkedListener);
	}

	/**
	 * register listener for data
	 */
	final void registerDataListener() {
		// The listener is registered before loadData, so callbacks raised while loading reach this
		// activity.
		AppSession.setListener((DialogCallback) this);
		dataManager.loadData();
	}

	/**
	 * open detail activity when need
	 */
	final void openDetailIfNeeded() {
		if (hasOpus == true) {
			Logger.debug(logTag, "!channelId.equals('')");
			Intent lIntent = new Intent();
			// hasOpus only guarantees a non-empty channelId; text that is not a decimal integer
			// makes parseInt throw NumberFormatException.
			int lChannelId = Integer.parseInt(channelId);
			Class<?> lClass = null;
			// A channel matching neither the cartoon nor the animation id leaves lClass null,
			// which shows the failure toast and keeps hasOpus true.
			if (lChannelId == AppConfig.cartoonChannelId) {
				lClass = DetailCartoonActivity.class;
			} else if (lChannelId == AppConfig.animationChannelId) {
				lClass = DetailAnimationActivity.class;
			}

			if (lClass != null) {
				lIntent.setClass(this, lClass);
				lIntent.putExtra("channelId", channelId);
				lIntent.putExtra("opusId", opusId);
				lIntent.putExtra("opusName", opusName);
				// CLEAR_TOP reuses a detail activity already in the task and removes the
				// activities above it, instead of stacking another copy.
				lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				hasOpus = false;
				startActivity(lIntent);
			} else {
				ToastUtil.show(context, context
						.getString(R.string.txt_setting_load_user_setting_fail));
			}
			firstLaunch = false;
		}
	}

	private void createIntents() {
		myAnimationIntent = new Intent(this, MyAnimationActivity.class);
		cartoonIntent = new Intent(this, CartoonActivity.class);
		animationIntent = new Intent(this, AniActivity.class);
		themeIntent = new Intent(this, ThemeActivity.class);
		infoIntent = new Intent(this, InfomationActivity.class);
		brandIntent = new Intent(this, BrandPagingHomeActivity.class);
		originalIntent = new Intent(this, OriginalActivity.class);
		moreIntent = new Intent(this, MoreActivity.class);
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id has to be set up before addTab can be called.
		tabHost.setup();
		// The tags "mFirst" to "mFive" must match the strings switchTab compares against.
		tabHost.addTab(createTab("mFirst", // my space
				getString(R.string.txt_main_bottom_tab_myspace),
				R.drawable.first_myanimation_directory, myAnimationIntent));
		tabHost.addTab(createTab("mSecond", // cartoon
				getString(R.string.txt_mian_bottom_tab_cartoon),
				R.drawable.first_cartoon_directory, cartoonIntent));
		tabHost.addTab(createTab("mThree", // animation
				getString(R.string.txt_mian_bottom_tab_animationl),
				R.drawable.first_animationl_directory, animationIntent));
		tabHost.addTab(createTab("mFour", // theme
				getString(R.string.txt_mian_bottom_tab_theme),
				R.drawable.first_information_directory, themeIntent));
		tabHost.addTab(createTab("mFive", // more
				getString(R.string.txt_mian_bottom_tab_more),
				R.drawable.first_information_directory, moreIntent));
	}

	/**
	 * switch the tab
	 */
	public void switchTab(String tag) {
		currentTab = tag;
		// "mFirst" or any unknown tag only updates currentTab and leaves the visible tab
		// unchanged.
		if ("mSecond".equals(tag))// CARTOON
			tabHost.setCurrentTabByTag("mSecond");
		else if ("mThree".equals(tag))// ANIMATION
			tabHost.setCurrentTabByTag("mThree");
		else if ("mFour".equals(tag))// THEME
			tabHost.setCurrentTabByTag("mFour");
		else if ("mFive".equals(tag))// MORE
			tabHost.setCurrentTabByTag("mFive");
	}

	// show progress dialog
	@Override
	public void showProgress(String title, String body) {
		// One dialog is reused: the first call creates it, and later calls retitle it and show it
		// again, including after hide.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, title, body);
		} else {
			progressDialog.setTitle(title);
			progressDialog.setMessage(body);
			progressDialog.show();
		}

		// The key listener is attached again on every call, so it applies to the reused dialog
		// too.
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
	}

	// dismiss progress dialog
	@Override
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onNetworkSuccess() {
		Logger.debug(logTag, "onNetworkSucess");
		// Uses hide, not dismiss, so the same dialog object stays available for showProgress to
		// reuse.
		hideProgress();
		if (firstLaunch == true) {
			// Routing order on first launch: detail extras, then a notification launch (order
			// screen), then a stored pendingIntent, and otherwise a runnable posted to the main
			// thread; the posted branch does not clear firstLaunch.
			if (!channelId.equals("") && !opusId.equals("")
					&& !opusName.equals("")) {
				Logger.debug(logTag, "!channelId.equals('')");
				Intent lIntent = new Intent();
				int lChannelId = Integer.parseInt(channelId);
				Class<?> lClass = null;
				if (lChannelId == AppConfig.cartoonChannelId) {
					lClass = DetailCartoonActivity.class;
				} else if (lChannelId == AppConfig.animationChannelId) {
					lClass = DetailAnimationActivity.class;
				}
				if (lClass != null) {
					lIntent.setClass(this, lClass);
					lIntent.putExtra("channelId", channelId);
					lIntent.putExtra("opusId", opusId);
					lIntent.putExtra("opusName", opusName);
					// Unlike openDetailIfNeeded, this start adds no CLEAR_TOP flag.
					hasOpus = false;
					startActivity(lIntent);
				} else {
					ToastUtil.show(context, context
							.getString(R.string.txt_setting_load_user_setting_fail));
				}
				firstLaunch = false;
			} else {
				if (isFromNotification) {
					startActivity(new Intent(this, MyOrderActivity.class));
					firstLaunch = false;
				} else {
					if (pendingIntent != null) {
						startActivity(pendingIntent);
						closePopup();
						firstLaunch = false;
					} else {
						//post to main thread
						Handler handler=new Handler(Looper.getMainLooper());  
						handler.post(new NetworkSuccessRunnable(this));
					}
				}
			}
		}
	}

	/**
	 * close popup windows
	 */
	public void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Setting the field to null makes later calls skip the dismiss.
			popupWindow = null;
		}
	}

	@Override
	public void onNetworkFailure() {
		dismissProgress();
	}

	@Override
	public void resetToMySpace() {
		radioButton0.setChecked(true);
		// Clearing hasOpus stops onResume from posting the detail runnable again.
		hasOpus = false;
	}

	/**
	 * hide progress dialog
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			Logger.debug("AppLog", "onHideDialog begin");
			// hide keeps the dialog alive, whereas dismissProgress ends it.
			progressDialog.hide();
		}
	}

	@Override
	public void gotoCartoon() {
		radioButton1.setChecked(true);
	}

	@Override
	public void gotoAnimation() {
		radioButton2.setChecked(true);
	}

	@Override
	public void gotoTheme() {
		radioButton3.setChecked(true);
	}

	@Override
	public void gotoMySpace() {
		radioButton0.setChecked(true);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		// instance is assigned before super.onCreate, and AppInit.init runs before the registry
		// and the session are set up.
		super.onCreate(savedInstanceState);
		AppInit.setActivity(instance);
		AppInit.init();
		ActivityRegistry.register(this);
		dataManager = AppSession.getInstance(this, this);
		channelHelper = ChannelHelper.create(this, context);

		setContentView(R.layout.tab);

		// install the pending update
		installPendingUpdate();

		// The intents have to exist before setupTabs passes them to createTab.
		createIntents();

		// create tab
		setupTabs();

		// binding radio button
		bindRadioButtons();

		checkClientUpdate();
		startDownloadService();

		// register the sdcard receiver
		sdReceiver = SDReceiver.getInstance();
		mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry file: URIs, and a filter that names no data scheme would not
		// match them.
		mediaFilter.addDataScheme("file");

		Intent lIntent = getIntent();
		int flagValue = lIntent.getFlags();
		Logger.debug(logTag, "flagValue:" + flagValue);
		Logger.debug(logTag, "HISTORY:" + Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		Logger.debug(logTag, "flagValue != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");

		// An absent extra becomes "", so the equals checks below and in onNetworkSuccess work on
		// non-null strings.
		channelId = StringUtils.nullToDefault(lIntent.getStringExtra("channelId"), "");
		opusId = StringUtils.nullToDefault(lIntent.getStringExtra("opusId"), "");
		opusName = StringUtils.nullToDefault(lIntent.getStringExtra("opusName"), "");
		Logger.debug(logTag, "channelId:" + channelId + ",opusId:" + opusId
				+ ",opusName:" + opusName);

		gotoMyDownloads = lIntent.getBooleanExtra("gotoMyDownedActicity",
				false);
		Logger.debug("wlf5", "onCreate  gotoMyDownedActicity:" + gotoMyDownloads);

		// All three extras are needed; a channelId without an opusName leaves hasOpus false.
		if (!channelId.equals("") && !opusId.equals("") && !opusName.equals("")) {
			hasOpus = true;
		}

		isFromNotification = lIntent.getBooleanExtra("isFromNotification",
				false);
		if (isFromNotification) {
			fromNotification = true;
		}
	}

	/**
	 * onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// downloadIntent is set by startDownloadService in onCreate, so the service is stopped
		// only if it was started.
		if (downloadIntent != null) {
			stopService(downloadIntent);
		}

		// The session, network registration and the cleaners are released here, and the dialog is
		// dismissed before super.onDestroy.
		dataManager.detach((Context) this);
		NetworkUtils.unregister(getApplication());

		ImageCleaner.clear();
		ResourceCleaner.clear();
		ThreadCleaner.clear();
		ServiceCleaner.clear();

		Logger.debug("mainactivity", "onDestroy");
		dismissProgress();
		ActivityRegistry.unregister(context);
		super.onDestroy();
	}

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("mainactivity", "onKeyDown");
		boolean isHandled = false;
		// Back needs two presses: the first shows a short toast and marks the exit as pending, and
		// the second, while still pending, finishes the activity. Repeats from a held key fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (ExitState.isPending()) {
				finish();
			} else {
				ToastUtil.showForDuration(context, context
						.getString(R.string.dialog_client_exit), 500);
				ExitState.setPending(true);
			}
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * onNewIntent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug(logTag, "RESTART THE INTENT");
		// Stored so onResume can tell a redelivered intent from the original one; Android calls
		// onResume after this method, and that is where the flags are acted on.
		newIntent = intent;
		gotoMyDownloads = intent.getBooleanExtra("gotoMyDownedActicity", false);
		Logger.debug("wlf5", "onNewIntent  gotoMyDownedActicity:" + gotoMyDownloads);
		isFromNotification = intent.getBooleanExtra("isFromNotification",
				false);
		if (isFromNotification) {
			fromNotification = true;
		}
		channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"), "");
		opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
		opusName = StringUtils.nullToDefault(intent.getStringExtra("opusName"), "");

		// hasOpus is only ever set here, never cleared, so a detail request still pending from an
		// earlier intent stays pending.
		if (!channelId.equals("") && !opusId.equals("") && !opusName.equals("")) {
			hasOpus = true;
		}
	}

	/**
	 * option select
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuHandler.handle(this, item);
		// Returning true marks every menu item as handled, whatever MenuHandler does with it.
		return true;
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		// Clearing the pending-exit flag means that after the user leaves and returns, the back
		// key again needs two presses to exit.
		ExitState.setPending(false);
		Logger.debug("my2", "mainactivity onresume");
		AppSession.getInstance(this, this);
		super.onResume();

		Intent intent = newIntent != null ? newIntent : getIntent();

		if (hasOpus == true) {
			// The runnables are posted rather than run directly so they execute after onResume
			// returns; they are queued in the order detail, notification, downloads.
			handler.post(new OpenDetailRunnable(this));
		}
		if (fromNotification) {
			handler.post(new OpenFromNotificationRunnable(this));
		}

		Logger.debug("wlf5", "onresume gotoMyDownedActicity:" + gotoMyDownloads);
		if (gotoMyDownloads) {
			Logger.debug("wlf5", "gotoMyDownedActicity");
			handler.post(new OpenMyDownloadsRunnable(this));
		}
		Logger.debug("wlf5", "onresume  end--------- gotoMyDownedActicity:"
				+ gotoMyDownloads);
	}

	@Override
	protected void onStart() {
		// The receiver stays registered only while the activity is started; onStop unregisters it,
		// and that pairing must stay balanced or unregisterReceiver throws.
		this.registerReceiver(sdReceiver, mediaFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(sdReceiver);
		Logger.debug("TAG", "stop RegisterBroadCast");
		super.onStop();
	}
}
