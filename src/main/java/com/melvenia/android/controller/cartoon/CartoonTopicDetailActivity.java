/*
 * Runs a topic detail screen with two labelled tabs, introduction and works. createPagerAdapter
 * reads "feature_id" from the launching Intent into featureId, builds the two FragmentNode labels
 * and hands them to a TopicDetailView. registerHandlers and initData both use featureId, so they
 * depend on createPagerAdapter having run first; otherwise they receive null. Three static fields
 * are shared by every instance of this class: onResume points them at the resumed instance and
 * onDestroy clears them.
 */
package com.melvenia.android.controller.cartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.controller.topic.TopicIntroModule;
import com.melvenia.android.controller.topic.TopicWorksModule;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.impl.TopicDetailModel;
import com.melvenia.android.view.TopicDetailView;
import com.melvenia.app.CmdmApplication;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.FragmentModule;

import java.util.ArrayList;
import java.util.HashMap;

@LogPage(SecondPage = com.melvenia.log.LogChannelSecondEnum.DETAILPAGE)
public class CartoonTopicDetailActivity extends BaseFragmentActivity {

	/**
	 * Static, so one map serves every instance; onResume looks up the running instance's class
	 * here, and onDestroy empties the whole map, including entries another live instance may still
	 * rely on.
	 */
	static HashMap<Class, FragmentModule> instanceByClass = new HashMap<Class, FragmentModule>();

	/**
	 * Holds the lookup result from onResume; null when the map has no entry for this class and
	 * after onDestroy.
	 */
	static FragmentModule currentHelper = null;

	/**
	 * Static reference to whichever instance last ran initData or onResume; onDestroy resets it to
	 * null.
	 */
	static Context activeInstance = null;

	ArrayList<FragmentNode> fragmentNodes; // 标签

	String featureId; // 专题ID

	private Intent intent; // 初始化Intent

	protected HashMap<Integer, ActionHandler> actionHandlers = new HashMap<Integer, ActionHandler>();

	ArrayList<FragmentModule> tabModules; // 模型类

	@Override
	protected final void initData(Bundle savedInstanceState) {
		activeInstance = this;
		// Starts the load for this topic with a one-element array; the value is null unless
		// createPagerAdapter has already filled featureId.
		dispatchAction(10000, new String[] { featureId });
	}

	@Override
	protected void onResume() {
		activeInstance = this;
		// activeInstance was set to this on the previous line, so the key is simply this
		// activity's class.
		currentHelper = instanceByClass
				.get(CartoonTopicDetailActivity.activeInstance.getClass());
		// baseView can still be null on an early resume; once it exists, the view is refreshed on
		// every return to the screen.
		if (this.baseView != null) {
			((TopicDetailView) this.baseView).refresh();
		}
		super.onResume();
	}


	/**
	 * Builds the intro and works modules, which read "feature_introd" and "feature_id" from
	 * getExtras(); this throws if the launching Intent carries no extras at all.
	 */
	protected final ArrayList<FragmentModule> buildTabModules() {
		ArrayList<FragmentModule> modules = new ArrayList<FragmentModule>();
		modules.add(new TopicIntroModule(featureId,
				getIntent().getExtras().getString("feature_introd"), this));
		modules.add(new TopicWorksModule(getIntent()
				.getExtras().getString("feature_id")));
		return modules;
	}

	/**
	 * 创建Model
	 */
	@Override
	protected final BaseModel createModel() {

		return new TopicDetailModel(this);
	}

	@Override
	protected final BaseView createPagerAdapter() {
		// Kept in a field and passed on to the view below as well.
		intent = getIntent();
		// 获取专题信息
		featureId = intent.getStringExtra("feature_id");

		// 创建标签
		ArrayList<FragmentNode> fragments = new ArrayList<FragmentNode>();

		// 标签介绍
		fragments.add(new FragmentNode(1, "0", CmdmApplication.getInstance()
				.getResources().getString(R.string.txt_detail_introduction)));
		// 标签作品
		fragments.add(new FragmentNode(2, "1", CmdmApplication.getInstance()
				.getResources().getString(R.string.txt_detail_works)));
		// 设置相关信息
		fragmentNodes = fragments;

		// The view receives the labels in list order, introduction first and works second.
		return new TopicDetailView(this, this,
				CartoonTopicDetailActivity.this.getSupportFragmentManager(),
				fragmentNodes, intent, this);
	}

	@Override
	protected final void registerHandlers() {
		// The detail action is bound to the topic id and, like the enum actions below, is wrapped
		// by the logging factory with this activity's class.
		FeatureDetailAction detailHelper = new FeatureDetailAction(this, featureId);
		addAction(OperatorLogActionFactory.createAction(detailHelper, this.getClass()));

		addAction(new TopicPageAction(this));
		// Registers one wrapped handler for each TopicActionType constant, so adding a constant
		// adds a handler with no change here.
		for (TopicActionType actionHandler : TopicActionType.values()) {
			addAction(OperatorLogActionFactory
					.createAction(actionHandler, this.getClass()));
		}
		addAction(new TopicDefaultAction(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once and returns true, so the base class never sees the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		// Clears all three shared fields, so a later lookup starts empty instead of holding a
		// destroyed activity.
		activeInstance = null;
		instanceByClass.clear();
		currentHelper = null;
		super.onDestroy();
	}




}
