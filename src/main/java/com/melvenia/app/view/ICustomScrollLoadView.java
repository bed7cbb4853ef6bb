/*
 * Contract for a list view that loads data as it scrolls. setOnScrollListener hands it the
 * dispatcher, the adapter, the load-more flag and the current page; handleSuccess, handleFailure
 * and handleSuccessAndAddData report load results, and setTotalNumber and setTotalPageNumber give
 * the totals.
 */
package com.melvenia.app.view;

import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.brinevik.framwork.ActionDispatcher;

import java.util.ArrayList;

public interface ICustomScrollLoadView {
	public void resetParams();
	public void handleFailure();
	public void handleSuccess();
	public void handleSuccessAndAddData(ArrayList<?> list);
    public void setAdapter(ListAdapter adapter);
	public void setVisibility(int v);
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);
	public void setTotalNumber(int totalNumber);
	public void setOnScrollListener(ActionDispatcher requestSenderManager,BaseListViewAdapter baseListViewadapter,boolean beginLoadMroe,int mCurrentPage);
	public void setTotalPageNumber(int totalPageNumber);
}
