/*
 * Shows themes in the download list (action 50027), refreshed by a ScreenRefresher fed with
 * screen-state results. Each user action sends its own request and then asks for the list again. A
 * click sends the tapped entry to 50013, and a long press opens theme detail with {channelId,
 * opusId, opusName}. Pause all sends a copy of the current rows. Delete all is visible only in
 * edit mode; it sends a copy, then leaves edit mode.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.controller.local.DownloadThemeFragment;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题下载：下载列表中的主题（50027，页面显示时每秒刷新）。点主题暂停或删除它（50013），长按打开主题详情（50032），
 * 全部暂停（50014），编辑模式下删除全部暂停或失败的（50016）
 */
public class DownloadThemeView extends BasePresenter {

	private static final int ACTION_LIST = 50027;
	private static final int ACTION_ITEM = 50013;
	private static final int ACTION_PAUSE_ALL = 50014;
	private static final int ACTION_DELETE_ALL = 50016;
	private static final int ACTION_THEME_DETAIL = 50032;

	protected final DownloadManager downloadManager;
	protected final DownloadThemeFragment fragment;

	/** 是否在编辑模式（页面据此拦截Home键） */
	public boolean editMode = false;

	private final List<DownloadingListTableDto> themes = new ArrayList<DownloadingListTableDto>();
	/**
	 * Each refresh tick requests the list with no parameters.
	 */
	private final ScreenRefresher refresher = new ScreenRefresher(() -> handleAction(ACTION_LIST, null));

	private TextView emptyView;
	private View deleteAllButton;
	private ThemeAdapter adapter;

	public DownloadThemeView(Context context, ActionDispatcher dispatcher, DownloadManager downloadManager,
			Handler handler, DownloadThemeFragment fragment) {
		super(context, dispatcher);
		this.downloadManager = downloadManager;
		this.fragment = fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.download_theme_view;
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.downloadThemeEmpty);
		deleteAllButton = findView(R.id.downloadThemeDeleteAll);
		ListView listView = (ListView) findView(R.id.downloadThemeList);
		adapter = new ThemeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleAction(ACTION_ITEM, ActionParam.create(themes.get(position), false));
				// Reloads the list after each item action instead of editing themes locally.
				handleAction(ACTION_LIST, null);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DownloadingListTableDto dto = themes.get(position);
				handleAction(ACTION_THEME_DETAIL, ActionParam.create(new String[] {String.valueOf(dto.channelId),
						dto.opusId, dto.opusName}, false));
				return true;
			}
		});
	}

	@Override
	protected void initListeners() {
		findView(R.id.downloadThemePauseAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A copy is sent so the action does not hold the live themes list that the adapter
				// shows.
				handleAction(ACTION_PAUSE_ALL, new ArrayList<DownloadingListTableDto>(themes));
				handleAction(ACTION_LIST, null);
			}
		});
		deleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_DELETE_ALL, ActionParam.create(new ArrayList<DownloadingListTableDto>(themes), false));
				// Leaving edit mode hides the button again, so one tap clears the set and exits
				// editing.
				onVisibleChanged(false);
				handleAction(ACTION_LIST, null);
			}
		});
	}

	/**
	 * 页面的编辑状态：编辑模式下显示"删除全部"
	 */
	public void onVisibleChanged(boolean visible) {
		// Call only after initViews, since deleteAllButton is assigned there.
		editMode = visible;
		deleteAllButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		// Item, pause and delete results are not handled here; only list data and screen-state
		// events change the view.
		if (result == null) {
			return;
		}
		if (actionId == ACTION_LIST && result.isOk()) {
			adapter.show((List<DownloadingListTableDto>) result.getData(), emptyView);
		} else if (actionId == ScreenRefresher.ACTION_SCREEN_STATE) {
			refresher.onScreenState(result.getData());
		}
	}

	@Override
	public void release() {
		refresher.stop();
	}

	private class ThemeAdapter extends ListRowAdapter<DownloadingListTableDto> {

		ThemeAdapter() {
			super(themes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one, else inflates the platform's single-line item
			// layout; the text is the name plus ChapterManagerPresenter.statusText for the entry.
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent,
						false);
			}
			DownloadingListTableDto dto = themes.get(position);
			view.setText(dto.opusName + "  " + ChapterManagerPresenter.statusText(dto));
			return view;
		}
	}
}
