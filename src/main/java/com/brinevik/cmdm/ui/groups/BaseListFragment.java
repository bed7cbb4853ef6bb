/*
 * Base class for paged list screens. bindContentView first calls prepareRequests, then finds the
 * refresh layout and the list and installs the adapter from createAdapter. initView shows the
 * loading view and requests page 1, and initData wires pull-to-refresh to page 1 and load-more to
 * nextPage. Subclasses send the request in loadPage and subscribe a PageResponseListener for that
 * page, which calls handleData when data arrives and handleResult on a missing entity or an error.
 * nextPage is the only paging state, and it moves only when handleData receives a non-zero total.
 */
package com.brinevik.cmdm.ui.groups;

import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.ui.base.adapter.BaseListAdapter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

import java.util.List;

/**
 * 可分页加载的列表页面基类，T 为列表数据，E 为数据实体
 */
public abstract class BaseListFragment<T, E> extends BaseLazyFragment {
	private MaterialRefreshLayout refreshLayout;
	private ListView listView;
	private BaseListAdapter<T> adapter;
	/**
	 * One past the last page applied; a failed or empty load-more leaves it unchanged, so the next
	 * gesture asks for the same page again.
	 */
	private int nextPage = 1;

	/**
	 * Read once in bindContentView to switch the refresh gesture on or off.
	 */
	protected boolean isRefreshEnabled() {
		return true;
	}

	protected boolean isLoadMoreEnabled() {
		return true;
	}

	abstract protected int getTotal(E entity);

	abstract protected List<T> getList(E entity);

	abstract protected void loadPage(int page);

	protected void onListReady(ListView listView) {
	}

	abstract protected BaseListAdapter<T> createAdapter();

	protected void autoRefresh() {
		refreshLayout.autoRefresh();
	}

	protected final void notifyListChanged() {
		adapter.notifyDataSetChanged();
	}

	protected final boolean removeItem(T t) {
		return adapter.removeItem(t);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_base_list;
	}

	@Override
	public void bindContentView(View rootView) {
		// Runs first so a subclass can build its request objects before createAdapter or any load
		// uses them.
		prepareRequests();
		refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
		listView = (ListView) findView(R.id.listv);
		refreshLayout.setRefresh(isRefreshEnabled());
		refreshLayout.setLoadMore(isLoadMoreEnabled());
		adapter = createAdapter();
		listView.setAdapter(adapter);
		onListReady(listView);
	}

	@Override
	public void initView() {
		showLoading();
		// loadPage receives a page number, and 1 means the first page.
		loadPage(1);
	}

	@Override
	public void initData() {
		refreshLayout
				.setMaterialRefreshListener(new MaterialRefreshListener() {

					@Override
					public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
						loadPage(1);
					}

					@Override
					public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
						loadPage(nextPage);
					}
				});
	}

	abstract protected void prepareRequests();

	@Override
	protected View.OnClickListener createReloadListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reload starts again from page 1 and shows the loading view.
				initView();
			}
		};
	}

	/**
	 * An error view appears only for a first page with nothing on screen, so a failed refresh
	 * keeps the items already listed. A null throwable means the response had no entity. For later
	 * pages this only stops the load-more spinner.
	 */
	private void handleResult(boolean firstPage, AppException throwable) {
		if (firstPage) {
			refreshLayout.finishRefresh();
			if (adapter.getCount() == 0) {
				if (throwable == null) {
					showApiError();
				} else {
					showError(throwable);
				}
			}
		} else {
			refreshLayout.finishRefreshLoadMore();
		}
	}

	protected void handleData(int total, List<T> list, int pageNo) {
		// A zero total shows the no-data view whichever page asked for it, and nextPage does not
		// advance.
		if (total == 0) {
			if (pageNo == 1) {
				refreshLayout.finishRefresh();
			} else {
				refreshLayout.finishRefreshLoadMore();
			}
			showNoData();
		} else {
			showContent();
			if (pageNo == 1) {
				refreshLayout.finishRefresh();
				// Clears a no-more marker left by an earlier last page before the list is
				// replaced.
				refreshLayout.removeNoMoreDataView(listView);
				adapter.setItems(list);
				refreshLayout.setLoadMore(total > adapter.getCount());
				adapter.notifyDataSetChanged();
				// Scrolls back to the top after the list is replaced.
				listView.setSelection(0);
			} else {
				refreshLayout.finishRefreshLoadMore();
				adapter.addItems(list);
				// With a total of 45 and pages of 20, page 1 leaves 20 items with load-more on,
				// page 2 makes 40, and page 3 makes 45, so hasMore is false and the no-more marker
				// is added.
				boolean hasMore = total > adapter.getCount();
				refreshLayout.setLoadMore(hasMore);
				if (!hasMore) {
					refreshLayout.setNoMoreDataView(listView);
				}
				adapter.notifyDataSetChanged();
			}
			nextPage = pageNo + 1;
		}
	}

	protected List<T> getItems() {
		return adapter.getItems();
	}

	protected class PageResponseListener extends ProgressSubscriber {

		/**
		 * The page this subscriber was created for, so its response is applied to that page even
		 * if nextPage has changed since.
		 */
		private int requestPage;

		public PageResponseListener(int page) {
			requestPage = page;
		}

		@Override
		protected void onNext(Object result, int data) {
			onResult((ResponseBean<E>) result, data);
		}

		protected void onResult(ResponseBean<E> response, int data) {
			E entity = response.getResult();
			if (entity == null) {
				handleResult(isFirstPage(), null);
				return;
			}
			int total = getTotal(entity);
			List<T> list = getList(entity);
			handleData(total, list, requestPage);
		}

		@Override
		protected void onError(AppException e, int result, int data) {
			handleResult(isFirstPage(), e);
		}

		private boolean isFirstPage() {
			return requestPage == 1;
		}

	}
}
