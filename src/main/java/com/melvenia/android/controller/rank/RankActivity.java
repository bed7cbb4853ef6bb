/*
 * Hosts the rank page with RankChannelView as presenter and RankModel as request handler. Its
 * action callbacks each pair a numeric id with an action that sends a request through
 * requestHandler under that id, and an actionBack that passes the result to presenter.handleResult
 * with the same id. initListeners registers the callbacks. initAfterView starts the first load by
 * dispatching id 10000, which ClassGroupsAction answers. Opening an item picks a detail activity
 * from the channel type.
 */
package com.melvenia.android.controller.rank;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.base.model.RankModel;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonRankClassGroup;
import com.melvenia.android.view.RankChannelView;
import com.melvenia.android.view.RankView;
import com.melvenia.common.ChannelType;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.JsonUtils;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;

import java.util.List;

/**
 * 排行榜主页
 */
public class RankActivity extends BaseFragmentActivity {

	/**
	 * Defaults to 2, also used when the intent has no "channelId". Every request and the choice of
	 * detail page read this value.
	 */
	private int channelId = 2;

	/*
	 * (non-Javadoc)覆盖父类
	 */
	@Override
	protected void initExtras(Bundle savedInstanceState) {
		super.initExtras(savedInstanceState);

		// Reads the channel from the intent and reports a view event for that channel.
		channelId = getIntent().getIntExtra("channelId", 2);

		// 页面访问事件上传
		StatReporter.dispatch(
				ChannelKind.频道.setChannelId(channelId),
				EventType.view,
				JsonUtils
						.toJson(new Object[] { "2" }),
				true);
	}

	/*
	 * (non-Javadoc)覆盖父类
	 */
	@Override
	protected BasePresenter createPresenter() {
		// The presenter gets the same channelId used for requests.
		return new RankChannelView(getHostContext(), this, channelId);
	}

	/*
	 * (non-Javadoc)覆盖父类
	 */
	@Override
	protected ActionHandler createRequestHandler() {
		return new RankModel(this);
	}

	/*
	 * (non-Javadoc)覆盖父类
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		// Ids used below: 10000 class groups, 10001 rank items, 10002 keyword search, 10041 open
		// item.
		registerAction(new ClassGroupsAction());
		registerAction(new RankItemsAction());
		registerAction(new KeywordAction());
		registerAction(new OpenItemAction());
		registerAction(new ParamsAction(10004));
	}

	/*
	 * (non-Javadoc)覆盖父类
	 */
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);

		// Setting state 1 before the request keeps a second call from requesting again while the
		// first is pending; a loaded presenter is not reloaded.
		if (!presenter.isLoaded() && presenter.getLoadState() != 1) {
			presenter.setLoadState(1);
			requestRankData();
		}
	}

	/**
	 * 请求排行榜数据
	 */
	private void requestRankData() {
		// For channel 2 the parameter is {"2", "0"}.
		dispatchAction(10000,
				new String[] { Integer.toString(channelId), "0" });
	}

	/**
	 * 排行榜数据请求回调
	 */
	private class ClassGroupsAction
			implements
			ActionCallback<Object, List<CartoonRankClassGroup>> {

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public int getActionId() {
			return 10000;
		}

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public void action(Object param) {
			// The parameter must be a String[], or the cast throws.
			requestClassGroups((String[]) param);
		}

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public void actionBack(
				ActionResult<List<CartoonRankClassGroup>> result) {
			presenter.handleResult(getActionId(), result);
		}

		/**
		 * 请求分类排行榜数据
		 */
		public void requestClassGroups(String[] classifyIds) {
			requestHandler.request(getActionId(), classifyIds);
		}
	}

	/**
	 * 排行榜数据请求回调
	 */
	private class RankItemsAction
			implements
			ActionCallback<Object, BasePagingIndexBean<CartoonItem>> {

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public int getActionId() {
			return 10001;
		}

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public void action(Object param) {
			requestRankItems((String[]) param);
		}

		/*
		 * (non-Javadoc)复写父类
		 */
		@Override
		public void actionBack(ActionResult<BasePagingIndexBean<CartoonItem>> result) {
			presenter.handleResult(getActionId(), result);
		}

		/**
		 * 请求更多排行节目
		 */
		public void requestRankItems(String[] param) {
			// Overwrites the first element of the caller's array with the current channel, so the
			// request always uses this page's channel.
			param[0] = Integer.toString(channelId);
			requestHandler.request(getActionId(), param);
		}
	}

	/**
	 * 关键字回调
	 */
	private class KeywordAction implements ActionCallback {
		@Override
		public int getActionId() {
			return 10002;
		}

		@Override
		public void action(Object param) {
			requestByKeyword((String) param);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.handleResult(getActionId(), result);
		}

		/**
		 * 按关键字进行搜索
		 * 
		 * @param keyword
		 */
		public void requestByKeyword(String keyword) {
			// Builds six values in fixed order. For channel 2, classify id "5", rank type "1",
			// keyword "abc" and page 3 it sends {"2", "5", "1", "abc", "12", "3"}. The presenter
			// must be a RankView or the casts throw.
			String []param = new String[] {
					Integer.toString(channelId),
					((RankView) presenter).getClassifyId(),
					((RankView) presenter).getRankType(),
					keyword,
					"12",
					Integer.toString(((RankView) presenter).getPageIndex()) };
			requestHandler.request(getActionId(), param);
		}
	}

	/**
	 * 打开项目详情回调
	 */
	private class OpenItemAction implements ActionCallback {

		@Override
		public int getActionId() {
			return 10041;
		}

		@Override
		public void action(Object param) {
			openItemDetail((CartoonItem) param);
		}

		@Override
		public void actionBack(ActionResult result) {
		}

		/**
		 * 打开项目详情，跳转到主题详情页面，彩信动漫详情页面，或者动漫详情页
		 */
		public void openItemDetail(CartoonItem item) {
			// The intent gets a target class only in some cases; without one nothing is started.
			Intent intent = new Intent();

			// A TOPIC channel skips all extras and never sets a class, so opening an item does
			// nothing there.
			if(ChannelType.TOPIC.toInt() != channelId){
				intent.putExtra("channelId",
						"" + RankActivity.this.channelId);
				intent.putExtra("opusId", item.opusId);
				intent.putExtra("opusName", item.opusName);

				switch (ChannelType.getChannelById(channelId)) {
				case ANIMATION:
				case CARTOON:
				case STORY:
					intent.setClass(getHostContext(), OpusDetailActivity.class);
					break;
				case THEME:
					// 进入主题详情
					intent.setClass(getHostContext(), ThemeDetailActivity.class);
					break;
				case COLOREDCOMIC:
					// 进去彩信漫画详情 需要传彩信漫画所需要的参数
					intent.putExtra("opusUrl", "" + item.opusUrl);
					intent.setClass(getHostContext(),
							ColoredComicDetailActivity.class);
					break;
				case QBOOK:
					intent.setClass(getHostContext(), OpusDetailActivity.class);
					break;
				// Channel types not listed leave the intent without a component.
				default:
					break;
				}
			}
			// Starts the detail page only when one of the cases above set a class.
			if (intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	}

	@Override
	protected String getPageName() {
		// The page reports no name.
		return null;
	}
}
