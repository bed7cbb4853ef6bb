/*
 * Shows one channel's category list, driven by two intent extras. initExtras reads channelId and
 * queryCondition and parses channelId into channelType; createPresenter then picks
 * SpecialCategoryPresenter or CategoryPresenter from those values, and createRequestHandler gives
 * CategoryModel the same type. After the view is built the first page is dispatched. The list and
 * category actions hand their parameters to the model and pass each reply back to the presenter,
 * while OpenDetailAction opens a detail screen chosen by channelType.
 */
package com.melvenia.android.channel.cartoon;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.model.CategoryModel;
import com.melvenia.android.base.presenter.CategoryPresenter;
import com.melvenia.android.base.presenter.ChannelPresenter;
import com.melvenia.android.base.presenter.SpecialCategoryPresenter;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.common.ChannelType;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

@LogPage(Channel = LogChannelEnum.CARTOON, FirstPage = LogChannelFirstEnum.CATEGORY)
public class CartoonCategoryActivity extends BaseActivity {

	//频道ID
	private String channelId = "0";
	
	//查询条件
	private String queryCondition = "";
	
    private int channelType ;

	@Override
	protected BasePresenter createPresenter() {
		BasePresenter presenter;
		// The string test on channelId and the int test on channelType each select the special
		// presenter; both fields are only set from the intent in initExtras, so before that they
		// still hold "0" and 0.
		if (channelId.equals("" + ChannelType.COLOREDCOMIC.toInt()) || channelType == ChannelType.THEME.toInt()) {
			presenter = new SpecialCategoryPresenter(this.getHostContext(), this, channelId, queryCondition,
					ChannelPresenter.DEFAULT, this);
		} else {
			presenter = new CategoryPresenter(this.getHostContext(), this, channelId, queryCondition,
					ChannelPresenter.DEFAULT, this);
		}

		return presenter;
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new CategoryModel(this,channelType);
	}

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);

		Intent intent = this.getIntent();
		channelId = intent.getStringExtra("channelId");
		queryCondition = intent.getStringExtra("queryCondition");
		// channelId must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException; for "13", channelType becomes 13.
		channelType = Integer.valueOf(channelId);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);

		// Initial request: the first two slots carry the channel and filter, the last two the
		// fixed strings "1" and "12"; CategoryLoadAction reuses this layout with a category id in
		// the third slot.
		String[] params = { channelId, queryCondition, "1", "12" };

		if (null != presenter) {
			this.presenter.setLoadState(1);
		}

		dispatchAction(ChannelPresenter.ACTION_CATEGORY_LIST, params);
	}

	@Override
	protected void initListeners() {
		// Each action is wrapped by OperatorLogActionFactory together with this class before
		// registration; the id passed to dispatchAction must match the one given here, which is
		// how the initial list request reaches ListLoadAction.
		registerAction(OperatorLogActionFactory.createAction(new ListLoadAction(
				ChannelPresenter.ACTION_CATEGORY_LIST), this.getClass()));

		registerAction(OperatorLogActionFactory.createAction(new OpenDetailAction(
				ChannelPresenter.ACTION_CATEGORY_DETAIL), this.getClass()));

		registerAction(OperatorLogActionFactory.createAction(new CategoryLoadAction(
				10001), this.getClass()));
	}

	@Override
	protected String getPageName() {
		return "cartooncategory";
	}

	private class CategoryLoadAction extends ActionBase<Object, Object> {

		public CategoryLoadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// A null param sends nothing; otherwise it must be a String, e.g. "5" yields the
			// request {channelId, queryCondition, "5", "12"}.
			if (null != param) {
				String categoryId = (String) param;
				String[] params = { channelId, queryCondition, categoryId, "12" };
				requestHandler.request(this.getActionId(), params);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}
	}

	private class ListLoadAction extends ActionBase<Object, Object> {

		public ListLoadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// The caller's String[] goes to the model unchanged, in the layout built by
			// initAfterView.
			String[] category = (String[]) param;

			requestHandler.request(this.getActionId(), category);
		}

		@Override
		public void actionBack(ActionResult<Object> ar) {
			presenter.handleAction(this.getActionId(), ar);
		}

	}

	private class OpenDetailAction extends BaseAsyncTask<Object, Object> {

		public OpenDetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			if (param != null) {
				// Index 0 is the channel id, 1 the opus id, 2 its name and, for channelType 13
				// only, 3 the opus URL; e.g. {"13","7","Title","u"} opens
				// ColoredComicDetailActivity, which reads opusId "7" and opusUrl "u" from its
				// intent.
				String paramValues[] = (String[]) param;
				Intent intent = new Intent();
				if (channelType == 6) {
					//主题
					intent.setClass(getHostContext(), ThemeDetailActivity.class);							
				} else if (channelType == 13) {
					//彩色漫画
					intent = new Intent(getHostContext(), ColoredComicDetailActivity.class);
					intent.putExtra("opusUrl", paramValues[3]);
				} else {
					intent.setClass(getHostContext(), OpusDetailActivity.class);					
				}
				Bundle bundle = new Bundle();
				bundle.putString("channelId", String.valueOf(paramValues[0]));
				bundle.putString("opusName", paramValues[2]);
				bundle.putString("opusId", paramValues[1]);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
