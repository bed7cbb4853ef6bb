/*
 * Supplies one page of search results to the AbsMoreInfoActivity base class and reads the query
 * from its launching intent: keyword, channelId, searchMethod and pagesize, as
 * SearchActivity.startSearch puts them. loadPageData picks the SearchService call by searchMethod,
 * records the total page count that getTotalPageCount returns, and returns the page items, or null
 * if no call ran or anything threw.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.SearchResultAdapter;
import com.brinevik.api.service.SearchService;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

/**
 * 搜索分页
 */
public class SearchPagingActivity extends AbsMoreInfoActivity {

	ArrayList results;
	/**
	 * Starts at 1 and is overwritten by every successful load; after a failed load it keeps its
	 * previous value.
	 */
	private int totalPages = 1;

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList results) {
		BaseItemAdapter adapter = new SearchResultAdapter(this, results);
		return adapter;
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return null;
	}

	@Override
	protected ArrayList loadPageData(int pageNumber) {
		ArrayList pageItems = null;

		Logger.log("my7", "Start getData");
		try {
			Logger.log("my7", "Start getData try catch");
			SearchService service = new SearchService();
			Intent intent = getIntent();
			PageResult pageResult = null;
			Logger.log("my7", "load data ");
			Logger.log("my7",
					"getIntent-->" + intent.getStringExtra("keyword"));
			Logger.log("my7",
					"getIntent-->" + intent.getStringExtra("channelId"));
			Logger.log("my7",
					"getIntent-->" + intent.getIntExtra("searchMethod", -1));
			Logger.log("my7",
					"getIntent-->" + intent.getIntExtra("pagesize", -1));
			// A missing searchMethod reads as 0 and falls to default, so no call runs and null is
			// returned. The channel search takes the channel id first, while the theme and letter
			// searches take the keyword first.
			switch (intent.getIntExtra("searchMethod", 0)) {
			case 1:
				Logger.log("my7", "search");
				// channelId is parsed with Integer.parseInt, so a missing or non-numeric id
				// throws; the catch below then makes the method return null.
				pageResult = service.searchByChannel(Integer
						.parseInt(intent.getStringExtra("channelId")), intent
						.getStringExtra("keyword"), pageNumber,
						intent.getIntExtra("pagesize", 10));
				Logger.log("my7", "sumpage-->"+pageResult.getTotalPages()+" sumLine"+pageResult.getTotalNumber());
				break;
			case 2:
				Logger.log("my7", "searchByTheme");
				pageResult = service.searchByTheme(intent
						.getStringExtra("keyword"), Integer.parseInt(intent
						.getStringExtra("channelId")), pageNumber, intent
						.getIntExtra("pagesize", 10));
				break;
			case 3:
				Logger.log("my7", "searchByLetter");
				pageResult = service.searchByLetter(intent
						.getStringExtra("keyword"), Integer.parseInt(intent
						.getStringExtra("channelId")), pageNumber, intent
						.getIntExtra("pagesize", 10));
				break;
			default:
				break;
			}
			// The items are kept in results as well as returned; totalPages changes only when the
			// service gave a result.
			if (pageResult != null) {
				results = pageResult.getItems();
				totalPages = pageResult.getTotalPages();
				pageItems = results;
			}

		} catch (Exception e) {
			Logger.log("my7", "error:" + e.getMessage());
		}

		return pageItems;
	}

	@Override
	protected String getTitleText() {
		return this.getString(R.string.txt_search_result_title);
	}

	@Override
	protected int getTotalPageCount() {
		return totalPages;
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}
}
