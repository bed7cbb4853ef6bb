/*
 * Fills in the AbsMoreInfoActivity hooks for paging through one brand channel's items, ten per
 * page. getTitleText reads the channel id and node name from the intent. loadPageData depends on
 * that having run first, because it parses the id. Each loaded page also updates totalPages, which
 * getTotalPageCount returns.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.InfoListAdapter;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.category.CategoryBundle;

import java.util.ArrayList;

public class BrandPagingActivity extends AbsMoreInfoActivity {

	
	/**
	 * Set only in getTitleText, from the channdlId extra.
	 */
	private String channelId;
	// 总页数
	private int totalPages = 1;
	// 每页显示数量
	private int pageSize = 10;
	// 信息需要显示的列表
	private ArrayList dataList;
	
	
	private InfoListAdapter adapter;

	
	@Override
	protected ArrayList loadPageData(int pageIndex) {
		
		// Any failure is logged and turns into null, for example a null channel id or a payload
		// that is not a CategoryBundle. A null response also gives null.
		try {
			// 返回的信息类
			ApiResponse response = new ContentApi(this,
					ChannelType.BRAND.getId()).getChannelData(
					Integer.valueOf(channelId), pageIndex,
					pageSize);
			if (response != null) {
				totalPages =  ((CategoryBundle)response.getData()).getPageCount();
				dataList = ((CategoryBundle)response.getData()).getItemList();
				return dataList;
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return null;
	}

	@Override
	protected int getTotalPageCount() {
		return totalPages;
	}

	@Override
	protected String getTitleText() {
		Intent intent = getIntent();
		// The channdlId key matches what BrandMoreActivity puts in its intent.
		channelId = intent.getStringExtra("channdlId");
		return intent.getStringExtra("nodeName");
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList list) {
		adapter = new InfoListAdapter(context, list);
		return adapter ;
	}
	
}
