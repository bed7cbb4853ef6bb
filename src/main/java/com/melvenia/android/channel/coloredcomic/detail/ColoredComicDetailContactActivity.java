/*
 * Contact selection screen that the colored comic detail screen opens for a result. initExtras
 * reads three intent values that createPresenter passes to ColoredComicContactView; initAfterView
 * then either requests the contact list (21006) or lets the presenter show the current selection
 * (21007). ContactResultAction returns the chosen contacts to the caller and closes the screen,
 * and onDestroy clears the static selection lists.
 */
package com.melvenia.android.channel.coloredcomic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.model.handler.ColoredComicDetailModel;
import com.melvenia.android.view.ColoredComicContactView;
import com.melvenia.android.view.ColoredComicDetailView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class ColoredComicDetailContactActivity extends BaseActivity {
	private boolean topContacts = false;
	private boolean fromCaiYin = false;
	private String groupName = "";

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
		Intent intent = this.getIntent();
		topContacts = intent.getBooleanExtra("isTopContacts", false);
		fromCaiYin = intent.getBooleanExtra("isFromCaiYin", false);
		// getStringExtra gives null when the extra is absent, replacing the "" default.
		groupName = intent.getStringExtra("groupName");
	}

	@Override
	protected BasePresenter createPresenter() {
		// If this ran before initExtras it would get the defaults false, "" and false.
		return new ColoredComicContactView(getHostContext(), this, this, topContacts,
				groupName, fromCaiYin);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new ColoredComicDetailModel(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(OperatorLogActionFactory.createAction(
				new ContactSubmitAction(21006),
				this.getClass()));

		registerAction(new ContactResultAction(
				21002));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// Fetch when nothing is selected or the selection is unconfirmed; a confirmed, non-empty
		// selection is fetched again only when fromCaiYin is set. E.g. three confirmed contacts
		// with fromCaiYin false send 21007 to the presenter with no request.
		if ((ColoredComicDetailView.selectedContacts.size() > 0 && !ColoredComicDetailView.selectionConfirmed)
				|| ColoredComicDetailView.selectedContacts.size() <= 0) {
			this.presenter.setLoadState(1);
			dispatchAction(
					21006,
					null);
		} else {
			// 从caiyin界面跳转过来的
			if (this.fromCaiYin){
				this.presenter.setLoadState(1);
				dispatchAction(
						21006,
						null);
			} else {
				presenter.handleAction(
						21007, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both static lists and the view are released before super.onDestroy runs.
		ColoredComicContactView.lastSelected.clear();// 上次选中的好友
		ColoredComicContactView.currentSelected.clear();// 本次选中的好友
		if (this.presenter != null) {
			((ColoredComicContactView) presenter).release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs handleBack and finish, yet still returns super.onKeyDown's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.presenter != null) {
				((ColoredComicContactView) presenter).handleBack();
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected String getPageName() {
		return "coloredcomicdetailcontact";
	}

	private class ContactSubmitAction extends ActionBase<Object, Object> {

		public ContactSubmitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// A null keyword becomes "", so the request always carries one string.
			String keyword = "";
			if (param != null) {
				keyword = (String) param;
			}
			ColoredComicDetailContactActivity.this.requestHandler.request(
					this.getActionId(), new String[] { keyword });
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}

	}

	private class ContactResultAction extends ActionBase<Object, Object> {

		public ContactResultAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// param must be a Bundle; null does nothing, otherwise its extras return with result
			// code -1 (Activity.RESULT_OK) and the screen finishes.
			Bundle bundle = (Bundle) param;
			if (param != null) {
				Intent it = new Intent();
				it.putExtras(bundle);
				ColoredComicDetailContactActivity.this.setResult(-1,
						it);
				ColoredComicDetailContactActivity.this.finish();
			}
		}

		@Override
		public void actionBack(ActionResult ar) {
			presenter.handleAction(this.getActionId(), ar);
		}

	}
}
