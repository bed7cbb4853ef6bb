/*
 * Lists color-print setting records and lets the user choose some to delete. records feeds the
 * adapter, checked holds the chosen subset, and recording switches selection mode, in which a tap
 * toggles a record and each row draws its check state. The delete button joins the checked setting
 * ids into one string. A successful delete removes those records locally instead of fetching the
 * list again, then leaves selection mode. onResult uses the adapter and empty view created in
 * initViews.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.CaiYinRecordInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩印设置记录：50038取记录；长按进入选择状态（isRecording），勾选后删除（50039，参数为逗号分隔的设置id）
 */
public class RecordDialogHelper extends BasePresenter {

	private static final int ACTION_LIST = 50038;
	private static final int ACTION_DELETE = 50039;

	protected final BaseFragement fragment;
	protected final Handler handler;

	/**
	 * The list shared with RecordAdapter; changes show after notifyDataSetChanged.
	 */
	private final List<CaiYinRecordInfo> records = new ArrayList<CaiYinRecordInfo>();
	/**
	 * The chosen subset of records. Lookups go through remove and contains, so CaiYinRecordInfo
	 * equality decides what counts as checked.
	 */
	private final List<CaiYinRecordInfo> checked = new ArrayList<CaiYinRecordInfo>();
	private boolean recording = false;

	private TextView emptyView;
	private View deleteButton;
	private RecordAdapter adapter;

	public RecordDialogHelper(Context context, ActionDispatcher dispatcher, BaseFragement fragment, Handler handler) {
		super(context, dispatcher);
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.caiyin_record_view;
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.caiyinRecordEmpty);
		deleteButton = findView(R.id.caiyinRecordDelete);
		ListView listView = (ListView) findView(R.id.caiyinRecordList);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside selection mode a tap does nothing.
				if (recording) {
					CaiYinRecordInfo record = records.get(position);
					// remove returns false when the record was not checked, so one call either
					// unchecks it or leads to adding it: a toggle.
					if (!checked.remove(record)) {
						checked.add(record);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press only enters selection mode and does not check the pressed row;
				// returning true consumes the event.
				setRecording(true);
				return true;
			}
		});
	}

	@Override
	protected void initListeners() {
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent when no record is chosen.
				if (checked.isEmpty()) {
					return;
				}
				StringBuilder ids = new StringBuilder();
				for (CaiYinRecordInfo record : checked) {
					// Ids follow the order in which records were checked; for example, setting ids
					// 12 then 7 give "12,7".
					if (ids.length() > 0) {
						ids.append(',');
					}
					ids.append(record.getSettingId());
				}
				handleAction(ACTION_DELETE, new String[] {ids.toString()});
			}
		});
	}

	@Override
	protected void initData() {
		handleAction(ACTION_LIST, new String[0]);
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 进入或退出选择状态；退出时清除勾选
	 */
	public void setRecording(boolean recording) {
		this.recording = recording;
		// Leaving the mode clears the selection, so entering it again starts with nothing checked.
		if (!recording) {
			checked.clear();
		}
		deleteButton.setVisibility(recording ? View.VISIBLE : View.GONE);
		// Rows are redrawn so their check state follows the mode.
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		if (actionId == ACTION_LIST) {
			// The list is cleared before the success check, so a failed read leaves it empty.
			records.clear();
			if (result.isOk() && ((BaseListBean<CaiYinRecordInfo>) result.getData()).list != null) {
				records.addAll(((BaseListBean<CaiYinRecordInfo>) result.getData()).list);
			}
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
			// On failure the empty view is already visible and shows the server message, or a
			// default text when the message is empty.
			if (!result.isSuccess()) {
				emptyView.setText(TextUtils.isEmpty(result.message) ? "彩印记录读取失败" : result.message);
			}
		} else if (actionId == ACTION_DELETE && result.isSuccess()) {
			// This must run before setRecording(false), because that call clears checked.
			records.removeAll(checked);
			setRecording(false);
			emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class RecordAdapter extends ListRowAdapter<CaiYinRecordInfo> {

		RecordAdapter() {
			super(records);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CaiYinRecordInfo record = records.get(position);
			// The check state comes from checked.contains(record), and the current mode is passed
			// along with it.
			CheckedTextView view = checkedRow(context, convertView, parent, recording, checked.contains(record));
			// A null setting date shows as empty text rather than "null".
			view.setText(record.getGreeting() + "  " + (record.getSettingDate() == null ? "" : record.getSettingDate()));
			return view;
		}
	}
}
