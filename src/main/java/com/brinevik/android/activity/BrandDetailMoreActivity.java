/*
 * Pages through the items of one brand group, letting AbsMoreInfoActivity drive the paging.
 * getTitleText reads the brand and group ids from the intent and builds the title. loadPageData
 * uses those ids to fetch each page of ten through BrandApi and keeps the total page count for
 * getTotalPageCount.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.brinevik.api.BrandRepository;
import com.brinevik.api.impl.BrandApi;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.BrandMoreAdapter;
import com.brinevik.model.dto.BrandPage;

import java.util.ArrayList;

/**
 * 主题动漫更多列表
 */
public class BrandDetailMoreActivity extends AbsMoreInfoActivity {
	private int pageSize = 10;
	private int pageCount = 1;
	private String brandId;
	private String brandName;
	private String nodeId;// 品牌分组 id
	private String nodeName;
	private BrandRepository brandApi;
	private BrandMoreAdapter adapter;
	private ArrayList items;

	@Override
	protected String getTitleText() {
		Intent intent = getIntent();
		// Reading the extras here is what sets brandId and nodeId, so loadPageData depends on this
		// having run first.
		brandId = intent.getStringExtra("brandId");
		brandName = intent.getStringExtra("brandName");
		nodeId = intent.getStringExtra("nodeId");
		nodeName = intent.getStringExtra("nodeName");
		// E.g. brand "A" and group "B" give "A-B"; a missing extra shows as "null" through string
		// concatenation.
		String title = brandName + "-" + nodeName;
		return title;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList adapterData) {
		adapter = new BrandMoreAdapter(context, adapterData);
		return adapter;
	}

	@Override
	protected ArrayList loadPageData(int pageIndex) {
		try {
			if (brandApi == null) {
				brandApi = new BrandApi(context);
			}
			BrandPage brandPage = brandApi.getBrandPage(nodeId, brandId,
					pageIndex, pageSize);
			if (brandPage != null) {
				// Until the first successful page, the total stays 1.
				pageCount = brandPage.getTotalPages();
				items = brandPage.getItems();
				return items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null page or any exception yields null.
		return null;
	}

	@Override
	protected int getTotalPageCount() {
		return pageCount;
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		// No row click handler is set up.
		return null;
	}
}
