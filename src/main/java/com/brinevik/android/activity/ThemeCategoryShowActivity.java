/*
 * Shows one node's topic items as a paged list. onCreate reads the node id, title, template type
 * and item count from the intent and binds the list and pager views. It starts ThemeDetailLoadTask
 * only when the count is positive. Paging works in two steps: handlePageClick moves targetPage,
 * fetchData loads the page number given in params[0], and onDataLoaded then commits targetPage to
 * currentPage and rebuilds the list. onLoadFailed rolls targetPage back instead. fetchData stores
 * the service's total page count in sumPage.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.ThemeTopicsAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.service.ThemeDetailService;
import com.brinevik.model.dto.BrandPage;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

public class ThemeCategoryShowActivity extends Activity implements
		View.OnClickListener, ActivityCallback {
	String logTag = "ThemeTopicsShowActivity";
	protected Context context = this;
	String nodeId = "";// 专题ID
	protected int itemCount;
	protected ProgressBar progressBar = null;
	protected TextView progressMsg = null;
	ThemeDetailService detailService;
	BrandPage detailDto;// 专题列表信息
	ArrayList items;// 专题单个项信息
	int sumPage = 1;// 总页数
	private Button backButton;

	private ListView listView;

	private ThemeTopicsAdapter adapter;

	private TextView titleView;

	private String title = "";

	private String templateType = null;
	private LinearLayout pageLayout;
	private TextView startPageView;
	private TextView prePageView;
	private TextView nextPageView;
	private TextView endPageView;
	private EditText pageNumberInput;
	private TextView goPageView;
	private TextView divPageView;
	private View.OnClickListener pageClickListener = new ThemeTabClickListener(
			this);
	/**
	 * currentPage is the page on screen; targetPage is the page requested and is committed only on
	 * a successful load.
	 */
	int currentPage = 1;
	/**
	 * Starts at -1, which keeps the pager hidden and puts every typed page number out of range.
	 */
	int pageCount = -1;
	int targetPage = -1;

	/**
	 * Shows the progress views before running the task; fetchData then reads params[0] as the page
	 * number.
	 */
	private void loadDetail(String... params) {
		showProgress();
		DataLoadTask task = new DataLoadTask(this);
		task.execute(params);
	}

	/**
	 * Must run after setContentView. The four navigation views and the go button share one
	 * listener, while the page input and the "current/total" label get none.
	 */
	private void bindPageViews() {
		pageLayout = (LinearLayout) findViewById(R.id.pageLayout);
		startPageView = (TextView) pageLayout.findViewById(R.id.startPage);
		startPageView.setOnClickListener(pageClickListener);

		prePageView = (TextView) pageLayout.findViewById(R.id.prePage);
		prePageView.setOnClickListener(pageClickListener);

		nextPageView = (TextView) pageLayout.findViewById(R.id.nextPage);
		nextPageView.setOnClickListener(pageClickListener);

		endPageView = (TextView) pageLayout.findViewById(R.id.endPage);
		endPageView.setOnClickListener(pageClickListener);

		pageNumberInput = (EditText) pageLayout.findViewById(R.id.pageNumber);

		goPageView = (TextView) pageLayout.findViewById(R.id.goPage);
		goPageView.setOnClickListener(pageClickListener);

		divPageView = (TextView) pageLayout.findViewById(R.id.divPage);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.detailTitle);

		listView = (ListView) findViewById(R.id.theme_new_listView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView, context);

		progressBar = (ProgressBar) findViewById(R.id.progress_wait);
		progressMsg = (TextView) findViewById(R.id.progress_waitmsg);

		titleView.setText(title);

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_topics_show);
		nodeId = getIntent().getStringExtra("nodeId");
		title = getIntent().getStringExtra("textTitle");
		templateType = getIntent().getStringExtra("templateType");
		this.itemCount = getIntent().getIntExtra("numItemDto", 0);
		Logger.debug(logTag, "id:" + nodeId);
		Logger.debug(logTag, "numItemDto:" + itemCount);
		bindViews();
		bindPageViews();
		// Set before the first load so that onDataLoaded commits page 1 as the current page.
		this.targetPage = 1;
		if (this.itemCount > 0) {
			new ThemeDetailLoadTask(this).execute();
		}
	}

	final void updatePageLayout() {
		// The pager appears only when there is more than one page; a count of -1 or 1 hides it.
		if (pageCount > 1) {
			pageLayout.setVisibility(View.VISIBLE);
		} else {
			pageLayout.setVisibility(View.GONE);
		}
	}

	final void updatePageText() {
		// Renders for example "2/5" for page 2 of 5.
		divPageView.setText(this.currentPage + "/" + this.pageCount);
	}

	@Override
	public void onDataLoaded() {
		this.hideProgress();
		this.updatePageLayout();
		// currentPage is committed before the text update, so the label shows the page just
		// loaded.
		this.currentPage = this.targetPage;
		this.updatePageText();
		refreshList();

	}

	/**
	 * Returns true when a new targetPage was set; otherwise it shows a toast and returns false.
	 * For example, with currentPage 3 and pageCount 5, nextPage sets targetPage to 4. Because
	 * prePage and nextPage also check targetPage, repeated taps before a load finishes stop at the
	 * first or last page.
	 */
	protected boolean handlePageClick(int viewId) {

		switch (viewId) {
		case R.id.startPage:
			if (this.currentPage == 1) {
				Toast.makeText(context, R.string.toast_already_first,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				this.targetPage = 1;
			}
			break;
		case R.id.prePage:
			if (currentPage == 1 || this.targetPage == 1) {
				Toast.makeText(context, R.string.toast_already_first,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				targetPage--;
			}
			break;
		case R.id.nextPage:
			if (this.currentPage == this.pageCount
					|| this.targetPage == this.pageCount) {
				Toast.makeText(context, R.string.toast_already_last,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				this.targetPage++;
			}
			break;
		case R.id.endPage:
			if (this.currentPage == this.pageCount) {
				Toast.makeText(context, R.string.toast_already_last,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				this.targetPage = this.pageCount;
			}
			break;
		case R.id.goPage:
			String num = this.pageNumberInput.getText().toString();
			if (num.equals("")) {
				Toast.makeText(context, R.string.toast_no_pagenum,
						Toast.LENGTH_SHORT).show();
				return false;
			}
			int pageNum;
			// Non-numeric input, or input too large for an int such as "99999999999", fails
			// parsing and gets the overflow toast.
			try {
				pageNum = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				Toast.makeText(context, R.string.toast_page_overflow,
						Toast.LENGTH_SHORT).show();
				return false;
			}
			// Accepts 1 through pageCount inclusive; with 5 pages, an input of 6 or 0 is rejected.
			if (pageNum >= 1 && pageNum <= this.pageCount) {
				this.targetPage = pageNum;
			} else {
				Toast.makeText(context, R.string.toast_page_overflow,
						Toast.LENGTH_SHORT).show();
				return false;
			}
			break;
		}
		return true;
	}

	@Override
	public boolean fetchData(String... params) {
		boolean result = false;
		int page = Integer.parseInt(params[0]);
		detailService = new ThemeDetailService();
		// Requests 10 items per page for this node.
		detailDto = detailService.getDetailPage(nodeId, page, 10);// 获取专题列表信息
		if (null != detailDto) {
			Logger.debug(logTag, "null != ThemeDetailDto");
			items = detailDto.getItems();// 专题分页信息
			sumPage = detailDto.getTotalPages();// 专题总页数
			Logger.debug(logTag, "null != ThemeDetailDto  sumPage:" + sumPage);
			result = true;
		}

		return result;
	}

	@Override
	public void onLoadFailed() {
		this.hideProgress();
		// Reverting to the shown page makes the next navigation start from what the user actually
		// sees.
		this.targetPage = this.currentPage;
		this.updatePageText();
		Toast.makeText(context, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
	}

	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressMsg.setVisibility(View.VISIBLE);

	}

	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressMsg.setVisibility(View.GONE);

	}

	protected void refreshList() {
		// A new adapter is built on every successful load, so the list always reflects the latest
		// items.
		adapter = new ThemeTopicsAdapter(this, items);
		if (null != adapter) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ThemeShowItemClickListener(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		}
	}
}
