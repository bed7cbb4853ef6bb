/*
 * Channel activity with scrolling tabs whose presenter is a CaiYinChannelView. It adds two
 * login-wrapped actions to the base listeners: id 32008 takes a View from the ActionParam result
 * and shows the navigation with it, and id 32007 loads the navigation for the host activity. Both
 * work on the host activity, not on this object.
 */
package com.melvenia.android.channel.caiyin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.controller.ActivityNavigator;
import com.melvenia.android.view.caiyin.CaiYinChannelView;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseScrollTabFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ContextAction;

public class CaiyinChannelActivity extends
		BaseScrollTabFragmentActivity {

	@Override
	protected BasePresenter createPresenter() {
		// createPresenter simply delegates to initPresenter, so the base class and any caller of
		// initPresenter get the same kind of view.
		return initPresenter();
	}
	@Override
	protected void initAfterView(Bundle savedInstanceState){
		super.initAfterView(savedInstanceState);
	}

	@Override
	protected BaseScrollTabFragmentView initPresenter() {
		// 初始化presenter 这裡只需装载ChannelView
		return new CaiYinChannelView(this, this);
	}

	@Override
	protected String getPageName() {
		return "caiyin";
	}


	@Override
	protected void initListeners() {
		// The base listeners are registered first, then the two channel actions are added.
		super.initListeners();
		// Each action is wrapped by LoginActionProxyFactory.createLoginAction with the host
		// context before registration; the wrapped action keeps its id.
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new ChannelViewAction(
						32008,
						this.getHostContext())));
		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(),
				this, new ChannelLoadAction(
						32007,
						this.getHostContext())));

	}

	private class ChannelViewAction extends ContextAction<Object, Object> {

		public ChannelViewAction(int actionId, Context context) {
			super(actionId, context);
		}

		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public
		void actionBack(ActionResult<Object> result) {
			super.actionBack(result);
		}

		@Override
		protected void onResult(Object obj) {
			// The result must be an ActionParam whose data is a View; anything else fails one of
			// these casts.
			View view = (View) ((ActionParam) obj).getData();
			ActivityNavigator.showNavigation(CaiyinChannelActivity.this.getHostActivity(), view);
		}

	}

	private class ChannelLoadAction extends ContextAction<Object, Object> {

		public ChannelLoadAction(int actionId, Context context) {
			super(actionId, context);
		}

		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public
		void actionBack(ActionResult<Object> result) {
			super.actionBack(result);
		}

		@Override
		protected void onResult(Object obj) {
			// This action takes no data from its result; it only triggers loading of the
			// navigation.
			ActivityNavigator.loadNavigation(CaiyinChannelActivity.this.getHostActivity());

		}

	}
}
