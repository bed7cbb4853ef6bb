package com.melvenia.android.controller;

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

import com.melvenia.android.model.bean.cartoon.SubscriptionCartoonItem;
import com.melvenia.android.model.dao.httpImpl.MySpaceDao;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅中一个频道的作品：取用户订阅的作品（第一页），只列出本频道的，点作品打开作品详情
 */
@SuppressLint("ValidFragment")
public class MySubscribeFragment extends AbsFragementBase {

	private final int channelType;
	private final MySubscribeActivity host;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
		return new SubscribeListView(mContext != null ? mContext : host);
	}

	private class SubscribeListView extends BaseView {

		private TextView stateView;
		private ArrayAdapter<String> adapter;

		SubscribeListView(Context context) {
			super(context);
		}

		@Override
		protected View createView() {
			View root = LayoutInflater.from(context).inflate(R.layout.state_list_view, null);
			stateView = (TextView) root.findViewById(R.id.stateText);
			ListView listView = (ListView) root.findViewById(R.id.stateList);
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SubscriptionCartoonItem item = items.get(position);
					Intent intent = new Intent();
					// 作品详情页按类名打开（与频道模块相同），列表不依赖详情页的类
					intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
					intent.putExtra("channelId", String.valueOf(item.channelId));
					intent.putExtra("opusId", item.opusId);
					context.startActivity(intent);
				}
			});
			root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return root;
		}

		@Override
		public void init() {
			super.init();
			load();
		}

		private void load() {
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("正在加载订阅…");
			new Thread(new Runnable() {
				@Override
				public void run() {
					BaseListBean<SubscriptionCartoonItem> bean = null;
					try {
						bean = new MySpaceDao().getMySubscription(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final BaseListBean<SubscriptionCartoonItem> result = bean;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							show(result);
						}
					});
				}
			}).start();
		}

		private void show(BaseListBean<SubscriptionCartoonItem> bean) {
			if (getView() == null) {
				return;
			}
			if (bean == null || !bean.isSuccess()) {
				stateView.setText("订阅加载失败");
				return;
			}
			items.clear();
			adapter.clear();
			if (bean.list != null) {
				for (SubscriptionCartoonItem item : bean.list) {
					if (item.channelId == channelType) {
						items.add(item);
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
