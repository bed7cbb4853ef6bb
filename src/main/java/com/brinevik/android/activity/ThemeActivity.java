/*
 * Hosts the theme channel's tab strip and embeds the selected channel's page below it. initContent
 * starts an asynchronous DataLoadTask for the theme channel. When data arrives, populateContent
 * builds one radio button per channel item, and showRecommendTab starts the matching page as a
 * child activity whose window is placed inside channelContainer. While this activity is resumed,
 * AppConfig.reloadHandler holds the theme channel id so search starts in this channel. It switches
 * back to the "all" id on pause. The reload callbacks add a retry view and rerun the same load.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.RankData;
import com.brinevik.model.dto.result.GroupResult;

import java.util.List;

public class ThemeActivity extends AnimationActivity implements
		ReloadCallback {
	private Context themeContext;
	/**
	 * Total page count taken from a GroupResult and passed to every embedded page; it stays 1 when
	 * the result is of any other type.
	 */
	private int sumPage = 1;
	/**
	 * Set by addReloadView; onReload hides it, so onReload relies on addReloadView having run
	 * first.
	 */
	private View reloadView = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press goes to the parent activity, so this activity expects to be hosted
		// inside a parent activity group.
		return getParent().onKeyDown(keyCode, event);
	}

	/**
	 * Checks the tab's button, clears the container, and builds an intent from the ChannelItem
	 * stored as the button's tag. It starts the page class chosen by template type under the id
	 * "recommend" plus the index, then adds that child window's decor view to the container.
	 */
	void showRecommendTab(int tabIndex) {
		channelButtons[tabIndex].setChecked(true);
		// Clearing first keeps exactly one tab's window in the container at a time.
		channelContainer.removeAllViews();
		ChannelItem channelItem = (ChannelItem) channelButtons[tabIndex].getTag();
		Intent intent = new Intent();
		intent.putExtra("isDefault", channelItem.isDefault());
		intent.putExtra("templateType", channelItem.getTemplateType());
		intent.putExtra("nodeId", channelItem.getNodeId());
		intent.putExtra("sumPage", sumPage);
		Class classThemePage;
		// The template type is a string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		switch (Integer.parseInt(channelItem.getTemplateType())) {
		case 5:
			classThemePage = ThemeNew2Activity.class;
			// Only the default item receives prefetched data; dataResult is cast to the type this
			// template expects, so the loaded result must match the default item's template.
			if (channelItem.isDefault()) {
				GroupResult themeList = (GroupResult) dataResult.getData();
				intent.putExtra("recommendType", themeList.getRecommendType());
				intent.putExtra("recommendHot", themeList.getRecommendHot());
			}
			break;
		case 9:
			classThemePage = ThemeCategoryActivity.class;
			if (channelItem.isDefault()) {
				CategoryListResult categoryData = (CategoryListResult) dataResult
						.getData();
				intent.putExtra("categoryType", categoryData.getCategoryType());
				intent.putExtra("cartoonTopicsList", categoryData.getCategoryType());
			}
			break;
		case 8:
			classThemePage = ThemeRankActivity.class;
			if (channelItem.isDefault()) {
				RankData rankData = (RankData) dataResult.getData();
				intent.putExtra("rankType", rankData.getRankType());
				intent.putExtra("rankFirstItemList", rankData.getFirstItems());
			}
			break;
		// Types 1 to 4, 6, 7 and any unlisted value open ThemeNew2Activity with ids only and no
		// prefetched data.
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		default:
			classThemePage = ThemeNew2Activity.class;
		}
		intent.setClass(this, classThemePage);
		RelativeLayout.LayoutParams moreLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Window subActivity = this.getLocalActivityManager().startActivity(
				"recommend" + tabIndex, intent);
		channelContainer.addView(subActivity.getDecorView(), moreLp);
	}

	/**
	 * Requests page "1" with a page size of 20 for the theme channel id; the result comes back
	 * through this activity's populateContent and reload callbacks.
	 */
	private void loadThemeData() {
		DataLoadTask themeDataLoadTask = new DataLoadTask(themeContext, this,
				this);
		String[] paramters = new String[] { String.valueOf(ChannelType.THEME.getId()),
				"1", String.valueOf(20) };
		themeDataLoadTask.execute(paramters);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Must be assigned before loadThemeData, which builds the task with this context.
		themeContext = this;
		loadThemeData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 搜索从用户所在的频道取默认频道；离开后回到全部
		AppConfig.reloadHandler = ChannelType.THEME.getId();
	}

	@Override
	protected void onPause() {
		// Reset before super.onPause so search falls back to the "all" channel once this screen
		// leaves.
		AppConfig.reloadHandler = ChannelType.ALL.getId();
		super.onPause();
	}

	@Override
	protected void populateContent() {
		List<ChannelItem> itemList;
		// The runtime type of the result decides which getter supplies the channel list; only
		// GroupResult also updates sumPage.
		Object resultData = dataResult.getData();
		if (resultData instanceof GroupResult) {
			itemList = ((GroupResult) resultData).getChannelList();
			sumPage = ((GroupResult) resultData).getSumPage();
		} else if (resultData instanceof RankData) {
			itemList = ((RankData) resultData).getChannelList();
		} else if (resultData instanceof CategoryData) {
			itemList = ((CategoryData) resultData).getChannelList();
		} else if (resultData instanceof CategoryListResult) {
			itemList = ((CategoryListResult) resultData).getChannelList();
		} else {
			itemList = null;
		}

		channelButtons = new RadioButton[itemList.size()];
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int index = 0;
		for (ChannelItem item : itemList) {
			LinearLayout rdbtn_item = (LinearLayout) LinearLayout.inflate(this,
					R.layout.my_radiobutton, null);
			RadioButton rbtn = (RadioButton) rdbtn_item
					.findViewById(R.id.radiobutton);
			// The button is detached from its inflated wrapper because a view that still has a
			// parent cannot be added to channelGroup.
			rdbtn_item.removeAllViews();
			channelButtons[index] = rbtn;
			// The id equals the array index, so a button's id and its position in channelButtons
			// coincide.
			channelButtons[index].setId(index);
			channelButtons[index].setTag(item);
			channelButtons[index].setText(item.getName());
			channelButtons[index].setTextSize(20);
			channelButtons[index].setButtonDrawable(R.color.transparent);
			// Screen width is split evenly with integer division; for example, 480 px and 7 items
			// give 68 px each, leaving 4 px unused.
			int rbtn_width = metric.widthPixels / itemList.size();
			channelButtons[index].setWidth(rbtn_width);
			channelButtons[index].setGravity(Gravity.CENTER);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			channelGroup.addView(channelButtons[index], lp);
			// This is called inside the loop after channelButtons[index] is filled. If several
			// items are default, each call replaces the container's content, so the last one is
			// shown.
			if (item.isDefault()) {
				showRecommendTab(index);
			}
			channelButtons[index].setOnClickListener(new ThemeRadioClickListener(
					this));
			index++;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchButton:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			// While this screen is resumed the value is the theme channel id, so search opens
			// scoped to this channel.
			searchIntent.putExtra("channelId",String.valueOf(AppConfig.reloadHandler));
			this.startActivity(searchIntent);
			break;
		}

	}

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void addReloadView(View view) {
		this.reloadView = view;
		this.addContentView(this.reloadView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onReload() {
		// Shows progress, hides the retry view and reruns the same load as initContent.
		super.showProgress();
		this.reloadView.setVisibility(View.GONE);
		loadThemeData();
	}

	@Override
	public void onNoData() {
	}

}
