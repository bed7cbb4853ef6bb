/*
 * Runs the live video list screen by pairing a LiveVideoView presenter with a
 * LiveVideoRequestHandler and triggering the first load once the view is ready. Action 10000 goes
 * from dispatchAction to LoadDataAction, then to the request handler, and its result returns
 * through actionBack to the presenter. Action 10041 opens the detail screen for a content id, and
 * 510000 closes the page.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.handler.LiveVideoRequestHandler;
import com.melvenia.android.view.LiveVideoView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;

/**
 * 栏目直播列表
 */

public class LiveVideoActivity extends BaseActivity {

	@Override
	protected String getPageName() {
		return "LiveVideoActivity";
	}

	@Override
	protected BasePresenter createPresenter() {
		return new LiveVideoView(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LiveVideoRequestHandler(this, this);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// The load is dispatched with a null parameter; LoadDataAction's cast of null to String[]
		// succeeds, so the handler receives null rather than a request array.
		dispatchAction(10000, null);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		registerAction(new CloseAction(510000));
		registerAction(new LoadDataAction(10000));
		// Each action is reached through the id it is registered under, so 10000 here must match
		// the id dispatched in initAfterView.
		registerAction(new JumpToDetailAction(10041));
	}

	// 关闭界面
	private class CloseAction extends ActionBase<String[], Object> {
		public CloseAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] param) {
			finishPage(param);
		}

		public void finishPage(String[] param) {
			finish();
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}

	}

	// 加载数据
	private class LoadDataAction extends ActionBase<Object, Object> {
		public LoadDataAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			if (requestHandler != null) {
				requestHandler.handleAction(getActionId(), (String[]) param);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			if (presenter != null) {
				presenter.onActionResult(getActionId(), result);
			}
		}
	}

	private class JumpToDetailAction extends BaseAsyncTask {
		public JumpToDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			jumpToDetail((String) param);
		}

		public void jumpToDetail(String id) {
			// A null or empty id only logs a warning, and no screen is opened.
			if (id == null || "".equals(id)) {
				Logger.warn("resultValue", "jump2videodetail param is empty");
			} else {
				Intent intent = new Intent(getHostContext(), LiveVideoDetailActivity.class);
				// LiveVideoDetailActivity reads this same "content_id" key in createPresenter, so
				// the two names must stay equal.
				intent.putExtra("content_id", id);
				getHostContext().startActivity(intent);
			}
		}

	}

}
