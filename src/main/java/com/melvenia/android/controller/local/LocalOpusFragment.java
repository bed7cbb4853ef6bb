package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import com.melvenia.android.model.dao.httpImpl.DownloadedDao;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地页中一个频道的已下载作品：列出本频道下载过的作品（作品名和已下载集数），点作品打开作品详情
 */
@SuppressLint("ValidFragment")
public abstract class LocalOpusFragment extends AbsFragementBase {

	/** 一次列出的作品数 */
	private static final int PAGE_SIZE = 50;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
		return new LocalOpusListView(mContext != null ? mContext : getActivity());
	}

	private class LocalOpusListView extends BaseView {

		private TextView stateView;
		private ArrayAdapter<String> adapter;

		LocalOpusListView(Context context) {
			super(context);
		}

		@Override
		protected View createView() {
			View root = LayoutInflater.from(context).inflate(R.layout.state_list_view, null);
			root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			stateView = (TextView) root.findViewById(R.id.stateText);
			ListView listView = (ListView) root.findViewById(R.id.stateList);
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DownloadedOpusInfoDto item = items.get(position);
					Intent intent = new Intent();
					// 作品详情页按类名打开（与频道模块相同），列表不依赖详情页的类
					intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
					intent.putExtra("channelId", String.valueOf(item.channelId));
					intent.putExtra("opusId", item.opusId);
					context.startActivity(intent);
				}
			});
			return root;
		}

		@Override
		public void init() {
			super.init();
			load();
		}

		private void load() {
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("正在加载…");
			final Context appContext = context.getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
					BaseListBean<DownloadedOpusInfoDto> bean = null;
					try {
						String userId = UserSession.getUserId();
						bean = new DownloadedDao(appContext).getDownloadedOpusListByChannelId(
								userId == null ? "" : userId, getChannelId(), 1, PAGE_SIZE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final BaseListBean<DownloadedOpusInfoDto> result = bean;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							show(result);
						}
					});
				}
			}).start();
		}

		private void show(BaseListBean<DownloadedOpusInfoDto> bean) {
			if (bean == null || !bean.isSuccess()) {
				stateView.setText("本地作品加载失败");
				return;
			}
			items.clear();
			adapter.clear();
			if (bean.list != null) {
				for (DownloadedOpusInfoDto item : bean.list) {
					items.add(item);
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
