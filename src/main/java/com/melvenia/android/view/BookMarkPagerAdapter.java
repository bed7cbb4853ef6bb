/*
 * Reuses the channel pager for the bookmark screen, replacing its title and turning the top-right
 * filter button into an edit toggle. Checking the toggle changes edit mode on whichever fragment
 * BaseChannelActivity.currentFragment names, provided it is a bookmark fragment. Dispatcher
 * results are deferred one message-loop turn before the base class handles them.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.android.base.presenter.ChannelPagerAdapter;
import com.melvenia.android.controller.BaseMyBookMarkFragment;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;

import java.util.List;

/**
 * 书签页的标签和页面：与频道页相同，标题为"我的书签"；右上角的按钮不弹出筛选菜单，而是切换当前
 * 书签页的编辑模式（编辑模式下可勾选并删除书签）
 */
public class BookMarkPagerAdapter extends ChannelPagerAdapter {

	private final BaseChannelActivity host;
	private final String title;

	public BookMarkPagerAdapter(Context context, ActionDispatcher dispatcher, BaseChannelActivity host,
			FragmentManager fragmentManager, List<FragmentNode> nodes, String title) {
		// The context must be an Activity, or this cast throws ClassCastException.
		super((Activity) context, dispatcher, fragmentManager, nodes, 0);
		this.host = host;
		this.title = title;
	}

	@Override
	protected void setTitle() {
		setTitle(title);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// On/off labels are set only when the button is a ToggleButton; the checked-change
		// listener below is attached whatever its type.
		if (filterButton instanceof ToggleButton) {
			ToggleButton editButton = (ToggleButton) filterButton;
			editButton.setTextOn("完成");
			editButton.setTextOff("编辑");
			editButton.setChecked(false);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		filterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEditMode(isChecked);
			}
		});
	}

	/**
	 * 书签页的fragment到达后在下一轮消息中装入：这时ViewPager已布局，装入时各书签页的视图随即建好，
	 * 选中第一页时它已能刷新书签
	 */
	@Override
	public void onResult(final int actionId, final ActionResult<?> result) {
		// Both parameters are final so the posted Runnable can capture them and hand them on
		// unchanged.
		getViewPager().post(new Runnable() {
			@Override
			public void run() {
				BookMarkPagerAdapter.super.onResult(actionId, result);
			}
		});
	}

	/**
	 * 切换当前书签页的编辑模式
	 */
	private void setEditMode(boolean editing) {
		BaseFragement current = BaseChannelActivity.currentFragment;
		// Ignored when the current fragment is some other page or no host was given.
		if (current instanceof BaseMyBookMarkFragment && host != null) {
			BaseMyBookMarkFragment markFragment = (BaseMyBookMarkFragment) current;
			markFragment.onVisibleChanged(editing);
			markFragment.initPresenter();
		}
	}
}
