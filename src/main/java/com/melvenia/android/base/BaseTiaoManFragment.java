/*
 * Shows one channel's page in a pager: it loads the channel index, then item lists, through an
 * ExclusivePresenter and a TiaoManRequestHandler, and opens detail screens when items are tapped.
 * When the "channelId" argument is numeric, initExtras parses it and immediately triggers the
 * one-time index load. The index request sends {channelId, renewType}. A successful, non-empty
 * result stores the first node id, which list requests then include. Show and hide callbacks
 * forward visibility to the presenter.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.handler.TiaoManRequestHandler;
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

public class BaseTiaoManFragment extends BaseFragement {
	/**
	 * Zero unless parsed from the arguments. Value 9 switches DetailJumpAction to the
	 * CaiYinDetailInfo path.
	 */
	private int channelId;
	/**
	 * Stays "" until a successful index result with at least one node arrives.
	 */
	public String firstNodeId = "";
	private BaseViewPager viewPager;
	private boolean autoLoad = true;

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			String viewId = args.getString("channelId");
			if (ResourceUtil.isNotEmpty(viewId)) {
				// Integer.valueOf throws NumberFormatException on a non-numeric argument.
				this.channelId = Integer.valueOf(viewId);
				// Starts loading during initExtras, before the views are built; onFragmentSelected
				// dereferences presenter, so it must exist by this point.
				this.onFragmentSelected();
			}
		}
		if (9 == this.channelId
				|| UserSession.getLoginState() == LoginState.Login) {
			this.autoLoad = false;
		}
	}

	@Override
	public void onDestroyView() {

		// Hides the presenter before base teardown, while the view still exists.
		if (presenter != null) {
			((ExclusivePresenter) this.presenter).onHide();
		}
		super.onDestroyView();
	}

	@Override
	protected BasePresenter createPresenter() {
		// Captures channelId at creation; onFragmentSelected sets it on the presenter again before
		// loading.
		return new ExclusivePresenter(getHostContext(), this, channelId,
				viewPager);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new TiaoManRequestHandler(getHostContext(), this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {

		super.initViews();

		registerAction(OperatorLogActionFactory.createAction(new CartoonIndexAction(
				ExclusivePresenter.ACTION_INDEX), this.getClass()));
		// One jump action class serves both id 10035 and the grid view id.
		registerAction(new DetailJumpAction(10035));
		registerAction(new DetailJumpAction(
				R.id.gvCustomScrollRecom));
		registerAction(OperatorLogActionFactory.createAction(new CartoonItemAction(
				ExclusivePresenter.ACTION_RECOMMEND), this.getClass()));
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		Logger.debug("!!!", "..onFragmentSelected.." + this.channelId);
		// Loaded, or state 1 (load already started), ends here. Setting state 1 before dispatching
		// turns repeated selections, such as the call from initExtras followed by a pager
		// selection, into a single index request.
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
			// Channel 9 expects a CaiYinDetailInfo and passes it as a serializable extra; null
			// opens nothing.
			if (9 == BaseTiaoManFragment.this.channelId) {
				CaiYinDetailInfo entity = (CaiYinDetailInfo) data;
				if (entity != null) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.setClass(BaseTiaoManFragment.this.getHostContext(),
							CaiYinDetailActivity.class);
					bundle.putSerializable("CaiYinDetailInfo", entity);
					intent.putExtras(bundle);
					BaseTiaoManFragment.this.getHostContext().startActivity(intent);
				}

			} else {
				// Expects {channel id, opus id, name, url, channel}, with at least five elements,
				// because indexes 2 to 4 are read.
				String[] params = (String[]) data;
				if (params != null && params[0] != null && params[1] != null) {
					ChannelTracker.track(params[0]);
					// Coloured comic items open without a name; other channels need params[2].
					if (params[0].equals(ChannelType.COLOREDCOMIC.toInt() + "")
							|| params[2] != null) {
						Intent intent = buildDetailIntent(params[0],
								params[1], params[2], params[3], params[4]);
						// Topic and unknown channels yield an intent without a component, so
						// nothing is started.
						if (intent.getComponent() != null) {
							BaseTiaoManFragment.this.getHostContext().startActivity(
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
			// With null data no request is sent and the ChannelStore is left unchanged.
			if (data != null) {
				String renewType = (String) data;
				// Builds {channelId, renewType}, e.g. {"5", "0"}, and records the channel in the
				// shared ChannelStore first.
				String[] param = buildChannelParams(renewType);
				ChannelStore.getInstance().setChannelId(BaseTiaoManFragment.this.channelId);
				BaseTiaoManFragment.this.requestHandler.request(getActionId(), param);
			}
		}

		@Override
		public void actionBack(ActionResult<CartoonIndex> result) {
			// Only code 0 with a non-empty list updates firstNodeId; the presenter receives every
			// result.
			if (result.code == 0) {
				CartoonIndex index = result.data;
				if (index.list != null && index.list.size() > 0) {
					BaseTiaoManFragment.this.firstNodeId = index.list.get(0).nodeId;
				}
			}
			BaseTiaoManFragment.this.presenter.onResult(this.getActionId(), result);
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
			String renewType = (String) data;
			// Sends {channelId, firstNodeId, renewType, page size}, e.g. {"5", "n1", "1",
			// DEFAULT_PAGE_SIZE as text}.
			BaseTiaoManFragment.this.requestHandler.request(getActionId(),
					BaseTiaoManFragment.this.buildRequestParams(renewType));
		}

		@Override
		public void actionBack(ActionResult<BaseListBean<CartoonItem>> result) {
			BaseTiaoManFragment.this.presenter.onResult(getActionId(), result);
		}
	}

	/**
	 * Compares the id with each ChannelType int as a string. Cartoon, animation, story and qbook
	 * open OpusDetailActivity, theme opens ThemeDetailActivity, and coloured comic opens
	 * ColoredComicDetailActivity with opusUrl as well. Topic and unmatched ids leave the class
	 * unset.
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
