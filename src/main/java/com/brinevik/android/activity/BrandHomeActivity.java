/*
 * Builds the brand channel's tab bar and shows the page behind the selected tab. setupChannels
 * shows the progress overlay and starts a DataLoadTask for the brand channel, page 1 with 20
 * items. setupListeners then reads the channel list from the loaded CategoryBundle, creates one
 * radio button per item and selects each default one. selectBrandTab embeds BrandMoreActivity in
 * channelContent, but only for template type 10.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.category.CategoryBundle;
import com.brinevik.model.dto.ChannelItem;

import java.util.List;

/**
 * 品牌首页
 */
public class BrandHomeActivity extends ChannelBaseActivity {
	/**
	 * The activity itself, set in initView and used to create the tab buttons.
	 */
	private Context context3;
	private DataLoadTask dataLoader;
	private String channelId;
	/**
	 * Page and size go both to the channel load and to each tab's intent.
	 */
	private String pageIndex = "1";
	private String pageSize = "20";

	/**
	 * 设置tab
	 * 
	 * @param id
	 */
	private void selectBrandTab(int id) {
		// Buttons after the current one are still null while setupListeners builds them, e.g.
		// selecting default index 1 of 4 leaves indexes 2 and 3 empty, hence the null check.
		for (RadioButton button : channelButtons) {
			if (button != null) {
				button.setClickable(true);
			}
		}
		// The selected tab stops being clickable, so tapping it again does not restart its page;
		// the loop above re-enables the others.
		channelButtons[id].setClickable(false);
		channelContent.removeAllViews();

		Intent intent = new Intent();
		ChannelItem item = (ChannelItem) channelButtons[id].getTag();
		intent.putExtra("channelId", channelId);
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("pageSize", pageSize);
		
		intent.putExtra("templateType", item.getTemplateType());
		Class<?> classType = null;
		// templateType must be an integer string; only 10 has a page, and any other value leaves
		// channelContent empty.
		int ctype = Integer.parseInt(item.getTemplateType());
		switch (ctype) {
		case 10:
			intent.putExtra("nodeName", item.getName());
			classType = BrandMoreActivity.class;
			break;

		default:
			classType = null;
			break;
		}
		if (classType != null) {
			intent.setClass(context, classType);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Each tab index has its own embedded activity id, "brandmore" plus the index.
			Window window = getLocalActivityManager().startActivity(
					"brandmore" + id, intent);
			channelContent.addView(window.getDecorView(), params);
			
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		context3 = this;
		setupChannels();
	}

	@Override
	protected boolean shouldShowSearch() {
		return false;
	}

	@Override
	protected void setupChannels() {
		// 显示遮盖层和进度条
		showProgress(true);

		dataLoader = new DataLoadTask(context, this, this);

		channelId = String.valueOf(ChannelType.BRAND.getId());
		String[] params = { channelId, pageIndex, pageSize };
		dataLoader.execute(params);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setupListeners() {
		List<ChannelItem> channelItems = null;

		// 内容加载完毕后，生成频道列表
		Object obj = response.getData();
		if (obj instanceof CategoryBundle) {
			channelItems = ((CategoryBundle) obj).getChannels();
		}

		// One button per channel item; the array index doubles as the view id that the click
		// listener passes back.
		channelButtons = new RadioButton[channelItems.size()];

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int i = 0;
		for (ChannelItem item : channelItems) {
			channelButtons[i] = new RadioButton(context3);
			channelButtons[i].setId(i);
			channelButtons[i].setTag(item);
			channelButtons[i].setText(item.getName());
			channelButtons[i].setTextSize(20);
			channelButtons[i].setBackgroundResource(R.drawable.top_navi_bg);
			channelButtons[i].setButtonDrawable(R.color.transparent);
			// Tabs share the screen width equally, e.g. 1080 px over 3 items gives 360 px each.
			channelButtons[i].setWidth(dm.widthPixels / channelItems.size());
			channelButtons[i].setGravity(Gravity.CENTER);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			channelGroup.addView(channelButtons[i], lp);
			// With more than one default item, each is opened in turn and the last one stays
			// shown.
			if (item.isDefault()) {
				selectBrandTab(i);
			}
			channelButtons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					selectBrandTab(v.getId());
				}
			});
			i++;
		}
	}
}
