/*
 * Lists watch-history records filtered by channel, and supports opening a record, viewing its
 * work's details and deleting several records at once. Records arrive through the 50034 result and
 * are filtered again locally by the current channel before display. The adapter reads records,
 * isEditing and selected directly, so every change to them is followed by notifyDataSetChanged. In
 * edit mode a tap toggles selection instead of opening, and long press is disabled. The delete
 * button then hands a copy of the selection to the fragment, which confirms the deletion.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.controller.local.WatchRecordFragment;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.common.ChannelType;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看记录：50034取记录（可按频道筛选），点记录以50002打开（继续观看），长按以50003打开作品详情；
 * 编辑模式下勾选后由页面确认删除
 */
public class WatchRecordView extends BasePresenter {

	private static final int ACTION_LOAD = 50034;
	private static final int ACTION_OPEN_RECORD = 50002;
	private static final int ACTION_OPUS_DETAIL = 50003;
	private static final int ACTION_NOTIFY = 40022;

	/** 筛选菜单里的频道，第一项为全部 */
	private static final ChannelType[] FILTERS = {ChannelType.ALL, ChannelType.CARTOON, ChannelType.ANIMATION,
			ChannelType.STORY, ChannelType.QBOOK};

	/**
	 * Receives the selected records for the delete confirmation.
	 */
	protected final WatchRecordFragment fragment;
	protected final Handler handler;

	/** 是否在编辑模式（页面据此拦截Home键） */
	public boolean isEditing = false;

	/**
	 * Records shown in the list, already filtered by the current channel; the adapter is built on
	 * this same list.
	 */
	private final List<HistoryOpusInfoTableDto> records = new ArrayList<HistoryOpusInfoTableDto>();
	/**
	 * Selected records keyed by keyOf, so tapping the same row twice removes it. Insertion order
	 * is kept, so the fragment gets records in the order they were picked.
	 */
	private final Map<String, HistoryOpusInfoTableDto> selected = new LinkedHashMap<String, HistoryOpusInfoTableDto>();
	/**
	 * Current channel filter, applied again to each load result.
	 */
	private ChannelType filter = ChannelType.ALL;

	private TextView emptyView;
	private Button filterButton;
	private Button editButton;
	private Button deleteButton;
	private RecordAdapter adapter;
	private PopupWindow filterPopup;

	public WatchRecordView(Context context, ActionDispatcher dispatcher, WatchRecordFragment fragment, Handler handler) {
		super(context, dispatcher);
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.watch_record_view;
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.watchRecordEmpty);
		filterButton = (Button) findView(R.id.watchRecordFilter);
		editButton = (Button) findView(R.id.watchRecordEdit);
		deleteButton = (Button) findView(R.id.watchRecordDelete);
		ListView listView = (ListView) findView(R.id.watchRecordList);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes records directly because the adapter is backed by this
				// list.
				HistoryOpusInfoTableDto record = records.get(position);
				if (isEditing) {
					String key = keyOf(record);
					if (selected.containsKey(key)) {
						selected.remove(key);
					} else {
						selected.put(key, record);
					}
					adapter.notifyDataSetChanged();
				} else {
					handleAction(ACTION_OPEN_RECORD, record);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (isEditing) {
					// Returning false in edit mode leaves the long press unconsumed, so no detail
					// page opens while selecting.
					return false;
				}
				HistoryOpusInfoTableDto record = records.get(position);
				handleAction(ACTION_OPUS_DETAIL, ActionParam.create(new String[] {String.valueOf(record.channelId),
						record.opusId, record.opusName}, false));
				return true;
			}
		});
		// Built after the views are found because its item listener writes to filterButton.
		filterPopup = createFilterPopup();
	}

	@Override
	protected void initListeners() {
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(!isPopupShowing());
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(!isEditing);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.isEmpty()) {
					Toast.makeText(context, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
				} else {
					// A copy is passed because setEditMode(false) on the next line clears
					// selected; passing the map itself would leave the fragment with an empty
					// selection.
					fragment.showDeleteConfirm(new LinkedHashMap<String, HistoryOpusInfoTableDto>(selected));
					setEditMode(false);
				}
			}
		});
	}

	public void setEditMode(boolean editing) {
		isEditing = editing;
		if (!editing) {
			// Leaving edit mode always drops the selection, so re-entering it starts with nothing
			// checked.
			selected.clear();
		}
		editButton.setText(editing ? "完成" : "编辑");
		deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	public boolean isPopupShowing() {
		return filterPopup.isShowing();
	}

	/**
	 * 显示或关闭频道筛选菜单
	 */
	public void showPopup(boolean show) {
		// Each branch checks the current state first, so asking for the state already on screen
		// does nothing.
		if (show && !filterPopup.isShowing()) {
			filterPopup.showAsDropDown(filterButton);
		} else if (!show && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
	}

	private PopupWindow createFilterPopup() {
		List<String> names = new ArrayList<String>();
		for (ChannelType type : FILTERS) {
			names.add(type.getChannelName());
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		// The last argument makes the popup focusable, so it takes focus while shown.
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				// Stored before the request so the result handler filters with the new channel.
				filter = FILTERS[position];
				filterButton.setText(filter.getChannelName());
				// The request carries the channel as its integer code; ALL is sent too, using its
				// own code.
				handleAction(ACTION_LOAD, new String[] {String.valueOf(filter.toInt())});
			}
		});
		return popup;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		if (actionId == ACTION_LOAD) {
			if (result.isOk()) {
				records.clear();
				for (HistoryOpusInfoTableDto record : (List<HistoryOpusInfoTableDto>) result.getData()) {
					// With filter CARTOON, only records whose channelId equals CARTOON's code are
					// kept; with ALL, every record is kept.
					if (filter == ChannelType.ALL || record.channelId == filter.toInt()) {
						records.add(record);
					}
				}
				// Selection is cleared because the reloaded records may not include the previously
				// selected ones.
				selected.clear();
				adapter.notifyDataSetChanged();
				// The empty text is set again here because a failed load may have replaced it with
				// an error message.
				emptyView.setText("还没有观看记录");
				emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(TextUtils.isEmpty(result.message) ? "观看记录读取失败" : result.message);
			}
		} else if (actionId == ACTION_NOTIFY) {
			// Only redraws the rows from the current lists; no reload is made.
			adapter.notifyDataSetChanged();
		}
	}

	private static String keyOf(HistoryOpusInfoTableDto record) {
		// Combines channel, opus id and autoid, so two records of the same work stay distinct
		// selections.
		return record.channelId + "_" + record.opusId + "_" + record.autoid;
	}

	private class RecordAdapter extends ListRowAdapter<HistoryOpusInfoTableDto> {

		RecordAdapter() {
			super(records);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryOpusInfoTableDto record = records.get(position);
			// Rows show a check mark only in edit mode, checked when the record's key is in
			// selected.
			CheckedTextView view = checkedRow(context, convertView, parent, isEditing,
					selected.containsKey(keyOf(record)));
			// The last watched content is appended only when it is known.
			String content = TextUtils.isEmpty(record.contentName) ? "" : "  看到：" + record.contentName;
			view.setText(record.opusName + content);
			return view;
		}
	}
}
