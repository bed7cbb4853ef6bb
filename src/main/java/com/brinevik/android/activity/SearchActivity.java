/*
 * Hosts the search screen as an ActivityGroup: a search bar with a channel picker and keyword box
 * on top, and below it a container that holds one embedded child activity at a time. onCreate
 * reads channelId, searchMethod, isHide and keyword from the launching intent. With no keyword it
 * embeds SearchHotkeyActivity; with one it starts a search at once. Each search embeds a
 * SearchPagingActivity under a new local id and destroys the previous one first. Two static fields
 * expose the live instance: handler takes content and detail messages, and currentActivity lets
 * the hotkey list write into searchEditText.
 */
package com.brinevik.android.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.KeywordAdapter;
import com.brinevik.android.helper.ActivityHelper;
import com.brinevik.android.core.StartupTask;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.android.modules.PopupDialog;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends ActivityGroup implements OnClickListener {
	/**
	 * Decor view of the child activity that showActivity last put into contentContainer; onDestroy
	 * removes it from the container.
	 */
	View currentView;
	/**
	 * Static, set in onCreate and onResume and cleared in onDestroy, so getHandler returns the
	 * handler of the most recently resumed SearchActivity, or null once that one is destroyed.
	 */
	private static Handler handler = null;
	private Context context = this;
	private LinearLayout searchLayout;
	private ImageView separatorImage;
	private boolean hideSearchBar = false;
	/**
	 * Comes from the intent's searchMethod extra, default 1, and is passed to the paging child,
	 * which treats 1 as a channel search, 2 as a theme search and 3 as a letter search.
	 */
	private int searchMethod = 1;
	/**
	 * Channel id kept as a string; the channel picker overwrites it and every search sends it on
	 * as the channelId extra.
	 */
	String channelId = String.valueOf(ChannelType.ALL.getId());
	Button channelButton;
	Button contentButton;
	private Button aniButton;
	private Button allButton;
	private Button cartoonButton;
	private Button themeButton;
	private Button originalButton;
	private LinearLayout contentContainer;
	private Button backButton;
	AutoCompleteTextView searchEditText;
	PopupDialog searchDialog;
	private String keyword;
	private KeywordAdapter keywordAdapter;
	private ArrayList searchHistory = new ArrayList();

	private List suggestionList = new ArrayList();
	private TextView titleView = null;
	/**
	 * Gates the automatic search after a channel is picked; it starts true and nothing in this
	 * class changes it.
	 */
	private boolean ready = true;

	protected ProgressBar progressBar = null;
	protected TextView progressMessage = null;

	/**
	 * Set to this in onCreate and onResume and cleared in onDestroy. SearchHotkeyActivity casts it back to SearchActivity to fill
	 * searchEditText, so it must always hold a SearchActivity.
	 */
	public static View.OnClickListener currentActivity = null;

	/**
	 * Runs on the main thread and reacts only to the content-changed and detail-changed message
	 * types; any other what value is ignored.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case AppMessage.APPSTATUS_CONTENTCHANGED:
				// Content changes are forwarded when the message has no content type at all, or
				// when the type equals CONTENTTYPE_NETWORK; any other content type is dropped.
				// m.obj must be a String, because it is cast to the query id.
				if ((m.getData()
						.containsKey(AppMessage.INFO_CONTENT_TYPE) && m
						.getData()
						.getInt(AppMessage.INFO_CONTENT_TYPE) == AppMessage.CONTENTTYPE_NETWORK)
						||
						!(m.getData()
								.containsKey(AppMessage.INFO_CONTENT_TYPE)))
					notifyItem((String) m.obj);
				break;
			case AppMessage.APPSTATUS_DETAILCHANGED:
				loadDetail(m.getData());
				break;
			}
		}

		/**
		 * 前端搜索，首次触发传入的查询ID
		 *
		 * @param queryId
		 */
		private void notifyItem(String queryId) {
		}

		/**
		 * 请求成功，显示数据(由第一列表跳入第二列表)
		 *
		 * @param bundle
		 */
		private void loadDetail(Bundle bundle) {
			// Copies the five bundle strings into a new intent under the same keys and embeds it
			// as the "TDetailActivity" child, which replaces whatever child is showing.
			Intent intent = new Intent();
			String contentId = bundle.getString("contentId");
			String contentName = bundle.getString("contentName");
			String channelId = bundle.getString("channelId");
			String iconURL = bundle.getString("iconURL");
			String theme = bundle.getString("theme");
			intent.putExtra("contentName", contentName);
			intent.putExtra("channelId", channelId);
			intent.putExtra("contentId", contentId);
			intent.putExtra("iconURL", iconURL);
			intent.putExtra("theme", theme);
			showActivity(intent, "TDetailActivity");
		}

	};
	/**
	 * Counts searches and also supplies the suffix of each paging child's id, so the n-th search
	 * runs as "SearchPagingActivity" + n.
	 */
	Integer requestCount = 0;//第几次请求

	/**
	 * 返回Handler
	 */
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Clears the container before adding the new decor view, so only one child view is ever shown;
	 * localId names the child inside the LocalActivityManager.
	 */
	private void showActivity(Intent intent, String localId) {
		Logger.log("my7", "getChildCount-->" + contentContainer.getChildCount());
		contentContainer.removeAllViews();

		Logger.log("my7", "getChildCount-->" + contentContainer.getChildCount());
		currentView = getLocalActivityManager().startActivity(localId, intent).getDecorView();
		contentContainer.addView(currentView);
	}

	/**
	 * 搜索动作
	 *
	 * @param intKeyword
	 * @param intChannelId
	 * @param intSearchMethod
	 * @param pagesize
	 */
	private void startSearch(String intKeyword, String intChannelId,
							 Integer intSearchMethod, Integer pagesize) {
		// Destroys the previous paging child before starting the next one. Example: before the
		// third search requestCount is 2, so "SearchPagingActivity2" is destroyed, the count
		// becomes 3 and "SearchPagingActivity3" starts. The first search has nothing to destroy,
		// because the count is still 0.
		if (requestCount > 0)
			getLocalActivityManager().destroyActivity("SearchPagingActivity" + requestCount.toString(), true);
		requestCount++;//请求次数+1
		Intent intent = new Intent();
		intent.putExtra("keyword", intKeyword);
		intent.putExtra("channelId", intChannelId);
		intent.putExtra("searchMethod", intSearchMethod);
		intent.putExtra("pagesize", pagesize);
		intent.setClass(context, SearchPagingActivity.class);
		Logger.log("my7", requestCount.toString());
		showActivity(intent, "SearchPagingActivity" + requestCount.toString());
		// The keyboard is hidden only for method 1. Theme and letter searches started from the
		// intent leave it as it is.
		if (intSearchMethod == 1)
			hideKeyboard();
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus or the input method is not active.
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					0); // 强制关闭键盘
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchChannelButton:// 搜索类型
				// Despite its name, tenPx holds the full display width. The dialog content is that
				// wide and 20 * 6 = 120 px tall.
				int tenPx = getWindowManager().getDefaultDisplay().getWidth();
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.search_dialog_layout, null);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						tenPx, 20 * 6);
				searchDialog = new PopupDialog(context, -115, -185, R.style.TancStyle, layout, lp);
				searchDialog.show();
				// Dismisses the dialog first, then stores the chosen channel id and shows its name
				// on channelButton. Picking theme disables the search button and does not search.
				// Every other pick enables the button and, while ready is true, performClick runs
				// the searchContentButton branch with the keyword already typed.
				OnClickListener channelSelectListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						searchDialog.dismiss();
						switch (v.getId()) {
							case R.id.searchAll:
								channelId = String.valueOf(ChannelType.ALL.getId());
								channelButton.setText(ChannelType
										.getNameById(channelId));
								contentButton.setEnabled(true);
								if (ready) {
									contentButton.performClick();
								}
								break;
							case R.id.searchCartoon:
								channelId = String.valueOf(ChannelType.CARTOON
										.getId());
								channelButton.setText(ChannelType
										.getNameById(channelId));
								contentButton.setEnabled(true);
								if (ready) {
									contentButton.performClick();
								}
								break;
							case R.id.searchAni:
								channelId = String.valueOf(ChannelType.ANI
										.getId());
								channelButton.setText(ChannelType
										.getNameById(channelId));
								contentButton.setEnabled(true);
								if (ready) {
									contentButton.performClick();
								}
								break;
							case R.id.searchTheme:
								channelId = String.valueOf(ChannelType.THEME
										.getId());
								channelButton.setText(ChannelType
										.getNameById(channelId));
								contentButton.setEnabled(false);
								break;
							case R.id.searchOriginal:
								channelId = String.valueOf(ChannelType.ORIGINAL
										.getId());
								channelButton.setText(ChannelType
										.getNameById(channelId));
								contentButton.setEnabled(true);
								if (ready) {
									contentButton.performClick();
								}
								break;
						}
					}
				};
				// The buttons are looked up in the dialog just created and shown, so each opening
				// of the picker builds a new PopupDialog and binds its listeners again.
				allButton = (Button) searchDialog.findViewById(R.id.searchAll);
				allButton.setOnClickListener(channelSelectListener);

				cartoonButton = (Button) searchDialog.findViewById(R.id.searchCartoon);
				cartoonButton.setOnClickListener(channelSelectListener);

				aniButton = (Button) searchDialog.findViewById(R.id.searchAni);
				aniButton.setOnClickListener(channelSelectListener);

				themeButton = (Button) searchDialog.findViewById(R.id.searchTheme);
				themeButton.setOnClickListener(channelSelectListener);

				originalButton = (Button) searchDialog.findViewById(R.id.searchOriginal);
				originalButton.setOnClickListener(channelSelectListener);
				// Hides the original-channel choice, so only four channels can be picked.
				originalButton.setVisibility(View.GONE);

				break;
			case R.id.searchContentButton:// 搜索
				// The button is disabled while the search is set up and enabled again on both the
				// empty-keyword path and the normal path.
				contentButton.setEnabled(false);
				keyword = searchEditText.getText().toString();
				// Only an exactly empty keyword is rejected with a toast; the text is not trimmed,
				// so a keyword of spaces still searches.
				if (keyword.equals("")) {
					Toast.makeText(context,
							R.string.toast_search_no_searchkey,
							Toast.LENGTH_LONG).show();
					contentButton.setEnabled(true);
					break;
				}
				Logger.log("my7", "load intent  312 ");
				Logger.log("my7", "1、 keyword:" + keyword + " channelId:"
						+ channelId + " intSearchMethod:"
						+ 1 + " pagesize:" + 10);
				// Searches started from the button always use method 1 and page size 10, whatever
				// searchMethod the intent supplied.
				startSearch(keyword, channelId, 1, 10);
				contentButton.setEnabled(true);
				break;
			case R.id.backButton:
				this.finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);

		// Published here and again in onResume, so the newest instance receives messages sent
		// through getHandler.
		handler = uiHandler;

		setContentView(R.layout.search);

		StartupTask startupTask = new StartupTask(this.context);
		startupTask.execute();

		progressBar = (ProgressBar) this.findViewById(R.id.progress_wait);
		progressMessage = (TextView) this
				.findViewById(R.id.progress_waitmsg);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		channelButton = (Button) findViewById(R.id.searchChannelButton);
		channelButton.setOnClickListener(this);
		channelButton
				.setBackgroundResource(R.drawable.search_channel_type);
		contentButton = (Button) findViewById(R.id.searchContentButton);
		contentButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		contentContainer = (LinearLayout) findViewById(R.id.ContentList);

		titleView = (TextView) findViewById(R.id.searchTitle);

		// Two fixed entries seed the autocomplete suggestions shown under the keyword box.
		suggestionList.add("一个人");
		suggestionList.add("一个人的夏天");
		keywordAdapter = new KeywordAdapter(this.context,
				android.R.layout.simple_dropdown_item_1line, suggestionList);
		searchEditText = (AutoCompleteTextView) findViewById(R.id.searchEditText);
		searchEditText.setTextSize(15);
		searchEditText.setAdapter(keywordAdapter);

		currentActivity = this;

		separatorImage = (ImageView) findViewById(R.id.separatorImg);
		Intent intent = getIntent();
		// A missing channelId keeps the field's ALL channel id; a missing keyword becomes "" and a
		// missing searchMethod 1.
		channelId = StringUtils.nullToDefault(
				intent.getStringExtra("channelId"), channelId);
		searchMethod = intent.getIntExtra("searchMethod", 1);
		hideSearchBar = intent.getBooleanExtra("isHide", false);
		keyword = StringUtils.nullToDefault(intent.getStringExtra("keyword"),
				"");

		// With isHide the search bar and its separator are hidden, so only the embedded child is
		// visible.
		if (hideSearchBar) {
			searchLayout.setVisibility(View.GONE);
			separatorImage.setVisibility(View.GONE);
		}
		Intent subintent = new Intent();
		// An empty keyword shows the hot keywords under the preset channel name; otherwise the
		// search runs at once with the intent's method and page size 10.
		if (keyword.equals("")) {
			channelButton.setText(ChannelType.getNameById(channelId));
			subintent.setClass(this, SearchHotkeyActivity.class);

			showActivity(subintent, "SearchHotkeyActivity");
		} else {
			// A title extra is applied only on the keyword path; the hotkey path keeps the
			// layout's title.
			if (this.getIntent().getStringExtra("title") != null)
				titleView.setText(this.getIntent().getStringExtra("title"));
			Logger.log("my7", "3、 keyword:" + keyword + " channelId:" + channelId
					+ " intSearchMethod:" + searchMethod + " pagesize:" + 10);
			startSearch(keyword, channelId, searchMethod, 10);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Closes the dropdown and the channel dialog so that their windows do not outlive the
		// activity.
		if (searchEditText != null) {
			if (searchEditText.isPopupShowing())
				searchEditText.dismissDropDown();
			searchEditText.clearListSelection();
		}
		if (searchDialog != null) {
			searchDialog.dismiss();
			searchDialog = null;
		}

		if (currentView != null)
			contentContainer.removeView(currentView);

		// Drops pending messages, then clears each static field only if it still points at this
		// instance, so a newer SearchActivity that registered later keeps its registration.
		uiHandler.removeCallbacksAndMessages(null);
		if (handler == uiHandler)
			handler = null;
		if (currentActivity == this)
			currentActivity = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes the activity, because held-key repeats
		// have a repeat count above 0; the method returns false for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuHandler.handle(this, item);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on resume, so this instance becomes the target once more after another
		// SearchActivity was in front.
		handler = uiHandler;
		currentActivity = this;
	}

}
