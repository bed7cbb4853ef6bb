/*
 * Base fragment for one channel of the local page. Its list view loads up to fifty downloaded
 * works for the current user and the channel given by getChannelId. It shows each work as its name
 * plus a downloaded count and opens a work's detail when its row is clicked. The items list
 * mirrors the adapter rows one to one, so a row position indexes straight into it.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import com.melvenia.android.model.dao.httpImpl.DownloadedDao;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.BaseView;
import com.melvenia.android.view.StateListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地页中一个频道的已下载作品：列出本频道下载过的作品（作品名和已下载集数），点作品打开作品详情
 */
@SuppressLint("ValidFragment")
public abstract class LocalOpusFragment extends AbsFragementBase {

	/** 一次列出的作品数 */
	private static final int PAGE_SIZE = 50;

	/**
	 * Kept in the same order as the adapter strings, and cleared and refilled together with them
	 * on each successful load.
	 */
	private final List<DownloadedOpusInfoDto> items = new ArrayList<DownloadedOpusInfoDto>();

	public LocalOpusFragment(boolean defaultShow, Context context, Handler handler) {
		super(defaultShow, context);
	}

	/**
	 * 本页的频道
	 */
	protected abstract int getChannelId();

	@Override
	protected BaseView getBaseView() {
		// Falls back to the hosting activity when no context was passed in.
		return new LocalOpusListView(mContext != null ? mContext : getActivity());
	}

	private class LocalOpusListView extends StateListView<BaseListBean<DownloadedOpusInfoDto>> {

		LocalOpusListView(Context context) {
			super(context);
		}

		@Override
		protected void onRowClick(int position) {
			// The row position is used directly as an index, which depends on items and adapter
			// rows staying in step.
			openOpus(items.get(position).channelId, items.get(position).opusId);
		}

		@Override
		public void init() {
			super.init();
			load("正在加载…");
		}

		@Override
		protected BaseListBean<DownloadedOpusInfoDto> loadRows() throws Exception {
			String userId = UserSession.getUserId();
			// A missing user id becomes an empty string. Only page 1 is requested, so at most 50
			// works are listed.
			return new DownloadedDao(context.getApplicationContext()).getDownloadedOpusListByChannelId(
					userId == null ? "" : userId, getChannelId(), 1, PAGE_SIZE);
		}

		@Override
		protected void showRows(BaseListBean<DownloadedOpusInfoDto> bean, String error) {
			// On failure the previous rows stay as they were and only the state text changes.
			if (bean == null || !bean.isSuccess()) {
				stateView.setText("本地作品加载失败");
				return;
			}
			items.clear();
			adapter.clear();
			if (bean.list != null) {
				for (DownloadedOpusInfoDto item : bean.list) {
					items.add(item);
					// For example, a work with contentCount 3 shows as its name followed by the
					// downloaded count 3 in full-width parentheses.
					adapter.add(item.opusName + "（已下载" + item.contentCount + "集）");
				}
			}
			adapter.notifyDataSetChanged();
			if (items.isEmpty()) {
				stateView.setText("还没有下载的作品");
			} else {
				stateView.setVisibility(View.GONE);
			}
		}
	}
}
