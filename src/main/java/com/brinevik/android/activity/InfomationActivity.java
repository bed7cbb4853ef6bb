/*
 * Shows information categories as a row of radio tabs and embeds the selected category's
 * InfomationShowActivity window below them. initContent sets up the header and starts a
 * DataLoadTask for the information channel, page 1, 20 items. populateContent reads the categories
 * from dataResult, builds one equal-width tab per category and selects each default category. When
 * loading fails, the reload view passed to addReloadView sits over the content until onReload
 * hides it and loads again. Back goes to MainActivity.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.information.InformationResult;

import java.util.List;

/**
 * 资讯分类界面
 */
public class InfomationActivity extends AnimationActivity implements
		ReloadCallback
{
	private TextView titleView;

	private Button backButton;

	/** 当前界面的Context */
	private Context context = null;

	/** 用于存放分类 */
	List infoItems = null;

	/** 重新加载提示界面 */
	private View reloadView = null;

	/**
	 * The button is inflated from a wrapper layout, and removeAllViews detaches it, because a view
	 * that still has a parent cannot be added to the RadioGroup. The id equals the tab index, and
	 * the tag carries the category. The transparent button drawable hides the radio circle.
	 */
	private RadioButton createTabButton(ChannelItem infoItem, int index,
			int width, RadioGroup.LayoutParams params)
	{
		LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(this,
				R.layout.my_radiobutton, null);
		RadioButton btn = (RadioButton) linearLayout
				.findViewById(R.id.radiobutton);
		linearLayout.removeAllViews();
		btn.setId(index);
		btn.setTag(infoItem);
		btn.setBackgroundResource(R.drawable.top_navi_bg);
		btn.setText(infoItem.getName());

		btn.setTextSize(18);
		btn.setButtonDrawable(R.color.transparent);
		btn.setMinWidth(width);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new InfomationTabClickListener(this, index,
				infoItem));
		return btn;
	}

	/**
	 * Clears the container and checks the tab. It then starts the category's activity through the
	 * LocalActivityManager, keyed by the category id, and adds that window's decor view as the
	 * only child. Only a default category also gets the information list that was already loaded
	 * in dataResult.
	 */
	void selectTab(RadioButton btn, ChannelItem infoItem, int where)
	{
		channelContainer.removeAllViews();// 移除子界面
		/* 将导航按钮设为选中状态 */
		btn.setChecked(true);
		/* 当点击某一导航按钮时，跳转到相应的布局 */
		Intent intent = new Intent();
		intent.setClass(this, InfomationShowActivity.class);
		intent.putExtra("id", infoItem.getId());
		intent.putExtra("template_type", infoItem.getTemplateType());
		intent.putExtra("isdefault", infoItem.isDefault());
		intent.putExtra("where", where);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		/* 如果是默认分类，则向下一个activity中传递额外参数 */
		if (infoItem.isDefault())
		{
			intent.putExtra("infomation",
					((InformationResult) dataResult.getData())
							.getInformation());
		}

		Window subActivity = getLocalActivityManager().startActivity(
				infoItem.getId(), intent);

		channelContainer.addView(subActivity.getDecorView());
	}

	/**
	 * Parameters are channel id, page and page size as strings. This activity is passed twice,
	 * once for each callback the task takes.
	 */
	private void loadInfomation()
	{
		// 启动
		DataLoadTask dataLoadTask = new DataLoadTask(context, this, this);
		String[] params = { ChannelType.INFORMATION.getId()
				+ "", "1", "20" };
		dataLoadTask.execute(params);
	}

	@Override
	protected void initContent(Bundle savedInstanceState)
	{
		// Set first because loadInfomation passes this field to the task.
		context = this;
		LinearLayout line1 = (LinearLayout) findViewById(R.id.line1);
		line1.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		// 隐藏搜索按钮

		titleView = (TextView) findViewById(R.id.detailTitle);
		titleView.setText(getString(R.string.txt_mian_bottom_pop_information));
		// 初始化返回按钮
		backButton = (Button) findViewById(R.id.backButton);
		// Clicks go to onClick, where the backButton id finishes the activity.
		backButton.setOnClickListener(this);

		loadInfomation();
	}

	@Override
	public boolean canReload()
	{
		return true;
	}

	@Override
	public void addReloadView(View reloadView)
	{
		// Kept so onReload can hide it; it is added over the whole content area.
		this.reloadView = reloadView;
		this.addContentView(this.reloadView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onReload()
	{
		// Shows progress and hides the reload prompt before the new request starts.
		this.showProgress();
		this.reloadView.setVisibility(View.GONE);
		this.loadInfomation();
	}

	@Override
	protected void populateContent()
	{
		infoItems = ((InformationResult) dataResult.getData())
				.getCategories();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each tab gets an equal share of the screen width; for example, 480 px with 4 categories
		// gives 120 px each. An empty category list creates no tabs.
		int width = infoItems.isEmpty() ? dm.widthPixels : dm.widthPixels
				/ infoItems.size();

		// One slot per category, filled in index order; ids and indexes match because
		// createTabButton uses the index as the id.
		channelButtons = new RadioButton[infoItems.size()];
		RadioGroup.LayoutParams linearLayoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < infoItems.size(); i++)
		{
			RadioButton rb = createTabButton((ChannelItem) infoItems
					.get(i), i, width, linearLayoutParams);
			channelButtons[i] = rb;
			channelGroup.addView(rb, linearLayoutParams);
			// Each default category calls selectTab, which clears the container first, so if
			// several are default, the last one stays shown.
			if (((ChannelItem) infoItems.get(i)).isDefault())
			{
				selectTab(rb, (ChannelItem) infoItems.get(i), 0);
			}

		}
	}

	@Override
	public void onNoData()
	{
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.backButton:
			{
				finish();
				break;
			}
			// The search button is hidden in initContent, so this case runs only if it is made
			// visible elsewhere.
			case R.id.searchButton:
			{
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("channelId", String
						.valueOf(AppConfig.reloadHandler));
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back opens MainActivity and finishes this screen. Other keys return false without
		// calling the superclass, so they are not handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			result = true;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// MenuHandler handles every item, and the method reports every selection as consumed.
		MenuHandler.handle(this, item);
		return true;
	}

}
