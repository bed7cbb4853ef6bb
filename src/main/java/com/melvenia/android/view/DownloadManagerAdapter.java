/*
 * Lists download queue entries grouped by work through action 50009 with the fragment's type key,
 * reloaded each tick of a ScreenRefresher. Clicks are routed by state. In edit mode they toggle a
 * checkbox. Otherwise they open a finished work, pause a work with running episodes, or resume a
 * fully paused one. onResult fills rows through the adapter, reloads after a successful delete and
 * forwards screen-state events to the refresher; release stops it.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.controller.local.DownloadManagerFragment;
import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：按作品列出下载队列（50009，页面显示时每秒刷新），点作品暂停（50033）或继续（50011）它的下载，
 * 长按删除（页面确认后50012），全部开始（50030）、全部暂停（50031）；已全部下载完的作品点了打开详情（20004）；
 * 编辑模式下点作品勾选
 */
public class DownloadManagerAdapter extends BasePresenter {

	private static final int ACTION_LIST = 50009;
	private static final int ACTION_RESUME_OPUS = 50011;
	private static final int ACTION_DELETE_OPUS = 50012;
	private static final int ACTION_PAUSE_OPUS = 50033;
	private static final int ACTION_RESUME_ALL = 50030;
	private static final int ACTION_PAUSE_ALL = 50031;
	private static final int ACTION_OPEN_OPUS = 20004;

	private final DownloadManagerFragment fragment;
	protected final DownloadManager downloadManager;
	/**
	 * The refresher drives loadList; it is fed screen-state results in onResult and stopped in
	 * release.
	 */
	private final ScreenRefresher refresher = new ScreenRefresher(this::loadList);
	/**
	 * ItemAdapter is built on this same list, so click handlers and rows index the same entries by
	 * position.
	 */
	private final List<DwnMgrOpusInfoTableDto> items = new ArrayList<DwnMgrOpusInfoTableDto>();

	/** 编辑模式下是否全选 */
	public boolean selectAll = false;
	private boolean editMode = false;

	private TextView emptyView;
	private ItemAdapter adapter;

	public DownloadManagerAdapter(Context context, ActionDispatcher dispatcher, DownloadManagerFragment fragment,
			DownloadManager downloadManager, Handler handler) {
		super(context, dispatcher);
		this.fragment = fragment;
		this.downloadManager = downloadManager;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.download_manager_view;
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.downloadEmpty);
		ListView listView = (ListView) findView(R.id.downloadList);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DwnMgrOpusInfoTableDto item = items.get(position);
				if (editMode) {
					item.isChecked = !item.isChecked;
					adapter.notifyDataSetChanged();
				} else if (item.downloadingCount == 0) {
					// A downloadingCount of 0 means nothing of this work is queued, so the click
					// opens its detail page with {channelId, opusId, opusName, opusUrl}.
					handleAction(ACTION_OPEN_OPUS, new String[] {String.valueOf(item.channelId), item.opusId,
							item.opusName, item.opusUrl});
				} else if (item.pauseCount < item.downloadingCount) {
					// Pauses while any episode still runs: e.g. 3 downloading with 1 paused pauses
					// the work, while 3 with 3 paused falls through to resume.
					handleAction(ACTION_PAUSE_OPUS, item.opus_autoid);
				} else {
					handleAction(ACTION_RESUME_OPUS, ActionParam.create(item.opus_autoid, false));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Deletion waits for the fragment's confirmation; returning true keeps the long
				// press from also firing a click.
				fragment.showDeleteConfirm(items.get(position));
				return true;
			}
		});
	}

	@Override
	protected void initListeners() {
		findView(R.id.downloadResumeAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_RESUME_ALL, null);
			}
		});
		findView(R.id.downloadPauseAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_PAUSE_ALL, null);
			}
		});
	}

	/**
	 * 退出编辑模式并清除勾选
	 */
	public void reset() {
		// Clears the flag and every checkbox before leaving edit mode, so the next edit session
		// starts with nothing selected.
		selectAll = false;
		for (DwnMgrOpusInfoTableDto item : items) {
			item.isChecked = false;
		}
		setEditMode(false);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// adapter is null until initViews runs, so edit mode can be set earlier and takes effect
		// once rows are built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		// List data is cast unchecked to DwnMgrOpusInfoTableDto rows; a successful delete reloads
		// the list instead of removing rows locally.
		if (actionId == ACTION_LIST && result.isOk()) {
			adapter.show((List<DwnMgrOpusInfoTableDto>) result.getData(), emptyView);
		} else if (actionId == ACTION_DELETE_OPUS && result.isSuccess()) {
			loadList();
		} else if (actionId == ScreenRefresher.ACTION_SCREEN_STATE) {
			refresher.onScreenState(result.getData());
		}
	}

	@Override
	public void release() {
		refresher.stop();
	}

	private void loadList() {
		handleAction(ACTION_LIST, new String[] {fragment.getTypeKey()});
	}

	private static String describe(DwnMgrOpusInfoTableDto item) {
		StringBuilder sb = new StringBuilder(item.opusName == null ? "" : item.opusName);
		sb.append("  已下载").append(item.downloadedCount).append("集");
		if (item.downloadingCount > 0) {
			// A work counts as paused only when paused episodes reach the downloading count; e.g.
			// 5 downloaded, 2 downloading, none paused, percent 40 gives "已下载5集，2集下载中 40%", and a
			// negative percent is left off.
			if (item.pauseCount >= item.downloadingCount) {
				sb.append("，").append(item.downloadingCount).append("集已暂停");
			} else {
				sb.append("，").append(item.downloadingCount).append("集下载中");
				if (item.percent >= 0) {
					sb.append(" ").append(item.percent).append("%");
				}
			}
		}
		return sb.toString();
	}

	private class ItemAdapter extends ListRowAdapter<DwnMgrOpusInfoTableDto> {

		ItemAdapter() {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DwnMgrOpusInfoTableDto item = items.get(position);
			CheckedTextView view = checkedRow(context, convertView, parent, editMode, item.isChecked);
			view.setText(describe(item));
			return view;
		}
	}
}
