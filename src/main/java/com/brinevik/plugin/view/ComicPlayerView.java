/*
 * Drives the comic reading page. prepare sends 102, and onResult fills the shared pages list that
 * PageAdapter shows as a vertical list of images. Leaving through back or pause sends 109 with the
 * first visible list position, but only once pages exist. Back then sends 98, and the detail
 * button sends 108.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.plugin.model.ComicPageInfo;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画阅读页：prepare时以102取这一章的各页，按页序上下滚动阅读；离开时以109记下看到的页，
 * "详情"以108打开作品详情，返回为98
 */
public class ComicPlayerView extends BasePresenter {

	private static final int ACTION_FINISH = 98;
	private static final int ACTION_PAGES = 102;
	private static final int ACTION_OPEN_DETAIL = 108;
	private static final int ACTION_MARK = 109;

	private final PlayerExtras extras;
	/**
	 * Filled only in onResult and read by PageAdapter and saveMark; this presenter owns it, and
	 * the adapter keeps no copy.
	 */
	private final List<ComicPageInfo> pages = new ArrayList<ComicPageInfo>();

	private TextView stateView;
	private ListView pageList;
	private PageAdapter adapter;

	public ComicPlayerView(Context context, ActionDispatcher dispatcher, Activity activity, Bundle extras) {
		super(context, dispatcher);
		this.extras = new PlayerExtras(extras);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comic_player_view;
	}

	@Override
	protected void initViews() {
		stateView = (TextView) findView(R.id.comicPlayerState);
		pageList = (ListView) findView(R.id.comicPlayerPages);
		((TextView) findView(R.id.comicPlayerTitle)).setText(extras.opusName + " " + extras.contentName);
		adapter = new PageAdapter();
		pageList.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		findView(R.id.comicPlayerBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark goes out before 98, so the position is read while the list still
				// exists.
				saveMark();
				handleAction(ACTION_FINISH, null);
			}
		});
		findView(R.id.comicPlayerDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_OPEN_DETAIL, new String[] {extras.channelId, extras.opusId, extras.opusName});
			}
		});
	}

	/**
	 * 取这一章的各页
	 */
	public void prepare() {
		// The state view is shown again, since a previous successful load hides it.
		stateView.setVisibility(View.VISIBLE);
		stateView.setText("正在加载…");
		handleAction(ACTION_PAGES, new ActionParam(new String[] {extras.channelId, extras.opusId, extras.contentId}, false));
	}

	/**
	 * 页面的触摸：阅读区自己处理滚动，这里不消费
	 */
	public boolean onTouch(MotionEvent event) {
		// Always false, so touches go on to the list, which handles its own scrolling.
		return false;
	}

	private void saveMark() {
		// Before any pages load, no mark is sent, so an empty chapter does not overwrite a
		// bookmark with 0.
		if (!pages.isEmpty()) {
			handleAction(ACTION_MARK, new String[] {extras.channelId, extras.opusId, extras.contentId,
					String.valueOf(pageList.getFirstVisiblePosition())});
		}
	}

	@Override
	public void pause() {
		saveMark();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (actionId != ACTION_PAGES || result == null) {
			return;
		}
		// A failed result is never cast; only an OK result's data is read as BaseListBean.
		List<ComicPageInfo> list = result.isOk() ? ((BaseListBean<ComicPageInfo>) result.getData()).list : null;
		if (list == null || list.isEmpty()) {
			// A successful but empty chapter, or a failure without a message, shows the no-content
			// text; otherwise the server message is shown.
			stateView.setText(result.isSuccess() || TextUtils.isEmpty(result.message) ? "这一章还没有内容" : result.message);
			return;
		}
		// Clearing first makes a repeated prepare replace the pages instead of appending a second
		// copy.
		pages.clear();
		pages.addAll(list);
		adapter.notifyDataSetChanged();
		stateView.setVisibility(View.GONE);
	}

	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object getItem(int position) {
			return pages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and each call reloads the image for its new position.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(context);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Adjusting bounds together with WRAP_CONTENT height lets each row take the
				// image's aspect ratio at full width.
				view.setAdjustViewBounds(true);
			}
			// img_bg_200 shows while the image loads.
			ImageLoader.loadImage(pages.get(position).imageUrl, view, R.drawable.img_bg_200);
			return view;
		}
	}
}
