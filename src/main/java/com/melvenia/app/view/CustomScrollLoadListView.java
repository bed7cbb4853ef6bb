/*
 * ListView that pages through data using a footer built in the constructor with loading, failed
 * and end states. setOnScrollListener supplies the loader, adapter and request id; if the adapter
 * already has rows, scrolling near the last row either shows the end state or dispatches a request
 * for the next page. The owner answers with handleSuccessAndAddData, forceSetEnd or handleFailure,
 * while loading gates requests and currentPage, currentCount, totalCount and totalPageNumber
 * together decide when paging stops. An optional Handler receives message 0 once no further pages
 * will be loaded.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

import java.util.ArrayList;

public class CustomScrollLoadListView extends ListView implements
		ICustomScrollLoadView {
	private String tag = "CustomScrollLoadListView";
	/**
	 * 总个数
	 */
	private int totalCount = 0;
	/**
	 * 当前总个数
	 */
	private int currentCount = 0;
	/**
	 * 总页数
	 */
	private int totalPageNumber = 1;

	private boolean loading = true;
	/**
	 * 当前页数
	 */
	private int currentPage = 0;
	private View footerView;
	private View loadingView;
	private View failedView;
	private View endView;

	/**
	 * 是否启用自动加载
	 */
	private boolean autoLoadEnabled = false;
	/**
     * 总是显示已经加载所有
     */
    private boolean alwaysShowEndView = true;

	private ActionDispatcher loader = null;
	private BaseListViewAdapter adapter;
	private int requestType;

	public CustomScrollLoadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		footerView = LayoutInflater.from(context).inflate(
				R.layout.loading_footer, this, false);
		loadingView = footerView.findViewById(R.id.loading);
		failedView = footerView.findViewById(R.id.load_failed);
		endView = footerView.findViewById(R.id.load_end);
		footerView.setVisibility(View.GONE);
		// Tapping the failed state switches the footer to loading and requests the next page
		// again.
		failedView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				failedView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				endView.setVisibility(View.GONE);
				asyncLoadData(-1);
			}
		});
		addFooterView(footerView);
	}

	public CustomScrollLoadListView(Context context) {
		this(context, null);
	}

	public CustomScrollLoadListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setOnScrollListener(final ActionDispatcher loader,
			BaseListViewAdapter adapter, boolean autoLoadEnabled, int requestId) {
		this.adapter = adapter;
		this.autoLoadEnabled = autoLoadEnabled;
		this.requestType = requestId;
		this.loader = loader;
		// With an empty adapter no scroll listener is installed here, so automatic paging does not
		// start; the footer is dropped when at most one page is known.
		if (adapter.getCount() == 0) {
			removeFooterView();
		} else {
			this.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (totalItemCount > 0) {
						// Fires when the last visible position reaches the second-to-last item,
						// headers and footer included.
						if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
								&& loading) {
							// Counts real rows by removing headers and footers; totalCount is in
							// rows, as setTotalNumber converts it.
							if (totalItemCount - getHeaderViewsCount()
									- getFooterViewsCount() >= totalCount) {
								loading = false;
								showEndView();
							} else {
								footerView.setVisibility(View.VISIBLE);
								failedView.setVisibility(View.GONE);
								loadingView.setVisibility(View.VISIBLE);
								endView.setVisibility(View.GONE);
								loading = false;
								asyncLoadData(-1);
							}
						}
					}
				}
			});
		}
	}

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setAlawaysShowEndView(boolean alwaysShowEndView) {
		this.alwaysShowEndView = alwaysShowEndView;
	}

	/**
	 * loadType -1 requests currentPage + 1; setAdapter sets currentPage to 1, so the first scroll
	 * load asks for "2".
	 */
	public void asyncLoadData(int loadType) {
		int number = 1;
		switch (loadType) {
		case -1:
			number = currentPage;
			break;
		}
		loader.dispatch(requestType, String.valueOf(number + 1));
	}

	public void setTotalNumber(int totalNumber) {
		if (adapter != null) {
			// 真正的列数（比如两列、三列）
			int nuNum = adapter.getGridItemNum();
			// 若不是0，说明是网格，需要转换个数（2个也是1行，3个也是1行）
			if (nuNum != 0) {
				// Ceiling division turns items into grid rows, e.g. 7 items in 3 columns: 7 % 3 is
				// 1, so 7 / 3 + 1 gives 3 rows.
				this.totalCount = (totalNumber % nuNum) == 0 ? totalNumber
						/ nuNum : totalNumber / nuNum + 1;
			}
			// 只是列表不需要转换
			else {
				this.totalCount = totalNumber;
			}
		} else {
			this.totalCount = totalNumber;
		}
	}

	public void setTotalPageNumber(int totalPageNumber) {
		this.totalPageNumber = totalPageNumber;
		// Storing the page count first lets a single-page result remove the footer at once.
		removeFooterView();
	}

	public void setCurrentTotalNumber(int currentTotalNumber) {
		this.currentCount = currentTotalNumber;
	}

	/**
	 * 只负责页面UI更新
	 */
	public void handleSuccess() {
		loading = true;
		// Ends paging when auto load is on and currentPage is 10, or when the page or item count
		// reaches its total. Example: totalPageNumber 3 and currentPage 3 show the end state, send
		// message 0 and leave loading false; otherwise currentPage advances and the footer hides.
		if ((autoLoadEnabled && currentPage == 10)
				|| currentPage >= totalPageNumber
				|| currentCount >= totalCount) {
			if (autoLoadEnabled && currentPage == 10) {
				if (currentPage > 0 || alwaysShowEndView) {
					showEndView();
					if (this.handler != null) {
						this.handler.sendEmptyMessage(0);
					}
				}
			} else {
				if (currentPage > 0 || alwaysShowEndView) {
					showEndView();
				}
				// 没有更多，终止请求
				if (this.handler != null) {
					this.handler.sendEmptyMessage(0);
				}
			}
			loading = false;
			return;
		}
		currentPage++;
		footerView.setVisibility(View.GONE);
	}

	private void showEndView() {
		footerView.setVisibility(View.VISIBLE);
		failedView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		endView.setVisibility(View.VISIBLE);
	}

	/**
	 * 强行设置已经到最后一页
	 */
	public void forceSetEnd() {
		// Equal counts force handleSuccess into its end branch.
		this.totalCount = this.currentCount;
		handleSuccess();
	}

	public void handleSuccessAndAddData(ArrayList<?> list) {
		this.addData(list);
		this.handleSuccess();
	}

	/**
	 * Replaces the adapter's data without touching any counter or page state.
	 */
	public void refreshData(ArrayList<?> list) {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}

	public void handleFailure() {
		// Loading stays false, so scrolling no longer loads; only tapping the failed view retries
		// until handleSuccess reopens the gate.
		loading = false;
		footerView.setVisibility(View.VISIBLE);
		failedView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		endView.setVisibility(View.GONE);
	}

	private void addData(ArrayList<?> list) {
		if (list != null) {
			adapter.addDatas(list);
			adapter.notifyDataSetChanged();
			currentCount = adapter.getCount();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			// The cast means only a BaseListViewAdapter may be set; currentPage restarts at 1 even
			// for null.
			currentCount = adapter.getCount();
			this.adapter = (BaseListViewAdapter) adapter;
		}
		currentPage = 1;
	}

	public void removeFooterView() {
		// Removes the footer only when at most one page is known and the list has wrapped its
		// adapter for the footer.
		if (this.getAdapter() != null && totalPageNumber <= 1) {
			if (hasFooterView()
					&& this.getAdapter() instanceof HeaderViewListAdapter) {
				removeFooterView(footerView);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private boolean hasFooterView() {
		// Treats exactly one footer as this list's own footer.
		return (getFooterViewsCount() == 1);
	}

	/**
	 * setAdapter leaves currentPage at 1, so it is zeroed afterwards with the totals; the footer
	 * is re-added if it had been removed.
	 */
	public void resetParams() {
		if (adapter != null && adapter.getList() != null) {
			adapter.getList().clear();
			this.setAdapter(adapter);
		}
		this.resetFooterView();
		loading = true;
		totalPageNumber = 0;
		totalCount = 0;
		currentCount = 0;
		currentPage = 0;
	}

	private void resetFooterView() {
		failedView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		endView.setVisibility(View.GONE);
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Hides the empty view along with the list but never shows it again when the list becomes
	 * visible.
	 */
	public void setMyVisibility(int visibility) {
		super.setVisibility(visibility);
		View emptyView = getEmptyView();
		if (emptyView != null
				&& emptyView.getVisibility() == View.VISIBLE
				&& visibility != View.VISIBLE) {
			emptyView.setVisibility(visibility);
		}
	}
}
