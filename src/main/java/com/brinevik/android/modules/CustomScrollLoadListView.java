/*
 * ListView that loads a further page whenever scrolling asks for one. setDataSource stores the
 * callback and adapter and installs a ScrollListener. loadData runs a DataLoadTask for currentPage
 * with the current filters, appendItems adds the returned rows, and onPageLoaded advances the page
 * and allows the next load. The loading flag is true when a new page may be requested and false
 * while one is in flight. reset clears the items and all paging and filter state for a new query.
 */
package com.brinevik.android.modules;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.exception.DataException;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.util.ArrayList;

/**
 * 可以滑动加载新内容的ListView
 */
public class CustomScrollLoadListView extends ListView {
	/**
	 * 加载更多的尾部
	 */
	LoadingFooter footerView;
	/**
	 * 数据加载的Task
	 */
	private DataLoadTask loadTask;
	/**
	 * ListView的Adapter
	 */
	private BaseItemAdapter adapter;
	/**
	 * 接口定义
	 */
	private ActivityCallback dataInterface;
	/**
	 * 日志的TAG
	 */
	private String TAG = "CustomScrollLoadListView";
	/**
	 * 全部数据数量
	 */
	int totalNumber = 0;
	/**
	 * 当前显示的数量
	 */
	int currentTotalNumber = 0;
	/**
	 * 上次选择的项
	 */
	int selectedPosition = 0;
	/**
	 * 上次选择项的偏移量
	 */
	int offset = 0;
	/**
	 * 上次加载到了哪里
	 */
	private int lastPosition = 0;
	/**
	 * 是否在加载数据的标志
	 */
	boolean loading = true;
	/**
	 * 当前页码,从1开始
	 */
	private int currentPage = 1;

	private String type;
	private String category;
	private String itemNumber;
	private String keyword;
	private Context context;

	private int loadingDialogStyle;

	public void loadData() {
		// 加载中：这一页加好（onPageLoaded）之前，滚动不再加载
		loading = false;
		loadTask = new DataLoadTask(dataInterface);
		Logger.debug("scroll","---------------asyncLoadData  currentPagePosition:"+currentPage+",mItemNumber:"+itemNumber);
		// Arguments are passed in the order type, category, page, itemNumber, keyword, with the
		// page as text; for example, currentPage 2 is sent as "2".
		loadTask.execute(type, category, String.valueOf(currentPage),itemNumber, keyword);
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	/**
	 * A null callback throws before any field changes. Scroll-triggered loading only begins once
	 * this has installed the ScrollListener.
	 */
	public void setDataSource(ActivityCallback dataInterface,
			BaseItemAdapter adapter) throws DataException {
		if (dataInterface == null) {
			throw new DataException(context, "DataInterface is null", null);
		} else {
			this.dataInterface = dataInterface;
		}

		this.adapter = adapter;
		setOnScrollListener(new ScrollListener(this));
	}

	public CustomScrollLoadListView(Context context) {
		super(context);
		this.context = context;

	}

	public CustomScrollLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// loadingDialogStyle is never assigned before this check, so it is still 0 here and the
		// footer always uses R.layout.loading_footer.
		if (loadingDialogStyle <= 0) {
			loadingDialogStyle = R.layout.loading_footer;
		}
        Logger.debug("my4","loadingDialogStyle:"+loadingDialogStyle);
		footerView = new LoadingFooter(context, loadingDialogStyle);

		addFooterView(footerView);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void appendItems(ArrayList arrayList) {
		adapter.addItems(arrayList);
		adapter.notifyDataSetChanged();
		// The count is kept so that onPageLoaded can compare it with totalNumber.
		currentTotalNumber = adapter.getCount();
	}

	public void onPageLoaded() {
		// The page advances only after a page has loaded, so the next loadData asks for the
		// following page; for example, page 1 finishing makes the next request page 2.
		currentPage++;
		this.setSelection(selectedPosition-1);
		footerView.setVisibility(View.GONE);

		if (currentTotalNumber == totalNumber || currentTotalNumber < 10) {
			footerView.setVisibility(View.GONE);
		}
		loading = true;
		Logger.debug(TAG, "currentPagePosition:" + currentPage + ",currentTotalNumber:"+ currentTotalNumber + ",totalNumber" + totalNumber);
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void showLoadFailed() {
		footerView.setVisibility(View.GONE);
		ToastUtil.show(context, context.getString(R.string.txt_setting_load_user_setting_fail));
	}

	public void setCurrentTotalNumber(int currentTotalNumber) {
		this.currentTotalNumber = currentTotalNumber;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void showFooter() {
		footerView.setVisibility(View.VISIBLE);

	}

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    /**
     * Requires setDataSource to have been called, because the adapter is dereferenced. The
     * adapter's list is emptied in place and the adapter is set again, so setAdapter recomputes
     * currentTotalNumber as 0. The filters become empty strings, not null.
     */
    public void reset(){
        if(adapter.getItems()!=null){
            adapter.getItems().clear();
            setAdapter(adapter);
        }

        footerView.setVisibility(View.GONE);
        totalNumber = 0;
        currentTotalNumber = 0;
        selectedPosition = 0;
        currentPage = 1;
        lastPosition = 0;
        type="";
        category="";
        itemNumber="";
        keyword="";
    }

    public void cancelLoad() {
        // Only a task in the RUNNING state is cancelled; a pending or finished task is left as it
        // is. Passing true allows the worker thread to be interrupted.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            Logger.debug("MySpace", "task is cancel!!!");
            loadTask.cancel(true);
        }
    }

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// Here the count comes from the adapter that was passed in, which is how reset brings
		// currentTotalNumber back to 0.
		currentTotalNumber = adapter.getCount();
		Logger.debug("search","currentPagePosition:"+currentPage);
		Logger.debug("search","currentTotalNumber:"+currentTotalNumber);
	}
}
