/*
 * Shows the detail screen for one live content item whose id arrives in the "content_id" intent
 * extra. The id is read when the presenter is built and reused in initAfterView, which dispatches
 * action 10000 with the id and page count. DetailLoadAction and DetailForwardAction (id 114) pass
 * String[] parameters to the request handler and route results back to the presenter by action id.
 */
package com.melvenia.android.controller;

import android.os.Bundle;

import com.melvenia.android.model.handler.LiveVideoDetailRequestHandler;
import com.melvenia.android.view.LiveVideoDetailView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;

public class LiveVideoDetailActivity extends BaseFragmentActivity {
	/**
	 * Stays "" until createPresenter overwrites it; getStringExtra yields null when the extra is
	 * absent, and that null reaches the view and the load request.
	 */
	private String contentId = "";
	private int pageCount = 3;

	@Override
	protected String getPageName() {
		return "LiveVideoDetailActivity";
	}

	@Override
	protected BasePresenter createPresenter() {
		contentId = getHostActivity().getIntent()
				.getStringExtra("content_id");
		return new LiveVideoDetailView(this,
				this, contentId);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LiveVideoDetailRequestHandler(this, this);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// With a content id of "42", the handler receives {"42", "3"}; the page count travels as
		// text.
		dispatchAction(10000, new String[] { contentId,
				String.valueOf(pageCount) });
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		registerAction(new DetailLoadAction(10000));
		registerAction(new DetailForwardAction(114));
		registerAction(new CloseAction(510000));
		registerAction(new ParamsAction(112));
		// Ids 112 and 113 are both served by ParamsAction, each under its own id.
		registerAction(new ParamsAction(113));

	}

	@Override
	protected boolean interceptBack() {
		// When a presenter exists, its answer alone decides whether back is consumed; the base
		// class is asked only when there is no presenter.
		if (this.presenter != null)
			return this.presenter.handleBackPressed();
		return super.interceptBack();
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

	private class DetailLoadAction extends ActionBase<Object, Object> {

		public DetailLoadAction(int actionId) {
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
			if (presenter != null)
				presenter.onActionResult(getActionId(), result);
		}
	}

	private class DetailForwardAction extends ActionBase<Object, Object> {

		public DetailForwardAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			if (requestHandler != null) {
				// The parameter must be a String[] or null, otherwise the cast throws.
				requestHandler.handleAction(getActionId(), (String[]) param);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
			if (presenter != null)
				presenter.onActionResult(getActionId(), result);
		}
	}

}
