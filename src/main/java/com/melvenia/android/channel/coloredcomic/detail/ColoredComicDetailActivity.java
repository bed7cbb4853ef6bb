/*
 * Shows one colored comic with its comment, send and contact selection actions. initAfterView
 * copies the launching intent's extras into static fields and, given an opus id, dispatches 21005
 * at once; ColoredComicDetailView acts as presenter and ColoredComicDetailModel serves requests.
 * initListeners maps numeric ids to inner actions that mostly pass their parameter to
 * requestHandler.request and send the reply to presenter.handleAction; three are registered
 * through LoginActionProxyFactory, the rest through OperatorLogActionFactory. Contact selection
 * lives in static fields of ColoredComicDetailView, shared with ColoredComicDetailContactActivity
 * and reset in onDestroy.
 */
package com.melvenia.android.channel.coloredcomic.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.handler.ColoredComicDetailModel;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.view.ColoredComicDetailView;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ContextAction;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;

public class ColoredComicDetailActivity extends BaseActivity {
	/**
	 * These are static, so they hold the values of the most recently started detail screen and are
	 * overwritten by each initAfterView; getOpusId exposes opusId without an instance.
	 */
	public static String opusId = null;//漫画id
	public static String opusUrl = null;//漫画地址网址
	public static String fontFamily = null;//字体id
	public static String fontSize = null;//字号id
	public ColoredComicDetailView contentView = null;
	ArrayList<PeopleSimple> people = new ArrayList<PeopleSimple>();

	@Override
	protected BasePresenter createPresenter() {
		// The same object is kept typed in contentView so onKeyDown can use the panel methods
		// without a cast.
		contentView = new ColoredComicDetailView(getHostContext(), this, this);
		return contentView;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ColoredComicDetailModel(this);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		Intent intent = this.getIntent();
		opusId = intent.getStringExtra("opusId");
		opusUrl = intent.getStringExtra("opusUrl");
		fontFamily = intent.getStringExtra("fontFamily");
		fontSize = intent.getStringExtra("fontSize");
		// 21005 reaches CommentSubmitAction with opusId as its parameter: for "42" it saves ("13",
		// "42") in ChannelStore, then requests 21005 with {"42"}.
		if (opusId != null && !"".equals(opusId)) {
			dispatchAction(
					21005,
					opusId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Goes straight to the presenter with no model request, on every resume.
		presenter.handleAction(
				21021, null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Sent each time the window regains focus, not when it loses it.
		if (hasFocus)
			presenter.handleAction(
					21011, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back with the panel shown calls togglePanel(false), since isPanelHidden is false here,
		// and returns false without passing the key to super.onKeyDown; any other key, or back
		// with the panel hidden, gets the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !contentView.isPanelHidden()) {
			contentView.togglePanel(contentView.isPanelHidden());
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(OperatorLogActionFactory.createAction(new SubmitAction(
				21001),
				this.getClass()));

		registerAction(OperatorLogActionFactory.createAction(new OpenContactAction(
				21002),
				this.getClass()));

		registerAction(OperatorLogActionFactory.createAction(new LoadListAction(
				21003),
				this.getClass()));
		// The two send actions and RefreshDetailAction are wrapped by LoginActionProxyFactory with
		// this activity's context instead of the logging wrapper.
		registerAction(LoginActionProxyFactory.createLoginAction(
				this.getHostContext(),
				this,
				new SendEmailRetryAction(
						21004,
						this.getHostContext())));
		registerAction(LoginActionProxyFactory.createLoginAction(
				this.getHostContext(),
				this,
				new SendEmailAction(
						21012, this
								.getHostContext())));
		registerAction(OperatorLogActionFactory.createAction(new CommentSubmitAction(
				21005),
				this.getClass()));
		registerAction(OperatorLogActionFactory.createAction(new LoadDetailAction(
				21007), this.getClass()));

		registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
				new RefreshDetailAction(
						21008)));

	}

	private class SubmitAction extends ActionBase<Object, Object> {

		public SubmitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			String comment = (String) param;
			String params[] = { comment };
			ColoredComicDetailActivity.this.requestHandler.request(
					this.getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			ColoredComicDetailActivity.this.dispatchAction(
					this.getActionId(), (Object) ar);
		}

	}

	/**
	 * 描述：打开联动界面
	 */
	private class OpenContactAction extends ActionBase<Object, Object> {

		public OpenContactAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Static flag set before the contact screen starts; that screen answers with
			// setResult(-1, ...) for request code 1.
			ColoredComicDetailView.contactOpened = true;
			Intent intent = new Intent();
			intent.setClass(ColoredComicDetailActivity.this,
					ColoredComicDetailContactActivity.class);
			ColoredComicDetailActivity.this.startActivityForResult(intent, 1);
		}

		@Override
		public void actionBack(ActionResult ar) {

		}
	}
	
	private class RefreshDetailAction extends ActionBase<Object, Object> {

		public RefreshDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Ignores its parameter and always requests with null.
			ColoredComicDetailActivity.this.requestHandler
					.request(this.getActionId(), null);
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}
	}

	private class CommentSubmitAction extends ActionBase<Object, Object> {

		public CommentSubmitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// A null parameter becomes "", so the model always gets a one-element array.
			String info = param != null ? (String) param : "";

			// Stores the current static opus id under channel "13" before the request, whatever
			// the parameter is.
			ChannelStore.getInstance().save(
					"13", getOpusId());

			ColoredComicDetailActivity.this.requestHandler
					.request(
							this.getActionId(),
							new String[]{info});
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}
	}

	private class LoadListAction extends ActionBase<Object, Object> {

		public LoadListAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Unlike the comment action, a null parameter stays null rather than becoming an empty
			// array.
			String[] params = param != null ? (String[]) param : null;
			ColoredComicDetailActivity.this.requestHandler.request(
					this.getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}

	}

	private class SendEmailRetryAction extends ContextAction<Object, Object> {

		public SendEmailRetryAction(int actionId, Context context) {
			super(actionId, context, R.string.comic_send_unsupport_email);
		}

		@Override
		protected void performAction(Object param) {
			super.performAction(param);
			// The toast and closeInput run even when param is null; only a non-null param disables
			// the send button and issues the request, and it must be an ActionParam whose values
			// are a String[].
			ToastUtil.show(ResourceUtil.getString(R.string.now_sending));
			((ColoredComicDetailView) presenter).closeInput();
			if (param != null) {
				ColoredComicDetailView contentView = (ColoredComicDetailView) presenter;
				contentView.sendButton.setEnabled(false);
				String[] params = (String[]) ((ActionParam) param).getValues();
				ColoredComicDetailActivity.this.requestHandler.request(
						this.getActionId(), params);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> rs) {
			ColoredComicDetailActivity.this.presenter.handleAction(
					this.getActionId(), rs);
		}
	}
	
	private class SendEmailAction extends ContextAction<Object, Object> {

		public SendEmailAction(int actionId, Context context) {
			super(actionId, context, R.string.comic_send_unsupport_email);
		}

		@Override
		protected void performAction(Object param) {
			// Same sequence as SendEmailRetryAction, differing only in action id 21012.
			super.performAction(param);
			ToastUtil.show(ResourceUtil.getString(R.string.now_sending));
			((ColoredComicDetailView) presenter).closeInput();
			if (param != null) {
				ColoredComicDetailView contentView = (ColoredComicDetailView) presenter;
				contentView.sendButton.setEnabled(false);
				String[] params = (String[]) ((ActionParam) param).getValues();
				ColoredComicDetailActivity.this.requestHandler.request(
						this.getActionId(), params);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> rs) {
			ColoredComicDetailActivity.this.presenter.handleAction(
					this.getActionId(), rs);
		}
	}

	public static String getOpusId() {
		return opusId;
	}

	private class LoadDetailAction extends ActionBase<Object, Object> {

		public LoadDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Like RefreshDetailAction it ignores its parameter and requests with null, but goes
			// through the logging wrapper.
			ColoredComicDetailActivity.this.requestHandler
					.request(this.getActionId(), null);
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ColoredComicDetailContactActivity reads selectedContacts and selectionConfirmed to
		// decide whether to reload, so being static they would otherwise carry into the next
		// detail screen.
		ColoredComicDetailView.selectedContacts.clear();// 清空所有已选的联动好友内容
		ColoredComicDetailView.selectionConfirmed = false;
		if (presenter != null) {
			((ColoredComicDetailView) presenter).detailData = null;
		}
	}
	
	@Override
	protected String getPageName() {
		return "coloredcomicdetail";
	}
}
