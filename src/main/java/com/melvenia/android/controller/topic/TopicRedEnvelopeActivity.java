/*
 * Red envelope screen for a topic. createPageContainer takes the feature name, the new-envelope
 * flag and the active id from the intent and passes them, with the fixed channel ids, to the view;
 * createMenuCallback reuses the flag and the id. Each resume shows the progress-wait indicator
 * and, until the container finishes initialising, dispatches 10000 with the channel ids. The
 * detail, info, grab and result tasks are registered directly, and a second grab action is
 * registered through the login proxy.
 */
package com.melvenia.android.controller.topic;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.logic.TopicRedEnvelopeModel;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.view.TopicRedEnvelopeView;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

public class TopicRedEnvelopeActivity extends BaseActivity {

	/** 专题名称 */
	private String featureName = "";
	
	/** 频道 id 参数 */
	private String[] ids = { "9" };
	
	String activeId = "";
	
	 boolean newHongbao = false;

	/**
	 * 构造函数
	 */
	public TopicRedEnvelopeActivity() {
		super();
	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dispatch(R.id.rlProgressWait, (Object) null);
		if (pageContainer != null && !pageContainer.isInitEnd()) {
			dispatch(10000, ids);
		}
	}
	
	@Override
	protected final TabPageContainer createPageContainer() {
		Intent it = getIntent();
		featureName = it.getStringExtra("feature_name");
		// Defaults to false when the extra is absent, and getStringExtra below yields null if
		// active_id is missing.
		newHongbao = getIntent().getBooleanExtra("is_new_hongbao", false);
		activeId = getIntent().getStringExtra("active_id");
		TopicRedEnvelopeView c = new TopicRedEnvelopeView(this, this, featureName, ids, newHongbao, activeId);
		return c;

	}

	@Override
	protected final TabMenuCallback createMenuCallback() {
		return new TopicRedEnvelopeModel(this, newHongbao, activeId);
	}

	@Override
	protected final void registerRequests() {
		super.registerRequests();
		addRequest(new  TopicRedEnvelopeActionTask(this,TopicRedEnvelopeView.ACTION_DETAIL ));
		addRequest(new TopicRedEnvelopeInfoTask(this));
		addRequest(new TopicRedEnvelopeGrabTask(this));
		
		addRequest(new TopicRedEnvelopeResultTask(this));
		
		// This one is wrapped by the login proxy instead of being added directly.
		addRequest(LoginActionProxyFactory.createLoginAction(this, this, new TopicRedEnvelopeActionTask(this,TopicRedEnvelopeView.ACTION_GRAB)));
	}
	

}
