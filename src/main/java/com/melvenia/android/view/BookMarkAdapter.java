/*
 * Shows one channel's bookmarks as an expandable list grouped by work, and turns list gestures
 * into actions for the page. A 10000 result is regrouped by showMarks into groups, which
 * MarkListAdapter reads directly, so groups must be refilled and notifyDataSetChanged called
 * together. A 10010 result toggles edit mode, which shows the delete button and makes child rows
 * draw checkboxes from each item's isChecked flag; leaving edit mode clears every flag. A
 * successful delete reloads the channel with 10000.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyMark;
import com.melvenia.android.model.bean.space.MyMarkItem;
import com.melvenia.android.model.bean.space.MyMarkOpusItem;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 一个频道的书签列表：按作品分组（组为作品，子项为书签）。10000取书签，10010切换编辑模式（Boolean），
 * 点击书签以R.id.expandListView交给页面（打开或在编辑模式下勾选），编辑模式下的删除按钮以R.id.btn_del
 * 把分组交给页面删除勾选的书签
 */
public class BookMarkAdapter extends BasePresenter {

	private static final int ACTION_LOAD = 10000;
	private static final int ACTION_EDIT_MODE = 10010;

	/** showState的状态：0 有数据，1 加载中，2 没有书签，3 加载失败 */
	public static final int STATE_CONTENT = 0;
	public static final int STATE_LOADING_DATA = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_ERROR = 3;

	private final String channelType;
	/**
	 * Refilled in place by showMarks and read by position by MarkListAdapter and the click
	 * listener, so it must only change on the UI thread before a notify.
	 */
	private final ArrayList<MyMarkOpusItem> groups = new ArrayList<MyMarkOpusItem>();
	private boolean editMode = false;

	/** 编辑模式下页面拦截Home键 */
	public boolean interceptHome = false;

	private TextView stateView;
	private ExpandableListView listView;
	private View deleteButton;
	private MarkListAdapter adapter;

	public BookMarkAdapter(Context context, ActionDispatcher dispatcher, String channelType) {
		super(context, dispatcher);
		this.channelType = channelType;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bookmark_view;
	}

	@Override
	protected void initViews() {
		stateView = (TextView) findView(R.id.bookmarkState);
		listView = (ExpandableListView) findView(R.id.expandListView);
		deleteButton = findView(R.id.btn_del);
		adapter = new MarkListAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Passes the bookmark object itself to the page; when the page answers under this
				// id, onResult only redraws, so any change the page makes to that object's
				// isChecked shows up.
				handleAction(R.id.expandListView, groups.get(groupPosition).list.get(childPosition));
				return true;
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A shallow copy: the page sees the same group and item objects with their
				// isChecked flags, but a later reload that clears and refills groups does not
				// change the list it was given.
				handleAction(R.id.btn_del, new ArrayList<MyMarkOpusItem>(groups));
			}
		});
	}

	/**
	 * 显示状态：STATE_CONTENT、STATE_LOADING_DATA、STATE_EMPTY、STATE_ERROR
	 */
	public void showState(int state) {
		// The content state only hides the text view; the list itself is never hidden or shown
		// here.
		if (state == STATE_CONTENT) {
			stateView.setVisibility(View.GONE);
			return;
		}
		stateView.setVisibility(View.VISIBLE);
		switch (state) {
			case STATE_LOADING_DATA:
				stateView.setText("正在加载书签…");
				break;
			case STATE_EMPTY:
				stateView.setText("还没有书签");
				break;
			// STATE_ERROR and any unknown state value both fall into this branch.
			default:
				stateView.setText("书签加载失败");
				break;
		}
	}

	@Override
	public void onResult(int actionId, ActionResult<?> result) {
		if (actionId == ACTION_LOAD) {
			if (result != null && result.isOk()) {
				setLoadState(STATE_LOADED);
				showMarks(((MyMark) result.getData()).list);
			} else {
				setLoadState(STATE_FAILED);
				showState(STATE_ERROR);
			}
		} else if (actionId == ACTION_EDIT_MODE) {
			// A null result or any data other than Boolean.TRUE leaves edit mode, so a failed
			// toggle always falls back to normal viewing.
			editMode = result != null && Boolean.TRUE.equals(result.getData());
			interceptHome = editMode;
			deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// Leaving edit mode unticks every bookmark, so ticks from an abandoned edit are not
			// carried into the next one or sent with a later delete.
			if (!editMode) {
				for (MyMarkOpusItem group : groups) {
					for (MyMarkItem item : group.list) {
						item.isChecked = false;
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else if (actionId == R.id.expandListView) {
			adapter.notifyDataSetChanged();
		} else if (actionId == R.id.btn_del) {
			// Dismissed before either branch so neither outcome leaves the dialog on screen.
			ProgressDialogHelp.dismissProgressDialog();
			if (result != null && result.isSuccess()) {
				// After a successful delete the whole channel is fetched again rather than rows
				// being removed locally; the ACTION_LOAD result then rebuilds groups.
				handleAction(ACTION_LOAD, channelType);
			} else {
				// On failure the list stays as it was and only the state text is shown over it;
				// the load state is not changed.
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("书签删除失败");
			}
		}
	}

	/**
	 * 书签按作品分组，保持服务器给出的顺序
	 */
	private void showMarks(ArrayList<MyMarkItem> marks) {
		// LinkedHashMap keeps groups in the order each work's first bookmark appears: marks for
		// works A, B, A give groups A with the 1st and 3rd marks and B with the 2nd. Group name
		// and cover come from that first bookmark.
		LinkedHashMap<String, MyMarkOpusItem> byOpus = new LinkedHashMap<String, MyMarkOpusItem>();
		if (marks != null) {
			for (MyMarkItem mark : marks) {
				MyMarkOpusItem group = byOpus.get(mark.opusId);
				if (group == null) {
					group = new MyMarkOpusItem();
					group.opusId = mark.opusId;
					group.opusName = mark.opusName;
					group.opusUrl = mark.opusUrl;
					group.list = new ArrayList<MyMarkItem>();
					byOpus.put(mark.opusId, group);
				}
				// Bookmarks without a channel id take this adapter's channel, so later actions on
				// them always carry one.
				if (TextUtils.isEmpty(mark.channelId)) {
					mark.channelId = channelType;
				}
				group.list.add(mark);
			}
		}
		// Cleared and refilled rather than reassigned, because the inner adapter and listeners
		// read this same list instance.
		groups.clear();
		groups.addAll(byOpus.values());
		adapter.notifyDataSetChanged();
		// Groups are expanded after the notify, so the list already reports the new group count
		// when expandGroup runs.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
		// A null or empty bookmark list ends as STATE_EMPTY rather than an error.
		showState(groups.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
	}

	private class MarkListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).list.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions and hasStableIds is false, so rows are not tracked across a
			// reload.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) LayoutInflater.from(context).inflate(
						android.R.layout.simple_expandable_list_item_1, parent, false);
			}
			MyMarkOpusItem group = groups.get(groupPosition);
			// Works whose opusStatus() is false get a suffix marking them as taken off the shelf.
			view.setText(group.opusStatus() ? group.opusName : group.opusName + "（已下架）");
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			CheckedTextView view = (CheckedTextView) convertView;
			if (view == null) {
				view = (CheckedTextView) LayoutInflater.from(context).inflate(
						android.R.layout.simple_list_item_multiple_choice, parent, false);
			}
			MyMarkItem item = groups.get(groupPosition).list.get(childPosition);
			view.setText((item.contentName == null ? "" : item.contentName) + "  " + item.markTime());
			// Outside edit mode the check mark drawable is removed so rows look like plain text,
			// while setChecked below still reflects isChecked.
			if (editMode) {
				view.setCheckMarkDrawable(item.isChecked ? android.R.drawable.checkbox_on_background
						: android.R.drawable.checkbox_off_background);
			} else {
				view.setCheckMarkDrawable(null);
			}
			view.setChecked(item.isChecked);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
