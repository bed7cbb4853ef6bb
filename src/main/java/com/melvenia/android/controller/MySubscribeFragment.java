/*
 * Shows one channel's subscribed works. The list view loads the first page of the user's
 * subscriptions through MySpaceDao, keeps only rows whose channel id equals channelType, and opens
 * a work's detail when its row is tapped. The fragment's items list and the adapter's labels are
 * filled together in the same order, so a row position indexes both.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.model.bean.cartoon.SubscriptionCartoonItem;
import com.melvenia.android.model.dao.httpImpl.MySpaceDao;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.BaseView;
import com.melvenia.android.view.StateListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅中一个频道的作品：取用户订阅的作品（第一页），只列出本频道的，点作品打开作品详情
 */
@SuppressLint("ValidFragment")
public class MySubscribeFragment extends AbsFragementBase {

	private final int channelType;
	private final MySubscribeActivity host;

	/**
	 * Parallel to the adapter rows; onRowClick reads the tapped item at the same position.
	 */
	private final List<SubscriptionCartoonItem> items = new ArrayList<SubscriptionCartoonItem>();

	/**
	 * zoneHandler是页面MyZoneView的消息处理者，订阅列表不向它发消息
	 */
	public MySubscribeFragment(int channelType, boolean defaultShow, Context context, MySubscribeActivity host,
			Handler zoneHandler) {
		super(defaultShow, context);
		this.channelType = channelType;
		this.host = host;
	}

	@Override
	protected BaseView getBaseView() {
		// Falls back to the host activity when the fragment has no context yet.
		return new SubscribeListView(mContext != null ? mContext : host);
	}

	private class SubscribeListView extends StateListView<BaseListBean<SubscriptionCartoonItem>> {

		SubscribeListView(Context context) {
			super(context);
		}

		@Override
		protected void onRowClick(int position) {
			openOpus(items.get(position).channelId, items.get(position).opusId);
		}

		@Override
		public void init() {
			super.init();
			load("正在加载订阅…");
		}

		@Override
		protected BaseListBean<SubscriptionCartoonItem> loadRows() throws Exception {
			// Always requests page 1; no later pages are loaded here.
			return new MySpaceDao().getMySubscription(1);
		}

		@Override
		protected void showRows(BaseListBean<SubscriptionCartoonItem> bean, String error) {
			// The fragment's view may be gone when loading finishes, and nothing is touched in
			// that case.
			if (getView() == null) {
				return;
			}
			if (bean == null || !bean.isSuccess()) {
				stateView.setText("订阅加载失败");
				return;
			}
			// Both are cleared together so a reload replaces the old rows instead of appending to
			// them.
			items.clear();
			adapter.clear();
			if (bean.list != null) {
				for (SubscriptionCartoonItem item : bean.list) {
					if (item.channelId == channelType) {
						items.add(item);
						// A work with 3 updates is labelled with its name followed by （更新3）; with
						// 0 updates, only the name is shown.
						adapter.add(item.updateCount > 0 ? item.opusName + "（更新" + item.updateCount + "）"
								: item.opusName);
					}
				}
			}
			adapter.notifyDataSetChanged();
			if (items.isEmpty()) {
				stateView.setText("还没有订阅的作品");
			} else {
				stateView.setVisibility(View.GONE);
			}
		}
	}
}
