/*
 * Keeps two lists. favoriteList holds every favourite from action 10000, while shownList backs the
 * adapter with the full list or filtered pages from 70003. Each row's isChecked flag is the
 * selection state shared by edit mode, select-all and delete. Delete sends the checked favorite
 * ids as one comma-joined string to 70002; on success the checked items are removed from both
 * lists locally, with no reload. Outside edit mode a tap opens the work's detail page by class
 * name.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 收藏列表：10000取收藏（全部作品记在favoriteList里），70003显示按频道筛选后的列表（结果码0为第一页，
 * 替换显示；1为追加）。编辑模式下可勾选、全选并以70002删除（参数为逗号分隔的收藏id）；
 * 非编辑模式点作品打开作品详情
 */
public class FavoritesView extends BasePresenter {

	private static final int ACTION_LOAD = 10000;
	private static final int ACTION_DELETE = 70002;
	private static final int ACTION_FILTERED = 70003;

	/** setViewState的状态：0 显示列表，1 加载中，2 加载失败 */
	public static final int VIEW_STATE_LIST = 0;
	public static final int VIEW_STATE_LOADING = 1;
	public static final int VIEW_STATE_ERROR = 2;

	protected final BaseFragement fragment;
	protected final Handler uiHandler;

	/** 收藏的全部作品 */
	private ArrayList<FavorCartoonItem> favoriteList = new ArrayList<FavorCartoonItem>();
	/** 正在显示的作品（可能是筛选后的） */
	private final ArrayList<FavorCartoonItem> shownList = new ArrayList<FavorCartoonItem>();
	private boolean firstPage = true;
	private boolean hasData = false;
	private boolean hasMore = false;
	private boolean editMode = false;
	/** 编辑模式下是否全选 */
	public boolean selectAll = false;

	private TextView stateView;
	private TextView emptyView;
	private View editBar;
	private Button selectAllButton;
	private FavoritesAdapter adapter;

	public FavoritesView(Context context, ActionDispatcher dispatcher, BaseFragement fragment, Handler uiHandler) {
		super(context, dispatcher);
		this.fragment = fragment;
		this.uiHandler = uiHandler;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.favorites_view;
	}

	@Override
	protected void initViews() {
		stateView = (TextView) findView(R.id.favoritesState);
		emptyView = (TextView) findView(R.id.favoritesEmpty);
		editBar = findView(R.id.favoritesEditBar);
		selectAllButton = (Button) findView(R.id.favoritesSelectAll);
		ListView listView = (ListView) findView(R.id.favoritesList);
		adapter = new FavoritesAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(shownList.get(position));
			}
		});
	}

	@Override
	protected void initListeners() {
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectAll(!selectAll);
			}
		});
		findView(R.id.favoritesDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteChecked();
			}
		});
	}

	public View getEmptyView() {
		return emptyView;
	}

	/**
	 * Any state other than LOADING or ERROR, including VIEW_STATE_LIST, hides the state text.
	 */
	public void setViewState(int state) {
		switch (state) {
			case VIEW_STATE_LOADING:
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("正在加载收藏…");
				break;
			case VIEW_STATE_ERROR:
				stateView.setVisibility(View.VISIBLE);
				stateView.setText("收藏加载失败");
				break;
			default:
				stateView.setVisibility(View.GONE);
				break;
		}
	}

	public ArrayList<FavorCartoonItem> getFavoriteList() {
		return favoriteList;
	}

	public void setFavoritesList(ArrayList<FavorCartoonItem> list) {
		// A null list becomes a new empty one, so favoriteList is never null; a non-null list is
		// kept as given, so getFavoriteList returns that same instance.
		favoriteList = list == null ? new ArrayList<FavorCartoonItem>() : list;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * 页面的编辑状态：true进入编辑模式，false退出并清除勾选
	 */
	public void onVisibleChanged(boolean isEdit) {
		editMode = isEdit;
		// Leaving edit mode unchecks every shown item through setSelectAll; entering keeps
		// existing checks.
		if (!isEdit) {
			setSelectAll(false);
		}
		editBar.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	protected boolean isEditing() {
		return editMode;
	}

	/**
	 * Applies to shownList only; favourites hidden by a filter keep their checked state.
	 */
	private void setSelectAll(boolean all) {
		selectAll = all;
		for (FavorCartoonItem item : shownList) {
			item.isChecked = all;
		}
		selectAllButton.setText(all ? "取消全选" : "全选");
		adapter.notifyDataSetChanged();
	}

	private void onItemClicked(FavorCartoonItem item) {
		if (editMode) {
			item.isChecked = !item.isChecked;
			adapter.notifyDataSetChanged();
			return;
		}
		Intent intent = new Intent();
		// 作品详情页按类名打开（与频道模块相同），列表不依赖详情页的类
		intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
		intent.putExtra("channelId", String.valueOf(item.channelId));
		intent.putExtra("opusId", item.opusId);
		context.startActivity(intent);
	}

	private void deleteChecked() {
		StringBuilder ids = new StringBuilder();
		for (FavorCartoonItem item : shownList) {
			// Items without a favorId are skipped even when checked; e.g. checked ids 7 and 9 give
			// "7,9".
			if (item.isChecked && !TextUtils.isEmpty(item.favorId)) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(item.favorId);
			}
		}
		// Nothing checked with an id: warn and send no request.
		if (ids.length() == 0) {
			Toast.makeText(context, "请选择要删除的收藏", Toast.LENGTH_SHORT).show();
			return;
		}
		handleAction(ACTION_DELETE, new String[] {ids.toString()});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		if (result == null) {
			return;
		}
		switch (actionId) {
			case ACTION_LOAD:
				if (result.isOk()) {
					BaseListBean<FavorCartoonItem> bean = (BaseListBean<FavorCartoonItem>) result.getData();
					setFavoritesList(bean.list);
					hasData = !favoriteList.isEmpty();
					// hasMore follows bean.sumPage: 1 page gives false, 2 or more gives true; the
					// full list then replaces what is shown.
					hasMore = bean.sumPage > 1;
					firstPage = true;
					show(favoriteList, true);
					setViewState(VIEW_STATE_LIST);
				} else {
					setViewState(VIEW_STATE_ERROR);
				}
				break;
			case ACTION_FILTERED:
				BaseListBean<FavorCartoonItem> filtered = (BaseListBean<FavorCartoonItem>) result.getData();
				// Result code 0 replaces the shown rows and any other code appends; e.g. code 0
				// with 12 items then code 1 with 12 shows 24. A null bean adds nothing, though
				// code 0 still clears.
				show(filtered == null ? null : filtered.list, result.code == 0);
				setViewState(VIEW_STATE_LIST);
				break;
			case ACTION_DELETE:
				if (result.isSuccess()) {
					// Removes checked items from both lists without reloading, then clears the
					// selection and updates the empty view.
					removeChecked(favoriteList);
					removeChecked(shownList);
					setSelectAll(false);
					showEmpty();
				} else {
					Toast.makeText(context, TextUtils.isEmpty(result.message) ? "删除失败" : result.message,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	private void show(ArrayList<FavorCartoonItem> list, boolean replace) {
		if (replace) {
			shownList.clear();
		}
		if (list != null) {
			shownList.addAll(list);
		}
		// The empty view follows shownList, not favoriteList, so a filter with no matches shows it
		// too.
		adapter.notifyDataSetChanged();
		showEmpty();
	}

	private void showEmpty() {
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(shownList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static void removeChecked(ArrayList<FavorCartoonItem> list) {
		// Iterator.remove avoids the ConcurrentModificationException that removing inside a
		// for-each loop would raise.
		Iterator<FavorCartoonItem> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isChecked) {
				it.remove();
			}
		}
	}

	private class FavoritesAdapter extends ListRowAdapter<FavorCartoonItem> {

		FavoritesAdapter() {
			// shownList is final and only cleared or refilled, so this adapter keeps seeing the
			// list that is displayed.
			super(shownList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FavorCartoonItem item = shownList.get(position);
			CheckedTextView view = checkedRow(context, convertView, parent, editMode, item.isChecked);
			// Shows the name alone when lastContentName is empty, else name and latest chapter
			// separated by two spaces; editMode and isChecked go to checkedRow for the check mark.
			view.setText(TextUtils.isEmpty(item.lastContentName) ? item.opusName
					: item.opusName + "  " + item.lastContentName);
			return view;
		}
	}
}
