/*
 * Loads a list's content page by page as the user scrolls, with a footer that shows loading,
 * end-of-data or failure state. setOnScrollListener stores the page loader and installs a scroll
 * listener; when scrolling stops with the footer in view, it clears hasMore and calls
 * asyncLoadData for the next page. The caller reports back through handleSuccessAndAddData,
 * handleSuccess or handleFailure. Success restores hasMore and either advances currentPage or
 * shows the end text, while failure leaves a tappable footer that retries. resetParams returns the
 * counters to their starting values for a fresh load.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.app.CmdmApplication;
import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.AsyncDataLoader;

import java.util.ArrayList;

/**
 * This class was build for support async loading data in scroll way
 * 
 */
public class CustomScollLoadListView extends ListView implements
		ICustomScrollLoadView {
	private int requestId;
	private String TAG = "CustomScrollLoadListView";
	/**
	 * Compared with loadedCount to decide whether more remains. setTotalNumber converts it from
	 * items to rows when the adapter puts several items on a row.
	 */
	int totalNumber = 0;
	int loadedCount = 0;
	int pendingCount = 0;
	int spareCount = 0;
	int spareIndex = 0;
	int totalPageNumber = 1;
	/**
	 * False once a request starts or the end is reached; set back to true on success and by
	 * resetParams.
	 */
	boolean hasMore = true;
	int currentPage = 0;
	private boolean hasPaging = false; // 接口是否有分页
	private AsyncDataLoader pageLoader = null; // 异步接口
	private IScrollDirection scrollDirection; // 滚动方式
	private Context context;
	CustomScrollLoadingDialog footerView;
	ProgressBar progressBar;
	TextView footerText;
	private float lastTouchY;

	BaseListViewAdapter contentAdapter;

	public CustomScollLoadListView(Context context) {
		this(context, null);
	}

	public CustomScollLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.footerView = new CustomScrollLoadingDialog(context,
				R.layout.loading_footer);
		this.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		footerView.setEnabled(false);
		// A footer tap asks asyncLoadData for the page after the current one, as a scroll load
		// does.
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				asyncLoadData(-1);
			}

		});
		progressBar = (ProgressBar) footerView.findViewById(R.id.footerpb);
		footerText = (TextView) footerView.findViewById(R.id.footertv);
	}

	/**
	 * 由页面的业务分发者加载下一页：请求id和页码交给 dispatcher.dispatch
	 */
	@Override
	public void setOnScrollListener(final ActionDispatcher dispatcher,
			BaseListViewAdapter adapter, boolean hasPaging, int requestId) {
		setOnScrollListener(new AsyncDataLoader() {
			@Override
			public void loadData(int id, String pageIndex) {
				dispatcher.dispatch(id, pageIndex);
			}
		}, adapter, hasPaging, requestId);
	}

	public void setOnScrollListener(AsyncDataLoader pageLoader,
			BaseListViewAdapter adapter, boolean hasPaging, int requestId) {
		this.contentAdapter = adapter;
		this.hasPaging = hasPaging;
		this.requestId = requestId;
		this.pageLoader = pageLoader;

		// With an empty adapter no scroll listener is installed, so scrolling never requests a
		// page; the footer may be removed instead.
		if (adapter.getCount() == 0) {
			removeFooterIfDone();
		} else {
			this.setOnScrollListener(new OnScrollListener() {
				int lastItem; // store latest item index

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						// lastItem counts the footer, so this returns unless the last position,
						// the footer, is on screen.
						if (lastItem < CustomScollLoadListView.this.getCount() - 1) {
							return;
						}
						if (!hasMore) {
							return;
						}
						if (loadedCount >= totalNumber) {
							return;
						}
						// Cleared before the request, so idle events that arrive before the result
						// cannot request the same page again.
						hasMore = false;
						asyncLoadData(-1);
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItem = firstVisibleItem + visibleItemCount - 1;
				}
			});
		}

	}

	public void setOnScrollListener(View view, AsyncDataLoader pageLoader,
			BaseListViewAdapter adapter, int requestId) {
	}

	public void setScrollDirection(IScrollDirection scrollDirection) {
		this.scrollDirection = scrollDirection;
	}

	/**
	 * @see android.widget.AbsListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float currentY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = currentY;
			break;
		case MotionEvent.ACTION_UP:
			// Y grows downward, so a finger that ends lower than it started is reported as
			// scrolling up; the event still goes to ListView afterwards.
			if (lastTouchY < currentY) {
				if (scrollDirection != null) {
					scrollDirection.scrollDirectionUp();
				}
			} else if (lastTouchY > currentY) {
				if (scrollDirection != null) {
					scrollDirection.scrollDirectionDown();
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * @description asynchronous loading data
	 * @param action
	 *            -1 loads the page after the current one, any other value
	 *            loads page 2
	 */
	public void asyncLoadData(int action) {
		String pageIndex = "";
		int index = 1;
		switch (action) {
		case -1:
			// Page numbers are sent as text; currentPage 3, for example, requests "4".
			index = currentPage;
			break;
		default:
			break;
		}
		pageIndex = String.valueOf(++index);
		pageLoader.loadData(requestId, pageIndex);
	}

	@Override
	public void setTotalNumber(int totalNumber) {
		if ((this.contentAdapter != null)) {
			int itemnum = contentAdapter.getGridItemNum();
			if (itemnum != 0) {
				// Rounds up from items to rows: 25 items at 4 per row give 7. When the adapter
				// reports 0 items per row, the raw count is kept.
				this.totalNumber = totalNumber
						% itemnum == 0 ? totalNumber / itemnum : (totalNumber
						/ itemnum + 1);
			} else {
				this.totalNumber = totalNumber;
			}
		} else {
			this.totalNumber = totalNumber;
		}
	}

	@Override
	public void setTotalPageNumber(int totalPage) {
		this.totalPageNumber = totalPage;
		removeFooterIfDone();
	}

	public void setCurrentPageNumber(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setCurrentTotalNumber(int totalNum) {
		this.loadedCount = totalNum;
	}

	@Override
	public void handleSuccess() {
		hasMore = true;
		if (hasPaging) {
			// With paging, loading stops at page 10 or once everything is loaded. The footer then
			// shows the end text, disabled, and hasMore stays false.
			if (currentPage == 10
					|| loadedCount == totalNumber) {
				footerView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				footerText.setText(R.string.txt_loading_end);
				footerText.setVisibility(View.VISIBLE);
				footerView.setEnabled(false);
				hasMore = false;
				return;
			}
		} else {
			if (loadedCount == totalNumber) {
				footerView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				footerText.setText(R.string.txt_loading_end);
				footerText.setVisibility(View.VISIBLE);
				footerView.setEnabled(false);
				footerText.setClickable(false);
				hasMore = false;
				return;
			}
		}
		// currentPage advances only on a success that is not the last one, and the footer hides
		// until the next load.
		currentPage++;
		footerView.setVisibility(View.GONE);
		if (footerText.getVisibility() == View.VISIBLE) {
			footerText.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleSuccessAndAddData(ArrayList<?> data) {
		if (data != null) {
			data.size();
			contentAdapter.addDatas(data);
			contentAdapter.notifyDataSetChanged();
			// loadedCount follows the adapter's own count after the new data is appended.
			loadedCount = contentAdapter.getCount();
		}
		handleSuccess();
	}

	@Override
	public void handleFailure() {
		// Shows an enabled footer with the failure text. Tapping it calls asyncLoadData(-1) again
		// for the same next page, because currentPage did not advance.
		footerView.setVisibility(View.VISIBLE);
		footerView.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		footerText.setText(CmdmApplication.getInstance().getResources()
				.getString(R.string.look_fail));
		footerText.setVisibility(View.VISIBLE);
	}

	public void setNewAdapter(BaseListViewAdapter adapter) {
		this.contentAdapter = adapter;
		this.contentAdapter.notifyDataSetChanged();
		this.loadedCount = contentAdapter.getCount();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			this.loadedCount = adapter.getCount();
			this.contentAdapter = (BaseListViewAdapter) adapter;
		}
		// Each call advances currentPage, so setting the first adapter counts as page 1.
		this.currentPage++;
	}

	public void removeLoadingDialog() {
		footerView.setVisibility(View.GONE);
	}

	public void showLoadingDialog() {
		footerView.setVisibility(View.VISIBLE);
	}

	private void removeFooterIfDone() {
		// The footer is removed only when an adapter is set, the page total is 1 or 0, and this
		// footer is the only one attached.
		if ((this.getAdapter() == null)
				|| (totalPageNumber > 1)
				|| (this.getFooterViewsCount() != 1)) {
			return;
		}
		this.removeFooterView(footerView);
		this.contentAdapter.notifyDataSetChanged();
	}

	@Override
	public void resetParams() {
		if(contentAdapter != null && contentAdapter.getList() != null){
			contentAdapter.getList().clear();
			// setAdapter bumps currentPage here; the zeroing below overrides that.
			this.setAdapter(contentAdapter);
		}
		progressBar.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.GONE);
		// Reattaches the footer if removeFooterIfDone took it off.
		if (this.getFooterViewsCount() == 0) {
			this.addFooterView(footerView);
		}
		footerView.setVisibility(View.GONE);
		hasMore = true;
		totalNumber = 0;
		loadedCount = 0;
		pendingCount = 0;
		currentPage = 0;
		// totalPageNumber becomes 0, not its initial 1; removeFooterIfDone treats both as a single
		// page.
		totalPageNumber = 0;
	}

	/**
	 * 设置visibility时，同时隐藏可见的EMPTYVIEW
	 */
	public void setMyVisibility(int visibility) {
		// Hides the empty view along with the list, but never makes it visible.
		super.setVisibility(visibility);
		View emptyView = this.getEmptyView();
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE
				&& visibility != View.VISIBLE) {
			emptyView.setVisibility(visibility);
		}
	}

}
