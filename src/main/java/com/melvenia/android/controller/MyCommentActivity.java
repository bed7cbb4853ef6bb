/*
 * Lists the user's comments and opens the item a comment belongs to. Each resume without loaded
 * data clears replying, marks the page as loading and dispatches action 10000.
 * CommentSubmitAction, registered under both 10000 and 10002, sends a paged request and routes the
 * reply to the presenter. An action under the comment_listview id passes {channelId, opusId,
 * opusName} to CommentDetailAction, which opens a theme or opus detail screen.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.source.MyCommentModel;
import com.melvenia.android.view.MyCommentView;
import com.melvenia.common.ChannelType;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

/**
 * 我的评论
 */
@LogPage(Channel = LogChannelEnum.MY_SITE, FirstPage = LogChannelFirstEnum.COMMENT)
public class MyCommentActivity extends BaseActivity {
	/**
	 * Cleared on each reload in onResume and set by every submit, so replyPrefix records whether
	 * an earlier submit happened.
	 */
	boolean replying = false;

	@Override
	protected BasePresenter createPresenter() {
		return new MyCommentView(getHostContext(), this, this);
	}
	
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls presenter directly, so createPresenter must have produced one before the first
		// resume.
		if (!presenter.isDataLoaded()) {
			replying = false;
			presenter.setLoadState(1);
			dispatchAction(10000, null);
		}
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new MyCommentModel(this);//评论
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(OperatorLogActionFactory.createAction(new CommentSubmitAction(10000), getClass()));
		registerAction(OperatorLogActionFactory.createAction(new CommentSubmitAction(10002), getClass()));
		registerAction(new CommentDetailAction(R.id.comment_listview));
	}

	/**
	 * A null page gives {"1","20"}. Otherwise page must be a String and gives {page,"20"}.
	 */
	private String[] buildParams(Object page) {
		String[] data = new String[2];
		if (null == page) {
			data[0] = "1";
			data[1] = String.valueOf(20);
		} else {
			// For example, page "3" gives {"3","20"}; a page that is not a String fails the cast.
			data[0] = (String) page;
			data[1] = String.valueOf(20);
		}
		return data;
	}

	private class CommentSubmitAction implements
			ActionCallback<Object, Object> {

		private int actionId;

		public CommentSubmitAction(int actionId) {
			this.actionId = actionId;
		}
		@Override
		public int getActionId() {
			return actionId;
		}
		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object page) {
			// Captures the flag before setting it: the first submit after a reset gives "false:",
			// and every later one gives "true:".
			replyPrefix = replying + ":";
			replying = true;
			requestHandler.request(actionId, buildParams(page));
		}

		@OperatorLogKey
		public String replyPrefix = "";

		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.handleResult(actionId, result);
		}
	}


	private class CommentDetailAction extends BaseAsyncTask<Object, Object> {

		public CommentDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			final String[] param = (String[]) params;
			openDetail(param);
		}

		public void openDetail(String[] param) {
			// A non-null param must hold at least three entries. Null shows the "数据出错" toast
			// instead.
			if (param != null) {
				Intent intent = createDetailIntent(param[0],param[1],param[2]);
				startActivity(intent);
			}else{
				ToastUtil.show("数据出错");
			}
		}
	}

	protected Intent createDetailIntent(String channelId,String opusId,String opusName) {
		Intent intent = null;
		// channelId must be a decimal integer string, or parseInt throws NumberFormatException.
		// Theme channels open ThemeDetailActivity with fragment 1, and all others open
		// OpusDetailActivity with fragment 3. In both cases the three values go into the extras.
		if(Integer.parseInt(channelId)==ChannelType.THEME.toInt()){
			intent = new Intent(getHostContext(), ThemeDetailActivity.class);
			intent.putExtra("fragment",1);
		}else{
			intent=new Intent(getHostContext(),OpusDetailActivity.class);
			intent.putExtra("fragment",3);
		}
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("opusName",opusName);
		return intent;

	}
	
	@Override
	protected String getPageName() {
		return "mycomment";
	}
	
}
