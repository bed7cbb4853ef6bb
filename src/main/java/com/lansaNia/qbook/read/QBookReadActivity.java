/*
 * Shows one chapter of a picture book as a scrolling list of page entries, with a slide-out
 * chapter directory on the left. onCreate reads the intent extras and calls loadChapter, which
 * asks AuthManager for the chapter, or for the next or previous one. The authListener callback
 * fills playerData through initPlayerData, which fetches the chapter list and starts
 * PageFileLoader; onImageLoaded then calls loadChapters to parse page names into entries and bind
 * a ContentAdapter. The handler built in the constructor is shared by the clock thread, auth
 * callbacks and delayed tasks, and its message codes 1 to 8 drive toasts, redraws, the clock, exit
 * and the reload view. Flags such as loadingNext, loadingPrevious, reportOpened, reportClosed and
 * exiting tie these asynchronous steps together; exitReader saves progress, deletes the cache and
 * finishes.
 */
package com.lansaNia.qbook.read;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.store.ChannelStore;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.business.plugin.AuthManager;
import com.melvenia.business.plugin.AuthManager.AuthListener;
import com.melvenia.business.plugin.AuthManager.AuthListener.AuthErrorType;
import com.melvenia.business.plugin.AuthManager.AuthState;
import com.melvenia.common.ChannelType;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.type.DialogType;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.framwork.util.PageStatHelper;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.util.ThemeManager;
import com.brinevik.plugin.model.OpusInfo;
import com.brinevik.plugin.view.AuthDialog;
import com.lansaNia.qbook.adapter.ContentAdapter;
import com.lansaNia.qbook.adapter.DirectoryAdapter;
import com.lansaNia.qbook.constant.ReadTheme;
import com.lansaNia.qbook.bridge.QbookRegistry;
import com.lansaNia.qbook.core.ReadCallback;
import com.lansaNia.qbook.core.ReadEventListener;
import com.lansaNia.qbook.core.ReadManager;
import com.lansaNia.qbook.core.ReadProgressListener;
import com.lansaNia.qbook.listener.SlideStateListener;
import com.lansaNia.qbook.core.ThemeDrawerListener;
import com.lansaNia.qbook.entity.ImageEntity;
import com.lansaNia.qbook.entity.PageEntry;
import com.lansaNia.qbook.bean.QbookItem;
import com.lansaNia.qbook.entity.ReadState;
import com.lansaNia.qbook.loader.ImageLoadListener;
import com.lansaNia.qbook.loader.ImageLoader;
import com.lansaNia.qbook.loader.PageFileLoader;
import com.lansaNia.qbook.util.AnimationUtil;
import com.lansaNia.qbook.reader.BookmarkTask;
import com.lansaNia.qbook.reader.ChapterListTask;
import com.lansaNia.qbook.reader.PageLoader;
import com.lansaNia.qbook.reader.ReadController;
import com.lansaNia.qbook.reader.ReaderSettings;
import com.lansaNia.qbook.storage.CacheDirs;
import com.lansaNia.qbook.view.SettingsPopup;
import com.lansaNia.qbook.view.SilidingHorizontalScrollView;
import com.lansaNia.qbook.view.XListView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 绘本阅读界面
 * 
 */
public class QBookReadActivity extends BaseActivity implements
		View.OnClickListener, ReadEventListener, ReadCallback,
		SlideStateListener, ReadProgressListener, ImageLoadListener,
		SilidingHorizontalScrollView.OnContentShowListener, XListView.PullListener {

	/**
	 * Static, so it is shared by every instance; openChapterAt and the next/previous loaders set
	 * it to the opposite of UserSession offline mode.
	 */
	public static boolean needLogin = true;

	/**
	 * Mode values for ItemClickHandler: this one routes a click to openEntryAt, TYPE_DIRECTORY
	 * routes it to openChapterAt.
	 */
	private final int TYPE_CONTENT_LIST = 0;

	private final int TYPE_DIRECTORY = 1;
	SettingsPopup settingPopup;

	/**
	 * 顶部菜单
	 */
	private RelativeLayout titleLayout;

	private RelativeLayout parentLayout;

	/**
	 * 底部菜单
	 */
	private LinearLayout bottomLayout;

	private RelativeLayout titleProgressLayout;

	private TextView contentTitleText;

	private TextView progressText;

	private ImageView batteryImage;

	private TextView timeText;

	private Button textSizeButton;

	private View bookmarkButton;

	/**
	 * 内容列表
	 */
	private XListView contentList;

	private TextView titleText;

	private ImageView dirImage;

	private ImageView nightImage;

	private ImageView settingImage;

	boolean firstLoad = true;

	/**
	 * Copied from playerData in initPlayerData. playerOpusId keys the chapter-list request and
	 * playerContentId marks the current chapter in the directory.
	 */
	private String playerOpusId = "";

	private String playerOpusName = "";

	private String playerContentId = "";

	/**
	 * 起始展示位置索引
	 */
	private int scrollPos = 0;
	/**
	 * 起始展示位置距离顶部的偏移量
	 */
	private int scrollTop = 0;
	
	/**
	 * Kept as a float so that the division in updateProgress is done in floating point.
	 */
	private float lastVisible = 0;

	/**
	 * 内容面板的Adapter
	 */
	private ContentAdapter readAdapter;

	/**
	 * 左侧目录的Adapter
	 */
	private DirectoryAdapter directoryAdapter;

	/**
	 * 阅读界面侧滑布局
	 */
	private SilidingHorizontalScrollView slidingView;
	/**
	 * 左侧菜单
	 */
	public LinearLayout leftMenuLayout;

	private ViewGroup waitProgressView;
	private LinearLayout reloadLayout;

	private RelativeLayout outLayout;
	private ListView directoryList;
	private ViewGroup waitLayout;
	private View reloadView;
	/**
	 * 右侧的阅读面板
	 */
	private View detailView;
	/**
	 * 绘本播放器数据
	 */
	private ReadState playerData = new ReadState();

	/**
	 * Created in onCreate. It supplies the current page to loadChapters and pauses or resumes
	 * preloading as the menu is shown or hidden.
	 */
	private ReadController pageController;
	/**
	 * 动画时长
	 */
	private int animDuration = 200;

	/**
	 * Built by initAnimations before any view exists; toggleMenu and showSettings reuse the same
	 * instances.
	 */
	private Animation topInAnim, topOutAnim, bottomInAnim, bottomOutAnim;
	private Context context;
	private Activity activity;

	/**
	 * Parses the loaded chapter file into pageNames and then entries; onTextSizeChanged re-parses
	 * entries from the same pageNames.
	 */
	private PageLoader pageLoader;
	private ArrayList<PageEntry> entries;
	private ArrayList<String> pageNames;
	/**
	 * Assigned from info.isOnline in initPlayerData. When true, openFile hands filePath to
	 * PageFileLoader without checking the file, and saveReadProgress records online as 1.
	 */
	private boolean isOffline = true;
	private BookmarkTask bookmarkTask;
	private ChapterListTask chapterTask;

	private int pendingMode = 0;

	private int savedIndex = 0;

	/**
	 * Null until onChaptersLoaded receives a non-empty list. findNeighborId, needsDownload,
	 * isChapterFree and selectChapter search it by content id.
	 */
	private ArrayList<QbookItem> chapters;

	/**
	 * Drawables keyed by their resource id, filled once in initDrawables and cleared in
	 * clearBackgrounds.
	 */
	private HashMap<Integer, Object> drawableCache;

	/**
	 * The sticky battery intent returned by registerReceiver; exitReader unregisters the receiver
	 * only when this is non-null.
	 */
	private Intent batteryIntent;
	private Button refreshButton;

	private ImageView closeImage;

	private RelativeLayout updateLayout;

	private ViewGroup progressWait;

	private int quality;

	/**
	 * When non-empty, loadChapterByBusiness uses the loadContent overload that takes a mark.
	 * openFile clears it, so later reloads use the plain form.
	 */
	private String markValue = "";

	private int channelId;

	private String opusId;

	private String contentId;

	private TextView waitText;

	/**
	 * 1 or 0 from the isOnline of the last accepted OpusInfo. A 0 followed by an online result on
	 * next/previous makes showOfflineDialog interrupt the load.
	 */
	private int onlineFlag;

	private int pendingState = 0;

	private ConfirmDialog confirmDialog = null;

	private boolean freeFlag = false;

	/**
	 * Tells onDownloadDone what to do after a login: 0 re-fetches the directory, 1 adds a
	 * bookmark.
	 */
	private int pendingAction = 0;

	/**
	 * 翻页时保留的高度
	 */
	private int lineUnit = 53;
	/**
	 * Parsed from Build.VERSION.SDK in initPlayerData. Volume-key paging needs a value above 7, so
	 * it stays off until the first content info arrives.
	 */
	int sdkVersion = 7;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 800;
	
	/**
	 * Per-load flags reset by loadChapter. reportOpened gates reportClose, reportClosed suppresses
	 * reportOpen, and loadingNext/loadingPrevious choose the AuthManager call.
	 */
	private boolean authorized = false;
	private boolean reportOpened = false;
	private boolean reportClosed = false;
	private boolean loadingNext = false;
	private boolean loadingPrevious = false;

	/**
	 * Created in the constructor, so it already exists when onCreate passes it to PageLoader and
	 * when the clock thread starts.
	 */
	private Handler handler;

	/**
	 * Keeps its last value when totalCount is still zero, so the progress text does not fall back
	 * to 0.
	 */
	float progressRatio = 0;

	private BroadcastReceiver batteryReceiver;

	private CompoundButton.OnCheckedChangeListener checkListener;

	/**
	 * Set false for 3 s by onClick cases that end in break; while false, toggleMenu(false) does
	 * nothing.
	 */
	private boolean menuEnabled = true;

	private AuthListener authListener;

	private OpusInfo opusInfo;

	/**
	 * Float for the same reason as lastVisible; it keeps the last non-zero adapter count.
	 */
	private float totalCount = 0;

	// 内容加载
	private final int typeNone = 0;
	private final int typeNext = 1;
	private final int typePrevious = 2;
	private final int typeRefresh = 3;
	private final int typeBookmark = 5;

	@Override
	public void onCreate(Bundle _savedInstanceStated) {
		super.onCreate(_savedInstanceStated);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		activity = this;

		// Animations are created first because the views built below reference them when menus
		// open.
		initAnimations();
		// Routes the hardware volume keys to the voice-call stream; onKeyDown consumes volume
		// up/down for paging anyway.
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		ReaderSettings.setContext(this);
		ReaderSettings.load();
		ReadManager.register(this);
		setContentView(R.layout.read_detail_siliding);
		initDrawables();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			readArguments(bundle);
		}
		// initViews must run before loadChapter, which writes to waitText, progressWait and
		// reloadLayout.
		initViews();
		initLayoutParams();
		// Registering for ACTION_BATTERY_CHANGED returns the current sticky intent, and the
		// receiver updates the battery icon from then on.
		batteryIntent = registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		pageController = new ReadController(context, this, this);
		pageLoader = new PageLoader(handler);
		// Posts message 5 every second so the clock text stays current.
		new RefreshTickThread().start();
		loadChapter();
	}

	/**
	 * Missing extras fall back to channelId 2 and quality 1; opusId, contentId and markValue
	 * become null when absent.
	 */
	private void readArguments(Bundle bundle) {
		channelId = bundle.getInt("channelId", 2);
		opusId = bundle.getString("opusId");
		contentId = bundle.getString("contentId");
		quality = bundle.getInt("quality", 1);
		markValue = bundle.getString("markValue");
	}

	/**
	 * Clears the per-load auth and report flags first. The wait text changes only for next or
	 * previous loads; otherwise the current text is kept.
	 */
	public void loadChapter() {
		authorized = false;
		reportOpened = false;
		reportClosed = false;
		if (loadingNext) {
			waitText.setText(getResources().getString(
					R.string.txt_loading_qbook_next));
		} else if (loadingPrevious) {
			waitText.setText(getResources().getString(
					R.string.txt_loading_qbook_last));
		}
		progressWait.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);

		// The listener is installed before each request so the results of this load reach this
		// activity's authListener.
		AuthManager.getInstance().setAuthListener(activity,
				authListener);
		// loadingNext takes precedence over loadingPrevious. Both pass the current contentId, and
		// AuthManager resolves the neighbour from it.
		if (loadingNext) {
			AuthManager.getInstance().loadNext(
					channelId, opusId,
					contentId, false);
		} else if (loadingPrevious) {
			AuthManager.getInstance().loadPrevious(
					channelId, opusId,
					contentId, false);
		} else {
			loadChapterByBusiness(channelId, opusId, contentId,
					quality, markValue);
		}
	}

	private void loadChapterByBusiness(int channelId,
			String opusId, String contentId, int quality,
			String markValue) {
		// TextUtils.isEmpty treats null and "" alike, so a missing markValue extra also takes the
		// plain overload.
		if (!TextUtils.isEmpty(markValue)) {
			AuthManager.getInstance()
					.loadContent(channelId, opusId, contentId, quality,
							markValue, false);
		} else {
			AuthManager.getInstance().loadContent(channelId,
					opusId, contentId, quality, false);
		}
	}

	/**
	 * Runs on every accepted OpusInfo; it copies ids, names and paths into playerData, restores
	 * the scroll position and then starts both the chapter-list fetch and the page-file load.
	 */
	private void initPlayerData(OpusInfo info,
			String opusId, String contentId, String url, int quality) {
		Logger.info("QbookPlayer",
				"初始化绘本播放器数据");
		playerData.setOpusId(info.opusId);
		playerData.setOpusName(info.opusName);
		playerData.setContentId(info.contentId);
		playerData.setContentName(info.contentName);
		playerData.setNextContentId(info.nextContentId);
		playerData.setPreviousContentId(info.prevContentId);
		// info.current has the form written by saveReadProgress, percent&pos&top. For example
		// "45.0&12&-30" restores position 12 with top offset -30. Any other part count restores to
		// 0,0, and a non-numeric part makes parseInt throw NumberFormatException.
		if (!NumberFormatter.isEmpty(info.current)) {
			String[] progressParts = info.current.split("&");
			if (progressParts.length == 3) {
				int pos = Integer.parseInt(progressParts[1]);
				int top = Integer.parseInt(progressParts[2]);
				playerData.setScrollPos(pos);
				playerData.setScrollTop(top);
			} else {
				playerData.setScrollPos(0);
				playerData.setScrollTop(0);
			}
		} else {
			playerData.setScrollPos(0);
			playerData.setScrollTop(0);
		}
		// An empty url keeps whatever filePath playerData already held.
		if (!NumberFormatter.isEmpty(info.url)) {
			playerData.setFilePath(info.url);
		}
		playerData.setLastIndexId(info.sumCount);
		playerData.setIsFree(String.valueOf(info.isFree));

		playerOpusId = playerData.getOpusId();
		playerOpusName = playerData.getOpusName();
		playerContentId = playerData.getContentId();
		this.contentId = playerData.getContentId();
		isOffline = info.isOnline;
		// Widths under 320 are treated as 800. lineUnit is a tenth of the width below 800 and a
		// twentieth otherwise: 480 gives 48, 1080 gives 54, and 240 becomes 800, giving 40.
		screenWidth = NumberFormatter.getScreenWidth(context);
		if (screenWidth < 320) {
			screenWidth = 800;
		}
		if (screenWidth < 800) {
			lineUnit = screenWidth / 10;
		} else {
			lineUnit = screenWidth / 20;
		}
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);

		// Both calls start asynchronous work. Their results arrive later in onChaptersLoaded and
		// onImageLoaded.
		fetchChapterList(false);
		openFile();
	}

	/**
	 * Preloads the moon, sun and three bulb selectors into drawableCache under their own resource
	 * ids.
	 */
	private void initDrawables() {
		drawableCache = new HashMap<Integer, Object>();
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.detail_moon_selector);
		drawableCache.put(R.drawable.detail_moon_selector, drawable);

		drawable = context.getResources().getDrawable(
				R.drawable.detail_sun_selector);
		drawableCache.put(R.drawable.detail_sun_selector, drawable);

		drawable = context.getResources().getDrawable(
				R.drawable.detail_bulb_mid_selector);
		drawableCache.put(R.drawable.detail_bulb_mid_selector, drawable);

		drawable = context.getResources().getDrawable(
				R.drawable.detail_bulb_selector);
		drawableCache.put(R.drawable.detail_bulb_selector, drawable);

		drawable = context.getResources().getDrawable(
				R.drawable.detail_bulb_low_selector);
		drawableCache.put(R.drawable.detail_bulb_low_selector, drawable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are keyed by "qbookread", and onPause uses the same key to close the
		// matching interval.
		PageStatHelper.onResume(this, "qbookread");
		CmdmApplication.getInstance().setCurrentActivityContext(context);
	}

	@Override
	protected void onPause() {
		CmdmApplication.getInstance().setCurrentActivityContext(null);
		PageStatHelper.onPause(this, "qbookread");
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			PageStatHelper.onTouch();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Reads the new extras; without extras the fields already held are reloaded.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			readArguments(bundle);
		}
		releaseMemory();
		// Only shows or hides the refresh button according to offline mode.
		updateBrightnessAndBar();
		loadChapter();
	}

	/**
	 * 更新刷新按钮的显示
	 */
	private void updateBrightnessAndBar() {
		if (UserSession.isOfflineMode()) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成动画实例
	 */
	private void initAnimations() {
		// 初始化动画
		topInAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		// topInAnim moves from one own height above (y -1) to rest. topOutAnim reverses it, and
		// the bottom pair use +1 so they enter and leave downward. All of them last animDuration
		// ms.
		topInAnim.setDuration(animDuration);

		topOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		topOutAnim.setDuration(animDuration);

		bottomInAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		bottomInAnim.setDuration(animDuration);

		bottomOutAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		bottomOutAnim.setDuration(animDuration);
	}

	@Override
	protected void onDestroy() {
		if (!exiting) {
			exiting = true;
			try {
				unregisterReceiver(batteryReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 退出绘本界面
	 */
	public void exitReader() {
		// Cleanup order matters. Setting exiting stops the clock thread and makes later load
		// callbacks no-ops. Progress is saved while contentList still reflects the page, and only
		// then are the cache, backgrounds and adapter released.
		if (batteryIntent != null) {
			try {
				unregisterReceiver(batteryReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		exiting = true;
		saveReadProgress();
		clearCache();
		clearBackgrounds();
		releaseMemory();
		ReaderSettings.setContext(null);
		ReaderSettings.setOwner(null);
		System.gc();
		reportClosed = false;
		// reportClose sends endRead only if a chapter was opened through onImageLoaded in this
		// load.
		reportClose();
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingView.isAtStart) {
				slidingView.toggle();
			} else {
				if (readAdapter != null) {
					readAdapter.setExiting(true);
				}
				exitReader();
			}
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// While progressWait is visible (not GONE), the key is consumed and the menu is left
			// alone.
			if (progressWait.getVisibility() != View.GONE) {
				return true;
			}
			if (slidingView != null && !slidingView.isAtStart) {
				if (titleLayout != null
						&& titleLayout.getVisibility() == View.VISIBLE) {
					toggleMenu(false);
				} else {
					toggleMenu(true);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (slidingView != null && !slidingView.isAtStart
					&& sdkVersion > 7 && contentList != null) {
				if (contentList.reachedTop) {
					loadPreviousChapter();
					return true;
				}
				// Scrolls by one list height minus lineUnit so lineUnit pixels of the previous
				// screen stay visible. A 1200 px list with lineUnit 54 moves 1146 px.
				contentList.smoothScrollBy(-(contentList.getHeight() - lineUnit), 0);
			}
			// Returning true swallows volume keys even when no paging happens, so the volume never
			// changes here.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (!slidingView.isAtStart && sdkVersion > 7 && contentList != null) {
				if (contentList.reachedBottom) {
					loadNextChapter();
					return true;
				}
				contentList.smoothScrollBy(contentList.getHeight() - lineUnit, 0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 记录阅读进度
	 */
	private void saveReadProgress() {
		if (QbookRegistry.getInstance() == null || contentList == null
				|| playerData == null) {
			return;
		}

		scrollPos = contentList.getFirstVisiblePosition();
		// scrollTop is refreshed only after pages were parsed; otherwise the previous value is
		// saved.
		if (pageNames != null) {
			View v = contentList.getChildAt(0);
			scrollTop = (v == null) ? 0 : v.getTop();
		}
		String current = progressPercent + "&" + scrollPos + "&" + scrollTop;
		// Maps isOffline true to 1; initPlayerData sets that field from info.isOnline.
		int online = isOffline ? 1 : 0;
		QbookRegistry.getInstance().saveReadRecord(ChannelType.QBOOK.toInt(),
				playerData.getOpusId(), playerData.getContentId(),
				playerData.getContentName(), current, online,
				playerData.getLastIndexId(),
				playerData.getLastContentName(), playerData.getFilePath(),
				playerData.getIsFree(), playerData.getNextContentId());
	}

	/**
	 * 释放内存
	 */
	private void releaseMemory() {
		ImageLoader.release();
		System.gc();
	}

	/**
	 * 释放Adapter
	 */
	private void releaseAdapter() {
		if (readAdapter != null) {
			readAdapter.release();
			readAdapter = null;
		}
	}

	/**
	 * 清除背景图引用
	 */
	@SuppressWarnings("deprecation")
	private void clearBackgrounds() {
		if (titleLayout != null && titleLayout.getBackground() != null) {
			titleLayout.getBackground().setCallback(null);
		}

		if (parentLayout != null && parentLayout.getBackground() != null) {
			parentLayout.getBackground().setCallback(null);
		}

		if (bottomLayout != null && bottomLayout.getBackground() != null) {
			bottomLayout.getBackground().setCallback(null);
		}

		if (titleProgressLayout != null
				&& titleProgressLayout.getBackground() != null) {
			titleProgressLayout.getBackground().setCallback(null);
		}

		if (batteryImage != null && batteryImage.getBackground() != null) {
			batteryImage.getDrawable().setCallback(null);
		}

		if (bookmarkButton != null && bookmarkButton.getBackground() != null) {
			bookmarkButton.getBackground().setCallback(null);
		}

		if (textSizeButton != null && textSizeButton.getBackground() != null) {
			textSizeButton.getBackground().setCallback(null);
		}

		if (drawableCache != null && drawableCache.size() > 0) {
			drawableCache.clear();
		}

		releaseAdapter();
	}

	/**
	 * Deletes every file under CacheDirs.getCacheRoot() and the root folder itself.
	 */
	private void clearCache() {
		File cacheDir = new File(CacheDirs.getCacheRoot());
		if (cacheDir.exists()) {
			deleteRecursive(cacheDir);
		}
	}

	/**
	 * Depth-first deletion: children go before their folder. listFiles returns null on an I/O
	 * error, and then only a delete of the folder itself is attempted. Results of delete are
	 * ignored.
	 */
	private void deleteRecursive(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				file.delete();
				return;
			}
			for (File child : children) {
				deleteRecursive(child);
			}
			file.delete();
		}
	}

	/**
	 * 显隐菜单
	 * 
	 * @param isChecked
	 */
	private void toggleMenu(boolean isChecked) {
		if (isChecked && titleLayout != null) {
			// 显示菜单时去除预加载
			pageController.pausePreload();
			titleLayout.startAnimation(topInAnim);
			bottomLayout.startAnimation(bottomInAnim);
			titleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else if (menuEnabled && topOutAnim != null && titleLayout != null) {
			titleLayout.startAnimation(topOutAnim);
			bottomLayout.startAnimation(bottomOutAnim);
			titleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			// 隐藏菜单时恢复预加载
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pageController != null) {
						pageController.resumePreload();
					}
				}
			}, 200l);
		}
	}

	/**
	 * 发送重绘消息
	 */
	private void sendReloadMessage() {
		// Message 3 makes the handler call refreshReader on its own thread.
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	/**
	 * Finds the views in the activity layout and in detailView, wires the listeners, and hands
	 * detailView to slidingView as the right-hand panel.
	 */
	private void initViews() {
		progressWait = (ViewGroup) findViewById(R.id.rlProgressWait);
		waitText = (TextView) progressWait.findViewById(R.id.wait_img);
		progressWait.setVisibility(View.VISIBLE);
		slidingView = (SilidingHorizontalScrollView) findViewById(R.id.myScrollView);

		// detailView is inflated without attaching; addChildViews later places it in slidingView,
		// so its children are looked up on detailView rather than on the activity.
		detailView = LayoutInflater.from(this).inflate(
				R.layout.read_detail, slidingView, false);
		waitProgressView = (ViewGroup) detailView
				.findViewById(R.id.rlProgressWait);
		reloadLayout = (LinearLayout) detailView
				.findViewById(R.id.reload_layout);
		reloadLayout.setOnClickListener(this);

		slidingView.scrollMode = 1;
		leftMenuLayout = (LinearLayout) findViewById(R.id.main_leftmenu);
		leftMenuLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.reflesh);
		if (UserSession.isOfflineMode()) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
		refreshButton.setOnClickListener(this);
		outLayout = (RelativeLayout) findViewById(R.id.layout_out);
		directoryList = (ListView) findViewById(R.id.dir_listview);
		waitLayout = (ViewGroup) findViewById(R.id.layout_wait);
		reloadView = findViewById(R.id.layout_reload);
		directoryList.setOnItemClickListener(new ItemClickHandler(TYPE_DIRECTORY));

		titleLayout = (RelativeLayout) detailView.findViewById(R.id.layout_title);
		parentLayout = (RelativeLayout) detailView.findViewById(R.id.layout_parent);
		bottomLayout = (LinearLayout) detailView.findViewById(R.id.layout_bottom);
		titleProgressLayout = (RelativeLayout) detailView
				.findViewById(R.id.layout_title_progress);
		contentTitleText = (TextView) detailView.findViewById(R.id.txt_content_title);
		progressText = (TextView) detailView.findViewById(R.id.txt_content_progress);
		batteryImage = (ImageView) detailView.findViewById(R.id.battery);
		timeText = (TextView) detailView.findViewById(R.id.time);
		// "hh:mm" is a 12-hour clock without AM/PM; message 5 refreshes it every second.
		CharSequence s = DateFormat.format("hh:mm", System.currentTimeMillis());
		timeText.setText(s);
		textSizeButton = (Button) detailView.findViewById(R.id.text_size);
		bookmarkButton = detailView.findViewById(R.id.btn_bookmark);
		contentList = (XListView) detailView.findViewById(R.id.listview);
		contentList.setScrollView(slidingView);

		contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Flinging pauses page-file loading and coming to rest resumes it; touch scrolling
				// leaves the loader as it is.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					PageFileLoader.getInstance().pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					PageFileLoader.getInstance().resume();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		titleText = (TextView) detailView.findViewById(R.id.txt_title);
		dirImage = (ImageView) detailView.findViewById(R.id.img_dir);
		nightImage = (ImageView) detailView.findViewById(R.id.img_night);
		settingImage = (ImageView) detailView.findViewById(R.id.img_setting);
		// Needs parentLayout, nightImage and the text views found above; loadChapters calls it
		// again once an adapter exists.
		applyTheme();

		titleText.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);
		contentList.setXListViewListener(this);
		dirImage.setOnClickListener(this);
		nightImage.setOnClickListener(this);
		settingImage.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		titleProgressLayout.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		View bgView = new View(this);
		bgView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.read_dir_uplayer_bg));
		slidingView
				.addChildViews(
						new View[] { bgView, detailView },
						new ThemeDrawerListener(),
						leftMenuLayout, this,true, this);
		// The static flag turns dragging off for every SilidingHorizontalScrollView, not only this
		// one.
		SilidingHorizontalScrollView.dragEnabled = false;
		contentList.setPullLoadEnable(true);
		contentList.setOnItemClickListener(new ItemClickHandler(TYPE_CONTENT_LIST));
		updateLayout = (RelativeLayout) findViewById(R.id.update);
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化布局参数
	 */
	private void initLayoutParams() {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		int height = NumberFormatter.getStatusBarHeight();
		params.setMargins(0, height, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
		titleLayout.setLayoutParams(layoutParams);

		ViewGroup.MarginLayoutParams outParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
		outParams.rightMargin = 70;
		waitLayout.setLayoutParams(new LinearLayout.LayoutParams(outParams));
		reloadView.setLayoutParams(new LinearLayout.LayoutParams(outParams));
	}

	/**
	 * 装载章节文件
	 * 
	 * @param path
	 */
	@TargetApi(21)
	private void loadChapters(String path) {
		// exiting is checked again after parsing because the reader may be closed while the file
		// is read.
		if (exiting) {
			return;
		}
		if (playerData == null) {
			return;
		}
		if (titleText != null) {
			titleText.setText(playerData.getOpusName());
		}

		if (pageLoader == null) {
			pageLoader = new PageLoader(handler);
		}
		pageNames = pageLoader.readPageNames(path);
		entries = pageLoader.parseEntries(pageNames);
		if (contentTitleText != null) {
			contentTitleText.setText(playerData.getContentName());
		}

		readAdapter = new ContentAdapter(this, this, entries, this);
		scrollPos = playerData.getScrollPos();
		scrollTop = playerData.getScrollTop();
		if (contentList != null) {
			if (exiting) {
				return;
			}
			contentList.setAdapter(readAdapter);
			// reachedTop starts true only when restoring to the very start, so the first volume-up
			// there goes straight to the previous chapter.
			contentList.reachedBottom = false;
			contentList.reachedTop = false;
			if (scrollPos == 0 && scrollTop == 0) {
				contentList.reachedTop = true;
			}
			contentList.setSelectionFromTop(scrollPos, scrollTop);
			contentList.refreshState();
		}
		applyTheme();
		int page = pageController.getCurrentPage();
		openEntryAt(page);

		// The redraw is delayed by animDuration so updateProgress reads positions after the list
		// has laid out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendReloadMessage();
			}
		}, animDuration);
	}

	/**
	 * 跳转至顺序绘本对应页码
	 * 
	 * @param pageNo
	 */
	private void openEntryAt(int pageNo) {

		if (entries == null || entries.size() <= 0) {
			return;
		}
		// While the directory side is showing, a tap only slides it closed.
		if (slidingView != null && slidingView.isAtStart) {
			slidingView.toggle();
		} else {
			if (pageNo <= entries.size()) {
				PageEntry entry = null;
				if (pageNo > 0) {
					entry = entries.get(pageNo - 1);
				} else {
					entry = entries.get(pageNo);
				}

				// A ready image page opens ImageShowActivity with its ImageEntity and hides the
				// menu; any other tap toggles the menu.
				if (entry != null && entry.isImagePage() && entry.isImageReady()) {
					ImageEntity ie = entry.getImageEntity();
					Intent intent = new Intent(context,
							ImageShowActivity.class);
					intent.putExtra("imageEntity", ie);
					AnimationUtil.startActivity(activity, intent, ie.getAnimation());
					if (titleLayout.getVisibility() == View.VISIBLE) {
						toggleMenu(false);
					}
				} else {
					if (titleLayout.getVisibility() == View.VISIBLE) {
						toggleMenu(false);
					} else {
						toggleMenu(true);
					}
				}
			}
		}
	}

	/**
	 * 章节菜单
	 * 
	 * @param index
	 */
	private void openChapterAt(int index) {
		if (chapters == null || chapters.size() <= index
				|| chapters.get(index) == null) {
			return;
		}
		slidingView.toggle();
		if (QbookRegistry.getInstance() == null) {
			return;
		}

		QbookItem chapter = chapters.get(index);
		if (chapter == null) {
			return;
		}
		freeFlag = chapter.getFeeType() == 1;
		needLogin = UserSession.isOfflineMode() ? false : true;
		reportClosed = false;
		reportClose();
		contentId = chapter.getContentId();
		loadChapter();
	}

	/**
	 * Set by exitReader or onDestroy. It is read by the clock thread, loadChapters, onImageLoaded
	 * and onChaptersLoaded to stop work during shutdown.
	 */
	private boolean exiting = false;
	/**
	 * 监听器主要涉及的控件的交互
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_dir:
			slidingView.toggle();
			break;
		case R.id.img_night:
			if (ThemeManager.isNightModeEnabled()) {
				ThemeManager.setTheme(ReadTheme.NIGHT_MODE.toInt());
			} else {
				ThemeManager.setTheme(ReadTheme.DEFAUL.toInt());
			}
			applyTheme();
			break;
		case R.id.img_setting:
			showSettings();
			break;
		case R.id.txt_title:
			exitReader();
			break;

		case R.id.btn_bookmark:
			// Without a login, the bookmark waits: pendingAction 1 makes onDownloadDone add it
			// after login succeeds.
			if (!UserSession.isLoggedIn()) {
				if (QbookRegistry.loginHelper != null) {
					pendingAction = 1;
					QbookRegistry.loginHelper.login(false);
				}
			} else {
				addBookmark();

			}
			break;
		case R.id.lefttext:
		case R.id.righttext:
		case R.id.btmtext:

			if (titleLayout.getVisibility() == View.VISIBLE) {
				toggleMenu(false);
			} else {
				toggleMenu(true);
			}
			return;
		case R.id.layout_title_progress:
			if (slidingView != null && slidingView.isAtStart) {
				slidingView.toggle();
			}
			return;
		case R.id.reflesh:
			// Offline mode asks for confirmation before logging in, with pendingAction 0 so a
			// successful login forces a directory refresh. Online mode refreshes directly.
			if (UserSession.isOfflineMode()) {
				final View.OnClickListener oklistener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmDialog != null) {
							confirmDialog.dismiss();
						}
						if (QbookRegistry.loginHelper != null) {
							pendingAction = 0;
							QbookRegistry.loginHelper.login(true);
						}
					}
				};
				final View.OnClickListener cancelListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmDialog != null) {
							confirmDialog.dismiss();
						}
					}
				};
				confirmDialog = new ConfirmDialog(
						context,
						DialogType.CONFIRM,
						"更新目录需联网",
						ResourceUtil.getString(R.string.txt_btn_confirm), oklistener,
						ResourceUtil.getString(R.string.txt_btn_cancel),
						cancelListener);
				confirmDialog.show();
			} else {
				fetchChapterList(true);
			}
			return;
		case R.id.layout_reload:
			reloadChapterList();
			return;
		case R.id.reload_layout:
			loadChapter();
			return;
		}
		menuEnabled = false;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				menuEnabled = true;
			}
		}, 3000L);
	}

	/**
	 * Builds a new popup on each tap, bound to pageController and shown above bottomLayout using
	 * bottomLayout's height.
	 */
	private void showSettings() {
		settingPopup = new SettingsPopup(this, pageController);
		settingPopup.setShowAnimation(bottomInAnim);
		settingPopup.show(bottomLayout, bottomLayout.getHeight());
	}

	/**
	 * Passes progressPercent as it stands at this moment, so the bookmark records the percentage
	 * from the most recent updateProgress.
	 */
	private void addBookmark() {
		bookmarkTask = new BookmarkTask(context, contentList, pageNames,
				playerData, progressPercent);
		bookmarkTask.execute("");
	}

	/**
	 * Hands over the current chapters; the result comes back through onChaptersLoaded.
	 */
	private void fetchChapterList(boolean forseRefresh) {
		chapterTask = new ChapterListTask(context, playerOpusId, this,
				chapters, forseRefresh);
		chapterTask.execute("");
	}

	/**
	 * 字体颜色
	 * 
	 * @param colorResId
	 */
	private void applyTextColor(int colorResId) {
		if (contentTitleText != null) {
			contentTitleText.setTextColor(context.getResources().getColor(colorResId));
		}
		if (progressText != null) {
			progressText.setTextColor(context.getResources()
					.getColor(colorResId));
		}
		if (timeText != null) {
			timeText.setTextColor(context.getResources().getColor(colorResId));
		}
	}

	/**
	 * 刷新部分列表项
	 * 
	 * @param colorResId
	 */
	private void applyHeaderColor(int colorResId) {
		if (readAdapter != null) {
			readAdapter.textColorRes = colorResId;

			readAdapter.notifyDataSetChanged();
			contentList.refreshState();
			contentList.setHeaderViewTextColor(getResources().getColor(
					colorResId));
		}
	}

	/**
	 * 下载页
	 * 
	 * @param url
	 *            地址
	 */
	private void downloadPage(String url) {
		if (!url.equals("")) {
			String strs[] = url.split("\\*");
			if (strs != null && strs.length > 0) {
				String fileName = strs[0].substring(strs[0].indexOf(":") + 1);
				if (fileName != null && !fileName.equals("")) {
					String path = CacheDirs.getChapterDir(
							playerData.getOpusName(),
							playerData.getContentName())
							+ File.separator + fileName;
					PageFileLoader.getInstance().loadImage(parentLayout, path);
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		loadPreviousChapter();
		contentList.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		contentList.stopLoadMore();
		loadNextChapter();
	}

	/**
	 * The neighbour id found here only feeds needsDownload and isChapterFree; loadChapter still
	 * asks AuthManager for the neighbour of the current contentId.
	 */
	private void loadNextChapter() {

		String id = findNeighborId(false);
		needsDownload(id);
		// Progress is saved before any state changes, so the record belongs to the chapter being
		// left.
		saveReadProgress();
		freeFlag = isChapterFree(id);
		needLogin = !UserSession.isOfflineMode();
		reportClosed = false;
		reportClose();
		loadingNext = true;
		loadChapter();
	}

	private void loadPreviousChapter() {

		String id = findNeighborId(true);
		needsDownload(id);
		saveReadProgress();
		freeFlag = isChapterFree(id);
		needLogin = !UserSession.isOfflineMode();
		reportClosed = false;
		reportClose();
		loadingPrevious = true;
		loadChapter();

	}

	/**
	 * Looks up the current content id in chapters and returns its previous or next id, or "" when
	 * the list is null or has no match.
	 */
	private String findNeighborId(boolean previous) {
		if (chapters != null) {
			for (QbookItem c : chapters) {
				if (c != null) {
					if (previous) {
						if (c.getContentId().equals(playerData.getContentId())) {
							return c.getPreviousId();
						}
					} else {
						if (c.getContentId().equals(playerData.getContentId())) {
							return c.getNextId();
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * An id not found in chapters is reported as needing download.
	 */
	private boolean needsDownload(String chapterId) {
		if (chapters != null) {
			for (QbookItem c : chapters) {
				if (c != null) {
					if (c.getContentId().equals(chapterId)) {
						return !c.isDownloaded();
					}
				}
			}
		}
		return true;
	}

	/**
	 * True when the matching chapter's fee type is 1, and also true when the id is not in
	 * chapters.
	 */
	private boolean isChapterFree(String chapterId) {
		if (chapters != null) {
			for (QbookItem c : chapters) {
				if (c != null) {
					if (c.getContentId().equals(chapterId)) {
						return c.getFeeType() == 1;
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onShow() {
		sendReloadMessage();
	}

	/**
	 * 刷新阅读界面
	 */
	private void refreshReader() {
		updateProgress();
		if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
			toggleMenu(false);
		}
	}

	/**
	 * Clears markValue first so any reload skips the mark overload. The file loads through
	 * PageFileLoader into onImageLoaded; a missing file in the else branch reports null at once,
	 * which shows a toast and exits.
	 */
	private void openFile() {
		markValue = "";

		if (isOffline) {
			if (playerData != null) {
				PageFileLoader
						.create(playerData.getFilePath(), true, this).load(
								playerData.getOpusId(),
								playerData.getContentId());
			}
		} else {
			if (playerData != null) {
				String originalPath = playerData.getFilePath();
				File file = new File(originalPath);
				if (!file.exists()) {
					onImageLoaded(null);
				} else {
					PageFileLoader.create(originalPath, false,
							this).load(playerData.getOpusId(),
							playerData.getContentId());
				}
			}
		}
	}

	@Override
	public void onImageLoaded(File file) {

		if (!exiting) {
			if (waitProgressView != null) {
				waitProgressView.setVisibility(View.GONE);
			}

			if (file != null) {
				reportOpen();
				reportOpened = true;
				loadingNext = false;
				loadingPrevious = false;
				loadChapters(file.getPath());
			} else {
				ToastUtil.show(ResourceUtil
						.getString(R.string.qbook_load_fail));
				exitReader();
			}
		}
		progressWait.setVisibility(View.GONE);
	}

	/**
	 * 字体设置:完成内容页字体的切换。
	 */
	@Override
	public void onTextSizeChanged(int size) {
		if (readAdapter != null) {
			if (pageLoader != null) {
				entries = pageLoader.parseEntries(pageNames);
			}
			readAdapter.textSize = size;
			readAdapter.notifyDataSetChanged();
			if (textSizeButton != null && handler != null) {
				textSizeButton.setText(String.valueOf(size));
				textSizeButton.setAnimation(AnimationUtils.loadAnimation(
						context, R.anim.dyeing));
				textSizeButton.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (textSizeButton != null && context != null) {
							textSizeButton.setAnimation(AnimationUtils
									.loadAnimation(context, R.anim.fade));
							textSizeButton.setVisibility(View.GONE);
						}
					}
				}, 3000);
			}

		}
	}

	@Override
	public void onBrightnessChanged(float level) {
		setBrightness(level);
	}

	/**
	 * Sets brightness for this window only; WindowManager treats a negative value as the user's
	 * preferred brightness.
	 */
	private void setBrightness(float brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onReadPositionChanged() {
		updateProgress();
	}

	/**
	 * One-decimal percentage text, or "100.0" at the end. It is "" until the first updateProgress,
	 * and it goes into read records and bookmarks.
	 */
	private String progressPercent = "";

	/**
	 * 更新阅读进度百分比
	 */
	private void updateProgress() {
		if (contentList != null) {
			lastVisible = contentList.getLastVisiblePosition();
			if (readAdapter != null && readAdapter.getCount() > 0) {
				totalCount = readAdapter.getCount();
			}
			if (totalCount > 0 && lastVisible >= 0) {
				progressRatio = (lastVisible / totalCount) * 100.0f;
			}
			if (progressRatio >= 100.0f) {
				progressText.setText("100.0%");
				progressPercent = "100.0";
			} else {
				NumberFormat nf = NumberFormat
						.getNumberInstance(Locale.CHINA);
				nf.setMinimumFractionDigits(1);
				nf.setMaximumFractionDigits(1);
				progressPercent = nf.format(progressRatio);
				progressText.setText(progressPercent + "%");
			}
		}
	}

	@Override
	public void reloadChapterList() {
		reportClosed = true;
		if (chapters == null) {
			if (waitLayout != null) {
				waitLayout.setVisibility(View.VISIBLE);
			}
			if (reloadView != null) {
				reloadView.setVisibility(View.GONE);
			}
			if (directoryList != null) {
				directoryList.setVisibility(View.GONE);
			}
		} else if (chapters != null && chapters.size() < 1) {
			if (waitLayout != null) {
				waitLayout.setVisibility(View.VISIBLE);
			}
			if (reloadView != null) {
				reloadView.setVisibility(View.GONE);
			}
			if (directoryList != null) {
				directoryList.setVisibility(View.GONE);
			}
		}
		fetchChapterList(false);
	}

	/**
	 * 电池
	 * 
	 * @param level
	 */
	private void updateBattery(int level) {
		if (batteryImage != null) {
			if (level < 10) {
				batteryImage.setImageResource(R.drawable.battery_empty);
			} else if ((level >= 10) && (level < 30)) {
				batteryImage.setImageResource(R.drawable.battery_20);
			} else if ((level >= 30) && (level < 50)) {
				batteryImage.setImageResource(R.drawable.battery_40);
			} else if ((level >= 50) && (level < 75)) {
				batteryImage.setImageResource(R.drawable.battery_60);
			} else if ((level >= 75) && (level < 95)) {
				batteryImage.setImageResource(R.drawable.battery_80);
			} else {
				batteryImage.setImageResource(R.drawable.battery_full);
			}

		}
	}

	/**
	 * Sends message 5 once a second and checks exiting only after sending, so it stops within
	 * about one tick of shutdown; an interrupt is printed and the loop continues.
	 */
	private class RefreshTickThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
					if (exiting) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 章节项被点击的监听器
	 * 
	 * 
	 */
	class ItemClickHandler implements AdapterView.OnItemClickListener {
		private int mode;

		public ItemClickHandler(int mode) {
			this.mode = mode;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (mode) {
			case TYPE_CONTENT_LIST:
				openEntryAt(position);
				break;
			case TYPE_DIRECTORY:
				openChapterAt(position);
				break;
			}
		}
	}

	@Override
	public void onChaptersLoaded(ArrayList<QbookItem> chapters) {

		if (!exiting) {
			waitLayout.setVisibility(View.GONE);
			if (chapters != null && chapters.size() > 0) {
				reloadView.setVisibility(View.GONE);
				directoryList.setVisibility(View.VISIBLE);
				this.chapters = chapters;
				waitLayout.setVisibility(View.GONE);
				if (directoryAdapter == null) {
					directoryAdapter = new DirectoryAdapter(context, this.chapters, playerContentId);
					directoryList.setAdapter(directoryAdapter);
				} else {
					directoryAdapter.setData(chapters);
				}
				directoryAdapter.setCurrentContentId(playerContentId);
				directoryAdapter.notifyDataSetChanged();
				selectChapter(playerContentId);

			} else {
				reloadView.setVisibility(View.VISIBLE);
				directoryList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSlideStateChanged(boolean enabled) {
		if (contentList != null) {
			contentList.scrollLocked = enabled;
		}
		if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE
				&& enabled) {
			menuEnabled = true;
			toggleMenu(false);
		}
	}

	/**
	 * Selects the first chapter whose content id matches; chapters must be non-null here.
	 */
	private void selectChapter(String chapterId) {
		int l = chapters.size();
		for (int i = 0; i < l; i++) {
			QbookItem ch = chapters.get(i);
			if (ch != null && ch.getContentId().equals(chapterId)) {
				directoryList.setSelection(i);
				break;
			}
		}
	}

	@Override
	public void onDownloadDone(boolean success) {
		if (pendingAction == 0) {
			if (success) {
				fetchChapterList(true);
			} else {
				ToastUtil.show("目录刷新失败");
			}
		} else if (pendingAction == 1) {
			if (success) {
				addBookmark();
			} else {
				ToastUtil.show("添加书签失败");
			}
		}
	}

	@Override
	public void onThemeChanged() {
		applyTheme();
	}

	/**
	 * Theme modes 1–10 each choose a text color and a large background for parentLayout. Mode 7
	 * sets the night flag false and the others set it true. Any other mode keeps the saved flag
	 * and leaves the background unchanged.
	 */
	private void applyTheme() {
		int color = R.color.qbook_theme_txt_suiyue;
		boolean nightMode = true;
		int mode = ThemeManager.getTheme();
		boolean savedFlag = ThemeManager.isNightModeEnabled();
		switch (mode) {
		case 1:
			color = R.color.qbook_theme_txt_qingxin;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_qingxin_big);
			break;
		case 2:
			color = R.color.qbook_theme_txt_suiyue;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_suiyue_big);
			break;
		case 3:
			color = R.color.qbook_theme_txt_menghuanfen;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_menghuanfeng_big);
			break;
		case 4:
			color = R.color.qbook_theme_txt_aizhizhi;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_aizhizhi_big);
			break;
		case 5:
			color = R.color.qbook_theme_txt_daoxiang;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_daoxiang_big);
			break;
		case 6:
			color = R.color.qbook_theme_txt_yangpizhilian;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_yangpi_big);
			break;
		case 7:
			color = R.color.qbook_theme_txt_heianye;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_anyehei_big);
			nightMode = false;
			break;
		case 8:
			color = R.color.qbook_theme_txt_xiye;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_xiye_big);
			break;
		case 9:
			color = R.color.qbook_theme_txt_shenmizong;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_shenmizong_big);
			break;
		case 10:
			color = R.color.qbook_theme_txt_night_mode;
			parentLayout
					.setBackgroundResource(R.drawable.qbook_theme_night_mode_big);
			break;
		default:
			nightMode = savedFlag;
			break;
		}
		setNightMode(nightMode);
		applyTextColor(color);
		applyHeaderColor(color);
	}

	/**
	 * 昼夜色彩
	 * 
	 * @param flag
	 */
	private void setNightMode(boolean flag) {
		ThemeManager.setNightModeEnabled(flag);
		if (flag) {
			nightImage.setImageResource(R.drawable.ic_night);
		} else {
			nightImage.setImageResource(R.drawable.ic_sun);
		}
	}

	/**
	 * 离线切换到在线时是否弹出提示框
	 * 
	 * @param aState
	 * @param info
	 */
	private boolean showOfflineDialog(AuthState aState,
			OpusInfo info) {
		if (!aState.isNext() && !aState.isPrevious()) {
			return false;
		}
		int newIsOnline = info.isOnline ? 1 : 0;
		if (onlineFlag == 0 && onlineFlag != newIsOnline) {
            String msg = "";
			if (aState.isNext()) {
				msg = ResourceUtil.getString(R.string.qbook_offline_to_online_next_dialog_tip);
            } else {
				msg = ResourceUtil.getString(R.string.qbook_offline_to_online_pre_dialog_tip);
            }
			AuthDialog authDialog = new AuthDialog(context, info, aState, msg, ResourceUtil.getString(R.string.cartoon_cancel_button));
			authDialog.setOnAuthListener(dialogListener);
			authDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * 鉴权完成后的回调
	 */
	private AuthDialog.OnAuthListener dialogListener;

	/**
	 * Builds the listeners and the handler when the object is constructed, so they exist before
	 * onCreate runs.
	 */
	public QBookReadActivity() {
		authListener = new AuthListener() {

			@Override
			public void onOpusInfo(AuthState aState,
					final OpusInfo info) {
				if (info != null) {
					Logger.debug("AuthTask", "获取作品信息成功：" + info.toString());
					if (!showOfflineDialog(aState, info)) {
						opusInfo = info;
						ChannelStore.getInstance().saveHistory(info.channelId + "",
								info.opusId, info.contentId);
						onlineFlag = info.isOnline ? 1 : 0;
						initPlayerData(opusInfo, opusId,
								opusInfo.contentId, opusInfo.url, pendingState);
						AuthManager.getInstance().completeAuth(aState, info);
					}
				}
			}

			@Override
			public void onAuthSuccess(AuthState aState,
					final OpusInfo info) {
				// Only records success; loading continues from onOpusInfo.
				authorized = true;
				Logger.debug("AuthTask", "鉴权成功");
			}

			@Override
			public void onError(AuthState astate,
					AuthErrorType error, String errorMsg) {
				Logger.debug("AuthTask", "error:" + error.name().toString()
						+ " ; errorMsg:" + errorMsg);
				// Order or login cancellation exits quietly through message 7. A URL failure
				// empties the pages and shows the reload view through message 8. Any other error
				// shows a toast and exits.
				if (error == AuthErrorType.OrderCancel
						|| error == AuthErrorType.LoginCancel) {
					handler.sendEmptyMessage(7);
				} else if (error == AuthErrorType.UrlFalied) {
					if (entries != null && readAdapter != null) {
						entries.clear();
						readAdapter.notifyDataSetChanged();
					}
					ToastUtil.show(errorMsg);
					handler.sendEmptyMessage(8);
				} else {
					ToastUtil.show(errorMsg);
					handler.sendEmptyMessage(7);
				}

			}

			@Override
			public void onNoMoreContent(AuthState aState) {
				// Clears only the flag for the direction that ran out; messages 1 and 2 show the
				// matching toast and hide the wait view.
				if (aState.isNext()) {
					loadingNext = false;
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else if (aState.isPrevious()) {
					loadingPrevious = false;
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}

			}

		};
		checkListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					buttonView.getId();
				}
			}
		};
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 没有下一章
				case 1: {
					ResourceUtil.getString(R.string.qbook_no_next);
					// The toast is chosen by isOffline, which initPlayerData fills from
					// info.isOnline.
					ToastUtil.show(isOffline ? ResourceUtil.getString(R.string.qbook_no_next) : ResourceUtil.getString(R.string.qbook_no_next_offline));
					progressWait.setVisibility(View.GONE);
				}
					break;
				// 没有上一章
				case 2:
					ToastUtil.show(ResourceUtil
							.getString(R.string.qbook_no_pre));
					progressWait.setVisibility(View.GONE);
					break;
				case 3:
					refreshReader();
					break;
				case 4:
					if (msg.obj != null) {
						String url = (String) msg.obj;
						downloadPage(url);
					}
					break;
				// 更新时间
				case 5:
					if (timeText != null) {
						CharSequence s = DateFormat.format("hh:mm",
								System.currentTimeMillis());
						timeText.setText(s);
					}
					break;
				case 6:
					if ((Boolean) msg.obj) {
						updateLayout.setVisibility(View.VISIBLE);
					} else {
						updateLayout.setVisibility(View.GONE);
					}
					break;
				case 7:
					exitReader();
					break;
				case 8:
					progressWait.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}

		};

		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// A missing level extra reads as 0, which shows the empty icon.
					int level = intent.getIntExtra("level", 0);
					updateBattery(level);
				}
			}

		};

		// Cancel drops the pending next/previous load and hides the wait view. Confirming repeats
		// the accept steps of onOpusInfo with the authorized info.
		dialogListener = new AuthDialog.OnAuthListener() {

			@Override
			public void onCancel() {
				loadingNext = false;
				loadingPrevious = false;
				progressWait.setVisibility(View.GONE);
			}

			@Override
			public void onAuthorized(AuthState state,
					final OpusInfo info) {
				opusInfo = info;
				ChannelStore.getInstance().saveHistory(info.channelId + "",
						info.opusId, info.contentId);
				onlineFlag = info.isOnline ? 1 : 0;
				initPlayerData(opusInfo, opusId, opusInfo.contentId,
						opusInfo.url, pendingState);
				AuthManager.getInstance().completeAuth(state, info);
			}

		};
	}


	/**
	 * 开始上报
	 */
	private void reportOpen() {
		if (!reportClosed) {
			ChannelStore
					.getInstance().startRead("7",
							playerData.getOpusId(),
							playerData.getContentId());
		}

	}

	/**
	 * 关闭上报
	 */
	private void reportClose() {
		if (reportOpened) {
			ChannelStore
					.getInstance().endRead(context,
							"7",
							playerData.getOpusId(),
							playerData.getContentId(),
							progressText.getText().toString(), "100%",
							isOffline);

		}

	}
}
