/*
 * Shows the chapters of one work that sit in the download list, and turns taps into numbered
 * actions sent through the dispatcher. After each change it asks for the list again. List results
 * come back in onResult and are drawn by ChapterAdapter, which reads the shared chapters list,
 * editMode and the checked ids. Screen-state results go to a ScreenRefresher that calls
 * loadChapters, and release stops it. editButton and deleteButton are set in initViews and used in
 * initListeners, so initViews has to run first.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节管理：一个作品在下载列表中的章节（10000，页面显示时每秒刷新）。点章节暂停或继续（50013），
 * 全部开始（50016）、全部暂停（50014），编辑模式下勾选后删除（50015，参数为下载项的自增id），
 * "作品详情"打开作品（20004），返回为510000
 */
public class ChapterManagerPresenter extends BasePresenter {

	private static final int ACTION_LIST = 10000;
	private static final int ACTION_TOGGLE = 50013;
	private static final int ACTION_PAUSE_ALL = 50014;
	private static final int ACTION_DELETE = 50015;
	private static final int ACTION_RESUME_ALL = 50016;
	private static final int ACTION_OPEN_OPUS = 20004;
	private static final int ACTION_CLOSE = 510000;

	/**
	 * These four values come from intent extras and are never null, because extra turns a missing
	 * intent or key into "".
	 */
	private final String channelId;
	private final String opusId;
	private final String opusName;
	private final String opusUrl;
	protected final DownloadManager downloadManager;

	/**
	 * The adapter is built on this same list instance, and both the click handler and getView
	 * index into it by row position.
	 */
	private final List<DownloadingListTableDto> chapters = new ArrayList<DownloadingListTableDto>();
	/**
	 * Holds the autoid values of the rows ticked in edit mode; setEditMode empties it each time
	 * the mode changes.
	 */
	private final List<Integer> checked = new ArrayList<Integer>();
	/**
	 * The refresher's callback is loadChapters, and onResult passes it every screen-state result.
	 */
	private final ScreenRefresher refresher = new ScreenRefresher(this::loadChapters);
	private boolean editMode = false;

	private TextView emptyView;
	private Button editButton;
	private Button deleteButton;
	private ChapterAdapter adapter;

	public ChapterManagerPresenter(Context context, ActionDispatcher dispatcher, Intent intent,
			DownloadManager downloadManager) {
		super(context, dispatcher);
		this.channelId = extra(intent, "channelId");
		this.opusId = extra(intent, "opusId");
		this.opusName = extra(intent, "opusName");
		this.opusUrl = extra(intent, "opusUrl");
		this.downloadManager = downloadManager;
	}

	/**
	 * For example, an intent without "opusId" gives "" rather than null, so the string arrays sent
	 * as action params never hold null.
	 */
	private static String extra(Intent intent, String key) {
		String value = intent == null ? null : intent.getStringExtra(key);
		return value == null ? "" : value;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chapter_manager_view;
	}

	@Override
	protected void initTitleBar() {
		setTitleBar(opusName, true, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_CLOSE, null);
			}
		});
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.chapterEmpty);
		editButton = (Button) findView(R.id.chapterEdit);
		deleteButton = (Button) findView(R.id.chapterDelete);
		ListView listView = (ListView) findView(R.id.chapterList);
		adapter = new ChapterAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DownloadingListTableDto item = chapters.get(position);
				if (editMode) {
					// Boxing matters here: checked.remove with an int would remove by index, while
					// an Integer removes by value. If remove finds nothing the id is added, so
					// each tap toggles the row.
					Integer autoId = Integer.valueOf(item.autoid);
					if (!checked.remove(autoId)) {
						checked.add(autoId);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Outside edit mode a tap pauses or resumes that one chapter, then the list is
					// requested at once so the new status shows.
					handleAction(ACTION_TOGGLE, ActionParam.create(item, false));
					loadChapters();
				}
			}
		});
	}

	@Override
	protected void initListeners() {
		findView(R.id.chapterResumeAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A copy of the current chapters is sent, so a list result that arrives later and
				// refills chapters does not change the param.
				handleAction(ACTION_RESUME_ALL, ActionParam.create(new ArrayList<DownloadingListTableDto>(chapters), false));
				loadChapters();
			}
		});
		findView(R.id.chapterPauseAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_PAUSE_ALL, ActionParam.create(new ArrayList<DownloadingListTableDto>(chapters), false));
				loadChapters();
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(!editMode);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when no row is ticked. Otherwise a copy of the ids is sent, the
				// progress dialog is dismissed, edit mode is left (which clears the ticks) and the
				// list is reloaded.
				if (!checked.isEmpty()) {
					handleAction(ACTION_DELETE, new ArrayList<Integer>(checked));
					ProgressDialogHelp.dismissProgressDialog();
					setEditMode(false);
					loadChapters();
				}
			}
		});
		findView(R.id.chapterOpenOpus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(ACTION_OPEN_OPUS, new String[] {channelId, opusId, opusName, opusUrl});
			}
		});
	}

	private void loadChapters() {
		// The result returns to onResult under ACTION_LIST and replaces the rows only when it is
		// ok.
		handleAction(ACTION_LIST, new String[] {channelId, opusId});
	}

	private void setEditMode(boolean editMode) {
		this.editMode = editMode;
		checked.clear();
		// The button reads "完成" while editing and "编辑" otherwise, and the delete button shows only
		// in edit mode.
		editButton.setText(editMode ? "完成" : "编辑");
		deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		// Null results are dropped. Screen-state results go to the refresher whether or not they
		// are ok.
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

	/**
	 * Turns a status code into a label. For example, status 2 with progress 45 gives "下载中 45%",
	 * and any code outside 1 to 5 gives "".
	 */
	static String statusText(DownloadingListTableDto item) {
		switch (item.status) {
			case 1:
				return "等待下载";
			case 2:
				return "下载中 " + item.progress + "%";
			case 3:
				return "已暂停";
			case 4:
				return "下载失败";
			case 5:
				return "已下载";
			default:
				return "";
		}
	}

	private class ChapterAdapter extends ListRowAdapter<DownloadingListTableDto> {

		ChapterAdapter() {
			super(chapters);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadingListTableDto item = chapters.get(position);
			// Whether the row is ticked depends on its autoid being in checked. The row text is
			// the chapter name, two spaces, then the status label.
			CheckedTextView view = checkedRow(context, convertView, parent, editMode,
					checked.contains(Integer.valueOf(item.autoid)));
			view.setText(item.contentName + "  " + statusText(item));
			return view;
		}
	}
}
