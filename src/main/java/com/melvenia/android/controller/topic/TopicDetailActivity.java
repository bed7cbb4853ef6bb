/*
 * Detail screen for one topic: createPageContainer reads the feature id and intro from the
 * launching intent and builds a TopicDetailView from them, while the static context field follows
 * whichever instance was last initialised or resumed. registerRequests adds the info, list and
 * more tasks plus one request per TopicDetailTaskType value, each wrapped by
 * OperatorLogActionFactory with this class. buildParams builds request arguments and remembers the
 * last page index it was given.
 */
package com.melvenia.android.controller.topic;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.model.logic.TopicDetailModel;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.view.TopicDetailView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

/**
 * 专题详情页面
 * 
 */
public class TopicDetailActivity extends BaseActivity {

	/** 当前 activity 句柄 */
	static Context context = null;

	/** 专题ID */
	String featureId;
	
	/** 专题简介 */
	public static String featureIntro;
	
	/** 分页参数 page **/
	private String pageIndex = "1";

	@Override
	protected final TabPageContainer createPageContainer() {
		featureId = getIntent().getStringExtra("feature_id");

		featureIntro = getIntent().getExtras().getString(
				"feature_introd");

		TopicDetailView rc = new TopicDetailView(this, this, getIntent(),
				this,featureIntro);
		return rc;
	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		context = this;        
		// The first-load response and dispatch run only while the container has not finished
		// initialising, so re-entering onInit on a ready page does not load it again.
		if (!pageContainer.isInitEnd()) {
			pageContainer.response(20, null);
			dispatch(2, (Object) null);
		}

		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so an instance that resumed later keeps its
		// reference.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	protected final TabMenuCallback createMenuCallback() {
		return new TopicDetailModel(this);
	}

	@Override
	protected final void registerRequests() {
		super.registerRequests();
		addRequest(OperatorLogActionFactory.createAction(new TopicDetailInfoTask(this), getClass()));
		
		addRequest(OperatorLogActionFactory.createAction(new TopicDetailListTask(this), getClass()));
		
		addRequest(OperatorLogActionFactory.createAction(new TopicDetailMoreTask(this), getClass()));
		
		for(TopicDetailTaskType type : TopicDetailTaskType.values()){
			addRequest(OperatorLogActionFactory.createAction(type, getClass()));
		}
	}
	
	/**
	 * Slots 3 to 5 stay null, and a null pageIndex reuses the stored one: after buildParams("a",
	 * "3"), buildParams("b", null) gives ["b", "3", "15", null, null, null].
	 */
	protected final String[] buildParams(String opusType, String pageIndex) {
		String params[] = new String[6];
		params[0] = opusType;
		if (pageIndex != null) {
			this.pageIndex = pageIndex;
		}
		params[1] = this.pageIndex;
		params[2] = String.valueOf(15);
		return params;
	}
}
