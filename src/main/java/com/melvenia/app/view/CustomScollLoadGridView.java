/*
 * GridView that loads further pages once setOnScrollListener has supplied a footer, loader,
 * adapter and request id: when scrolling stops near the end it shows the footer and asks the
 * loader for the next page number. The owner reports totals with setTotalNumber and
 * setTotalPageNumber, then answers with handleSuccessAndAddData, forceSetEnd or handleFailure,
 * which hide the footer, advance currentPageNumber and decide whether loading may continue. The
 * loading flag is the gate: true lets a new request start, false while one is in flight or after
 * the end. It also reports vertical swipe direction to an IScrollDirection and hides the footer
 * whenever the grid is gone.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;

public class CustomScollLoadGridView extends GridView implements
		ICustomScrollLoadView {
	private String tag = "CustomScrollLoadListView";

	/**
	 * 总个数
	 */
	private int totalNumber = 0;
	/**
	 * 当前总个数
	 */
	private int currentTotalNumber = 0;
	/**
	 * 最后一条数据
	 */
	private int lastVisibleItem = 0;
	/**
	 * 总共item数量
	 */
	private int totalItemCount = 0;
	/**
	 * 第一个可见项
	 */
	private int firstVisibleItem;

	/**
	 * 总页数
	 */
	private int totalPageNumber = 0;

	/**
	 * True lets the next idle scroll start a request; cleared when a request starts and when the
	 * end is reached.
	 */
	private boolean loading = true;
	/**
	 * 当前页数
	 */
	private int currentPageNumber = 0;
	private View footerView = null;
	/**
	 * Remembered footer state, restored by setVisibility when the grid is shown again.
	 */
	private int footerVisibility = View.GONE;

	private ActionDispatcher loader = null;
	private BaseListViewAdapter adapter;
	private int requestId;
	private IScrollDirection scrollDirectionListener;

	private Context context;

	public CustomScollLoadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomScollLoadGridView(Context context) {
		super(context);
		this.context = context;
	}

	public void setOnScrollListener(View footerView, ActionDispatcher loader,
			BaseListViewAdapter adapter, int requestId) {
		this.footerView = footerView;
		this.requestId = requestId;
		this.loader = loader;
		this.adapter = adapter;
		this.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index one past the last visible cell, e.g. first 8 with 6 visible gives 14.
				lastVisibleItem = firstVisibleItem + visibleItemCount;
				CustomScollLoadGridView.this.totalItemCount = totalItemCount;
				CustomScollLoadGridView.this.firstVisibleItem = firstVisibleItem;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the last visible position between the
				// loaded count and the server total; the count is refreshed from the view before
				// checking whether more remain.
				if (lastVisibleItem >= currentTotalNumber
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleItem <= totalNumber) {
					setCurrentTotalNumber(view.getCount());
					if (currentTotalNumber < totalNumber && loading
							&& view.getVisibility() == VISIBLE) {
						footerVisibility = footerView.getVisibility();
						footerView.setVisibility(View.VISIBLE);
						asyncLoadData(-1);
						loading = false;
					}
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(ActionDispatcher loader,
			BaseListViewAdapter adapter, boolean needAutoLoad, int requestType) {
	}

	/**
	 * loadType -1 requests currentPageNumber + 1; any other value requests page "2". Example:
	 * currentPageNumber 2 dispatches "3".
	 */
	public void asyncLoadData(int loadType) {
		int number = 1;
		switch (loadType) {
		case -1:
			number = currentPageNumber;
			break;
		}
		loader.dispatch(requestId, String.valueOf(number + 1));
	}

	public void setScrollDirection(IScrollDirection scrollListener) {
		this.scrollDirectionListener = scrollListener;
	}

	private float y1;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y1 = y;
			break;
		case MotionEvent.ACTION_UP:
			// A finger moving down the screen (y grows) reports scrollDirectionUp, moving up
			// reports scrollDirectionDown, no movement reports nothing; the event still reaches
			// GridView.
			if (y1 < y) {// 判断差值，大于
				if (scrollDirectionListener != null) {
					scrollDirectionListener.scrollDirectionUp();
				}
			} else if (y1 > y) {// 小于
				if (scrollDirectionListener != null) {
					scrollDirectionListener.scrollDirectionDown();
				}
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public void setTotalPageNumber(int totalPageNumber) {
		this.totalPageNumber = totalPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public void setCurrentTotalNumber(int currentTotalNumber) {
		this.currentTotalNumber = currentTotalNumber;
	}

	/**
	 * Data must be added first, because handleSuccess compares the count that addNewDatas
	 * refreshes.
	 */
	public void handleSuccessAndAddData(ArrayList<?> list) {
		this.addNewDatas(list);
		handleSuccess();
	}

	/**
	 * 强行设置已经到最后一页
	 */
	public void forceSetEnd() {
		// Setting the total to the loaded count makes handleSuccess take its end branch and stop
		// loading.
		this.totalNumber = this.currentTotalNumber;
		handleSuccess();
	}

	/**
	 * 只负责页面UI更新
	 */
	public void handleSuccess() {
		loading = true;
		currentPageNumber++;
		setSelection(lastVisibleItem);
		// 隐藏
		if (this.footerView != null) {
			footerView.setVisibility(View.GONE);
			footerVisibility = footerView.getVisibility();
		}

		// 当前个数等于总个数,隐藏"更多"，不允许再次加载
		if (this.currentTotalNumber == this.totalNumber) {
			if (this.footerView != null) {
				footerView.setVisibility(View.GONE);
				footerVisibility = footerView.getVisibility();
				// 无记录，总共一页时不提示
				if (totalPageNumber != 1 && this.getVisibility() == VISIBLE) {
					ToastUtil.show(ResourceUtil.getString(R.string.txt_loading_end));
				}

			}
			loading = false;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (footerView != null) {
			// The footer is hidden along with the grid and otherwise gets back its remembered
			// state.
			if (visibility == View.GONE) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(footerVisibility);
			}
		}
	}

	@Override
	public void handleFailure() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
			footerVisibility = footerView.getVisibility();
			// Reopens the gate so the next idle scroll retries; this reset and the toast happen
			// only when a footer exists.
			loading = true;
			if (this.getVisibility() == VISIBLE) {
				ToastUtil
						.show(ResourceUtil
								.getString(R.string.txt_setting_load_user_setting_fail));
			}
		}
	}

	public void setNewAdapter(BaseListViewAdapter adapter) {
		this.adapter = adapter;
		this.adapter.notifyDataSetChanged();
		// Stores the adapter for addNewDatas and counting without attaching it to the grid.
		currentTotalNumber = this.adapter.getCount();
	}

	public void addNewDatas(ArrayList<?> list) {
		adapter.addDatas(list);
		adapter.notifyDataSetChanged();
		currentTotalNumber = adapter.getCount();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		currentTotalNumber = adapter != null ? adapter.getCount() : 0;
		// Each setAdapter counts as one page loaded; resetParams calls it and then zeros the page
		// count again.
		currentPageNumber++;
	}

	public void removeLoadingDialog() {
		footerView.setVisibility(View.GONE);
	}

	public void showLoadingDialog() {
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the shared list and reattaches the adapter, then zeros every counter so the next
	 * request is for page "1".
	 */
	public void resetParams() {
		if (adapter != null && adapter.getList() != null) {
			adapter.getList().clear();
			this.setAdapter(adapter);
		}
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
			footerVisibility = footerView.getVisibility();
		}
		loading = true;
		totalNumber = 0;
		currentTotalNumber = 0;
		lastVisibleItem = 0;
		currentPageNumber = 0;
		totalPageNumber = 0;
	}

}
