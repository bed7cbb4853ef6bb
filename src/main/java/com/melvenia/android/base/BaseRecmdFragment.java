/*
 * Shows one channel's recommendations as a pager page: it loads the channel index, then item
 * lists, through an ExclusivePresenter and a RecmdRequestHandler, and opens detail screens when
 * items are tapped. The channel id comes from the constructor or, when present, the numeric
 * "channelId" string argument. initViews registers the actions by id. Selecting the fragment
 * dispatches ACTION_INDEX once with renew type "0". A successful index result stores the first
 * node id, which buildRequestParams then puts into every list request. Show and hide callbacks
 * forward visibility to the presenter.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.handler.RecmdRequestHandler;
import com.melvenia.android.base.presenter.ExclusivePresenter;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.stat.ChannelTracker;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.ChannelType;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.enums.LoginState;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

public class BaseRecmdFragment extends BaseFragement {
	/**
	 * Value 9 switches DetailJumpAction to the CaiYinDetailInfo path; every other value expects a
	 * String[] of item fields.
	 */
	private int channelId;
	/**
	 * Starts empty and is replaced only by a successful, non-empty index result, so list requests
	 * sent before that carry "".
	 */
	public String firstNodeId = "";
	private BaseViewPager viewPager;
	private boolean autoLoad = true;

	/**
	 * Android needs a public no-argument constructor to re-create fragments; in that case
	 * channelId must come from the arguments, and viewPager stays null.
	 */
	public BaseRecmdFragment() {
	}

	public BaseRecmdFragment(Boolean fromLazyLoad, BaseViewPager viewPager,
							 int channelId) {
		super(fromLazyLoad);
		this.viewPager = viewPager;
		this.channelId = channelId;
	}

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			String viewId = args.getString("channelId");
			if (ResourceUtil.isNotEmpty(viewId)) {
				// Integer.valueOf throws NumberFormatException when the argument isn't numeric.
				this.channelId = Integer.valueOf(viewId);
			}
		}
		if (9 == this.channelId
				|| UserSession.getLoginState() == LoginState.Login) {
			this.autoLoad = false;
		}
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// Selecting once the view is built starts the index load for the argument's channel.
		if (getArguments() != null && ResourceUtil.isNotEmpty(getArguments().getString("channelId"))) {
			this.onFragmentSelected();
		}
	}

	@Override
	public void onDestroyView() {

		// Hides the presenter before the base class tears the view down, so hiding runs while the
		// view still exists.
		if (presenter != null) {
			((ExclusivePresenter) this.presenter).onHide();
		}
		super.onDestroyView();
	}

	@Override
	protected BasePresenter createPresenter() {
		// Takes channelId as it is when the presenter is built; onFragmentSelected pushes the
		// current value again with setChannelId before loading.
		return new ExclusivePresenter(getHostContext(), this, channelId,
				viewPager);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new RecmdRequestHandler(getHostContext(), this);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			// Sends the channel id as a one-element array, e.g. channel 3 gives {"3"}, to the
			// action registered under 10005.
			dispatchAction(10005,
					new String[] { channelId + "" });
		}
	}

	@Override
	protected void initViews() {

		super.initViews();

		// The index and list callbacks are wrapped by OperatorLogActionFactory; two
		// DetailJumpAction instances serve both id 10035 and the grid view id, so taps from either
		// source open details.
		registerAction(OperatorLogActionFactory.createAction(new CartoonIndexAction(
				ExclusivePresenter.ACTION_INDEX), this.getClass()));
		registerAction(new DetailJumpAction(10035));
		registerAction(new DetailJumpAction(
				R.id.gvCustomScrollRecom));
		registerAction(OperatorLogActionFactory.createAction(new CartoonItemAction(
				ExclusivePresenter.ACTION_RECOMMEND), this.getClass()));
		registerAction(new ParamsAction(10005));
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		Logger.debug("!!!", "..onFragmentSelected.." + this.channelId);
		// Returns early when data is already loaded or state is 1. Setting state 1 before
		// dispatching means that a second selection while the index request is pending sends no
		// duplicate request. The presenter must already exist here.
		if (this.presenter.isLoaded()
				|| this.presenter.getState() == 1) {
			return;
		} else {
			((ExclusivePresenter) this.presenter).setChannelId(channelId);
			this.presenter.setState(1);
			this.dispatchAction(ExclusivePresenter.ACTION_INDEX, "0");
		}

	}

	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();
		if (presenter != null) {
			((ExclusivePresenter) this.presenter).onHide();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (presenter != null) {
				((ExclusivePresenter) this.presenter).onShow();
			}
		} else {
			if (presenter != null) {
				((ExclusivePresenter) this.presenter).onHide();
			}
		}
	}

	// 详情跳转
	private class DetailJumpAction extends BaseAsyncTask<Object, Object> {
		public DetailJumpAction(int actionId) {
			super(actionId);
		}

		@LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
		@Override
		public void action(Object data) {
			// For channel 9 the tapped data must be a CaiYinDetailInfo, passed whole as a
			// serializable extra; a null entity opens nothing.
			if (9 == BaseRecmdFragment.this.channelId) {
				CaiYinDetailInfo entity = (CaiYinDetailInfo) data;
				if (entity != null) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.setClass(BaseRecmdFragment.this.getHostContext(),
							CaiYinDetailActivity.class);
					bundle.putSerializable("CaiYinDetailInfo", entity);
					intent.putExtras(bundle);
					BaseRecmdFragment.this.getHostContext().startActivity(intent);
				}

			} else {
				// The array is read as {channel id, opus id, name, url, channel}; indexes 2 to 4
				// are read below, so it needs at least five elements.
				String[] params = (String[]) data;
				if (params != null && params[0] != null && params[1] != null) {
					ChannelTracker.track(params[0]);
					// Coloured comic items open even without a name; every other channel needs
					// params[2] to be non-null.
					if (params[0].equals(ChannelType.COLOREDCOMIC.toInt() + "")
							|| params[2] != null) {
						Intent intent = buildDetailIntent(params[0],
								params[1], params[2], params[3], params[4]);
						// buildDetailIntent leaves the component unset for topic and unknown
						// channels, so nothing starts for those.
						if (intent.getComponent() != null) {
							BaseRecmdFragment.this.getHostContext().startActivity(
									intent);
						}
					}
				}
			}
		}
	}

	// 获取首页
	private class CartoonIndexAction extends ActionBase<Object, CartoonIndex> {

		public CartoonIndexAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			// A null renew type sends no request.
			if (data != null) {
				String renewType = (String) data;
				// Builds {channelId, renewType}, e.g. {"3", "0"} on first selection. The shared
				// ChannelStore is updated before the request goes out.
				String[] param = buildChannelParams(renewType);
				ChannelStore.getInstance().setChannelId(BaseRecmdFragment.this.channelId);
				BaseRecmdFragment.this.requestHandler.request(getActionId(), param);
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonIndex> result) {
			// firstNodeId changes only on code 0 with a non-empty list, but the presenter receives
			// every result, failures included.
			if (result.code == 0) {
				CartoonIndex index = result.data;
				if (index.list != null && index.list.size() > 0) {
					BaseRecmdFragment.this.firstNodeId = index.list.get(0).nodeId;
				}
			}
			BaseRecmdFragment.this.presenter.onResult(this.getActionId(), result);
		}
	}

	// 获取列表
	private class CartoonItemAction implements
			ActionCallback<Object, BaseListBean<CartoonItem>> {
		private int actionId;

		public CartoonItemAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return actionId;
		}

		@Override
		public void action(Object data) {
			// Sends {channelId, firstNodeId, renewType, page size}, e.g. {"3", "n1", "0",
			// DEFAULT_PAGE_SIZE as text}.
			String renewType = (String) data;
			BaseRecmdFragment.this.requestHandler.request(getActionId(),
					BaseRecmdFragment.this.buildRequestParams(renewType));
		}

		@Override
		public void actionBack(ActionResult<BaseListBean<CartoonItem>> result) {
			BaseRecmdFragment.this.presenter.onResult(getActionId(), result);
		}
	}

	/**
	 * Matches the channel id against the string form of each ChannelType int. Cartoon, animation,
	 * story and qbook go to OpusDetailActivity, theme goes to ThemeDetailActivity, and coloured
	 * comic goes to ColoredComicDetailActivity and also carries opusUrl. Topic and unmatched ids
	 * return an intent with no class set.
	 */
	protected Intent buildDetailIntent(String channelId, String opusId,
									   String opusName, String opusUrl, String channel) {
		Intent intent = new Intent();
		if (channelId.equals(ChannelType.CARTOON.toInt() + "")
				|| channelId.equals(ChannelType.ANIMATION.toInt() + "")
				|| channelId.equals(ChannelType.STORY.toInt() + "")) {
			intent.setClass(this.getHostContext(), OpusDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.QBOOK.toInt() + "")) {
			intent.setClass(this.getHostContext(), OpusDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.THEME.toInt() + "")) {
			intent.setClass(this.getHostContext(), ThemeDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.COLOREDCOMIC.toInt() + "")) {
			intent.setClass(this.getHostContext(),
					ColoredComicDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
			intent.putExtra("opusUrl", opusUrl);
		} else if (channelId.equals(ChannelType.TOPIC.toInt() + "")) {
		}
		return intent;
	}

	protected String[] buildRequestParams(String renewType) {
		String[] param = new String[] { this.channelId + "",
				this.firstNodeId, renewType,
				ExclusivePresenter.DEFAULT_PAGE_SIZE + "" };
		return param;
	}
	protected String[] buildChannelParams(String renewType) {
		return new String[] { this.channelId + "", renewType };
	}
}
