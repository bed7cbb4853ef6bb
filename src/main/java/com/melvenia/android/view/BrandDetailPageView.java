/*
 * A tab page that shows one loaded set of cartoon items either as a grid or as a list. In
 * response, action 10000 handles a load result: on success it copies the items into cartoonItems,
 * which both adapters share, and records the totals. It then calls response with 10010, which
 * shows the view that DisplayModeFlag.listMode selects and hides the other. findViews must run
 * before any response, because it binds the views and shows the loading indicator that 10000
 * hides.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.adapter.BrandGridAdapter;
import com.melvenia.android.view.adapter.BrandListAdapter;
import com.melvenia.app.view.CustomScollLoadGridView;
import com.melvenia.app.view.CustomScollLoadListView;
import com.melvenia.common.DisplayModeFlag;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.TabPageContainer;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

import java.util.ArrayList;

/**
 * "特色馆"详情页面
 */
public class BrandDetailPageView extends TabPageContainer
{
	
	CustomScollLoadGridView gridView;
	CustomScollLoadListView listView;
	LinearLayout emptyView;
	BrandGridAdapter gridAdapter;
	BrandListAdapter listAdapter;
	
	RelativeLayout loadingView;
	int totalNumber = 0;
	int totalPage = 0;
	
	/**
	 * The one list both adapters are built on; it is cleared and refilled in place, never
	 * replaced, so adapters created earlier see each new load.
	 */
	ArrayList<CartoonItem> cartoonItems = new ArrayList<CartoonItem>();
	
	public BrandDetailPageView(Context context,  PageController controller) 
	{
		super(context,controller);
	}

	@Override
	protected int getLayoutId() 
	{
		return R.layout.brand_detail_page_layout;
	}

	@Override
	protected void findViews() 
	{
		gridView = (CustomScollLoadGridView) findViewById(R.id.brand_gridview);
		listView = (CustomScollLoadListView) findViewById(R.id.brand_listview);
		loadingView = (RelativeLayout) findViewById(R.id.rlProgressWait);
		emptyView = (LinearLayout) findViewById(R.id.no_data);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListensers()
	{
		gridView.setOnItemClickListener(new BrandGridItemClickListener(this));
		listView.setOnItemClickListener(new BrandListItemClickListener(this));
	}

	@Override
	public void response(int action, ActionResult response)
	{
		switch (action) 
		{
		case 10000:
			loadingView.setVisibility(View.GONE);
			// On failure the toast is the only feedback, and items and adapters from an earlier
			// load stay as they were.
			if (!response.isSuccess()) 
			{
				//加载失败时提示用户
				ToastUtil.showToast("加载数据失败！");
				return;
			}
			
			BaseListBean brandCartoons = (BaseListBean)response.data;
			// A null bean hides the loading indicator and shows nothing else; 10010 is not run.
			if (brandCartoons != null) 
			{
				ArrayList<CartoonItem> newItems = brandCartoons.list;
				// If the bean hands back this same list object, clearing it would also empty the
				// source, so the copy is skipped.
				if (newItems != cartoonItems)
				{
					cartoonItems.clear();
					// A null list leaves cartoonItems empty after the clear.
					if (newItems != null)
					{
						cartoonItems.addAll(newItems);
					}
				}
				totalNumber = brandCartoons.sumLine;
				totalPage = brandCartoons.sumPage;
				
				// With no items only the empty view is shown, and the method returns before 10010
				// runs; adapters from an earlier load are told that their list was refilled.
				if (totalNumber == 0)
				{
					emptyView.setVisibility(View.VISIBLE);
					if (listAdapter != null)
					{
						listAdapter.notifyDataSetChanged();
					}
					if (gridAdapter != null)
					{
						gridAdapter.notifyDataSetChanged();
					}
					return;
				}
				
				// Adapters are built only on the first successful load. Later loads refill the
				// same cartoonItems list that the existing adapters hold.
				if (listAdapter == null)
				{
					listAdapter = new BrandListAdapter(mContext,cartoonItems);
					listView.setAdapter(listAdapter);
				}
				if (gridAdapter == null)
				{
					gridAdapter = new BrandGridAdapter(mContext,cartoonItems);
					gridView.setAdapter(gridAdapter);
				}
				
				// Both scroll-load views get the same totals, so switching between grid and list
				// keeps the same paging limits.
				listView.setTotalPageNumber(totalPage);
				listView.setTotalNumber(totalNumber);
				gridView.setTotalPageNumber(totalPage);
				gridView.setTotalNumber(totalNumber);
				iCallBack.onCallBack(1048577, Integer.valueOf(totalNumber));
				
				listView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
				gridView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
				
				// Init is only marked as ended after a successful load with a non-zero total.
				this.setIsInitEnd(true);
				// Passing null is fine, because case 10010 never reads the response.
				response(10010, null);
			}
			break;
			
		case 10010:
			// When listMode is false the grid is shown, and when it is true the list is shown.
			if (!DisplayModeFlag.listMode) 
			{
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);

				// The adapters are still null if 10010 runs before any non-empty load; then only
				// the visibility changes.
				if (gridAdapter != null) 
				{
					gridAdapter.notifyDataSetChanged();
				}
			}
			else 
			{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);

				if (listAdapter != null) 
				{
					listAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	protected View.OnClickListener getReloadListener()
	{
		return null;
	}

	@Override
	protected void setTitle()
	{}
}
