/*
 * Builds the animation channel's tab bar and shows the page behind the selected tab. initContent
 * starts a channel load. Once dataResult is filled, populateContent creates one radio button per
 * channel item and selects the default one. selectTab starts that tab's page as an embedded
 * activity, choosing recommend, rank, category or topics by template type. For the default item it
 * also puts the already loaded data into the intent extras. onReload hides the retry view and
 * repeats the same load, and search uses the animation channel id that onResume records.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.RankData;
import com.brinevik.framwork.util.Logger;

import java.util.List;

/**
 * 动漫频道
 */
public class AniActivity extends AnimationActivity implements ReloadCallback {

	/**
	 * Set to this activity in initContent and passed to DataLoadTask.
	 */
	private Context context = null;

	/**
	 * Retry view stored by addReloadView; onReload hides it, so addReloadView must run before
	 * onReload.
	 */
	private View reloadView = null;

	/**
	 * The id is an index into channelButtons and equals that button's view id. Clearing
	 * channelContainer first leaves only the new tab's page on screen.
	 */
	private void selectTab(int id) {

		channelButtons[id].setChecked(true);
		channelContainer.removeAllViews();

		Intent intent = new Intent();
		ChannelItem item = (ChannelItem) channelButtons[id].getTag();
		intent.putExtra("isDefault", item.isDefault());
		intent.putExtra("templateType", item.getTemplateType());
		intent.putExtra("nodeId", item.getNodeId());
		Class<?> classType = AniRecommendActivity.class;
		// templateType must be an integer string, or parseInt throws NumberFormatException; e.g.
		// "1" picks AniRankActivity. Any value outside 0 to 3 keeps AniRecommendActivity and
		// attaches no preloaded data.
		int ctype = Integer.parseInt(item.getTemplateType());
		switch (ctype) {
		case 0:
			classType = AniRecommendActivity.class;

			if (item.isDefault()) {
				// Preloaded data is attached only for the default item, and the cast needs
				// dataResult to hold the type that matches that item's template.
				CategoryResult result = (CategoryResult) dataResult.getData();
				intent.putExtra("recommendType", result.getRecommendTypes());
				intent.putExtra("recommendHot", result.getRecommendHot());
			}
			break;
		case 1:
			classType = AniRankActivity.class;

			if (item.isDefault()) {
				RankData result = (RankData) dataResult.getData();
				intent.putExtra("rankType", result.getRankTypes());
				intent.putExtra("rankFirstItemList", result.getFirstItems());
			}
			break;
		case 2:
			classType = AniCategoryActivity.class;

			if (item.isDefault()) {
				CategoryData result = (CategoryData) dataResult.getData();
				intent.putExtra("categoryType", result.getCategoryTypes());
				intent.putExtra("categoryFirstItemList",
						result.getFirstItems());
			}
			break;
		case 3:
			classType = AniTopicsActivity.class;

			if (item.isDefault()) {
				CategoryListResult result = (CategoryListResult) dataResult
						.getData();
				// Both keys carry the same categories list.
				intent.putExtra("categoryType", result.getCategories());
				intent.putExtra("cartoonTopicsList", result.getCategories());
			}
			break;
		default:
			break;
		}
		intent.setClass(AniActivity.this, classType);

		// The id "recommend" plus the tab index names the embedded activity, so each tab index has
		// its own entry in the local activity manager; its window's decor view becomes the visible
		// page.
		Window window = getLocalActivityManager().startActivity(
				"recommend" + id, intent);

		channelContainer.addView(window.getDecorView());
	}

	private void loadData() {
		// The three strings are the channel id, page and page size, which fetchData parses as
		// integers: the default channel, page 1, 10 items.
		DataLoadTask task = new DataLoadTask(context, this, this);
		String[] params = { String.valueOf(AppConfig.defaultChannelId), "1",
				String.valueOf(10) };
		task.execute(params);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		context = this;

		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 搜索从用户所在的频道取默认频道
		AppConfig.searchChannelId = AppConfig.animationChannelId;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void addReloadView(View view) {
		reloadView = view;

		// Added on top of the existing content, filling the window in both directions.
		addContentView(reloadView, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onReload() {
		// The progress overlay is shown again before the retry, and onDataLoaded or onLoadFailed
		// hides it.
		super.showProgress();
		reloadView.setVisibility(View.GONE);

		loadData();
	}

	@Override
	protected void populateContent() {
		List<ChannelItem> channelItems = null;

		// 内容加载完毕后，生成频道列表
		Object obj = dataResult.getData();
		if (obj instanceof CategoryResult) {
			channelItems = ((CategoryResult) obj).getChannelList();
		} else if (obj instanceof RankData) {
			channelItems = ((RankData) obj).getChannelList();
		} else if (obj instanceof CategoryData) {
			channelItems = ((CategoryData) obj).getChannelList();
		} else if (obj instanceof CategoryListResult) {
			channelItems = ((CategoryListResult) obj).getChannelList();
		}

		// One button per channel item, in the same order as the list.
		channelButtons = new RadioButton[channelItems.size()];

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int i = 0;
		for (ChannelItem item : channelItems) {
			// Each button comes from the my_radiobutton layout. removeAllViews detaches it from
			// the inflated wrapper, because a view that still has a parent cannot be added to
			// channelGroup.
			LinearLayout radioLayout = (LinearLayout) LinearLayout.inflate(
					AniActivity.this, R.layout.my_radiobutton, null);
			RadioButton button = (RadioButton) radioLayout
					.findViewById(R.id.radiobutton);

			radioLayout.removeAllViews();

			channelButtons[i] = button;
			// The view id is the array index, which the click listener hands back to selectTab.
			channelButtons[i].setId(i);
			channelButtons[i].setTag(item);
			channelButtons[i].setText(item.getName());
			channelButtons[i].setTextSize(20);
			channelButtons[i].setButtonDrawable(R.color.transparent);
			// Tabs share the screen width equally, e.g. 720 px over 4 items gives 180 px each.
			channelButtons[i].setWidth(dm.widthPixels / channelItems.size());
			channelButtons[i].setGravity(Gravity.CENTER);
			LayoutParams lp = new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			channelGroup.addView(channelButtons[i], lp);
			// selectTab runs as soon as the default button is added, before later buttons exist;
			// it only touches channelButtons[i].
			if (item.isDefault()) {
				selectTab(i);
			}
			channelButtons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Logger.log("wlf", v.getId() + "");
					selectTab(v.getId());
				}
			});
			i++;
		}

	}

	@Override
	public void onNoData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			Intent intent = new Intent(this, SearchActivity.class);
			// Search is scoped to the channel id set in onResume.
			intent.putExtra("channelId", String.valueOf(AppConfig.searchChannelId));
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the parent activity that hosts this one, not to the base class handler.
		return getParent().onKeyDown(keyCode, event);
	}
}
