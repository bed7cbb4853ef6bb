/*
 * Shows a paged list of items for one node by filling in the hooks of AbsMoreInfoActivity.
 * getTitleText reads the node id, template type, title, channel id and starting page count from
 * the launching intent, and loadPageData uses those values only after that call has run. Each
 * successful page request also replaces sumPage, which getTotalPageCount returns to the base
 * class.
 */
package com.brinevik.android.activity;

import android.widget.AdapterView;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.MoreInfoAdapter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

public class OriginalMoreActivity extends AbsMoreInfoActivity {

	ArrayList itemList;
	private int sumPage = 1;
	String typeId = "";
	String templateType = "";
	private String titleName = "";
	private String channelId = "0";

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList list) {
		return new MoreInfoAdapter(this, list, channelId);
	}

	@Override
	protected ArrayList loadPageData(int startIndex) {
		Logger.debug("wfl", "template_type:" + templateType + ",typeId:"+typeId);
		// channelId must hold a decimal integer. The parse runs before the try block, so a null
		// value (the extra was absent) or a non-numeric value throws out of this method.
		ContentApi api = new ContentApi(OriginalMoreActivity.this,
				Integer.parseInt(channelId));
		itemList = null;
		try {
			ApiResponse response = api.getNodeData(typeId, templateType,
					startIndex, 10);
			if (response != null) {
				PageResult page = (PageResult) response.getData();
				if (page != null) {
					itemList = page.getItems();
					Logger.debug("wfl", "list_InformationItemDto2:"+itemList.size());
					// sumPage follows the server's latest total and replaces the value taken from
					// the intent.
					sumPage = page.getTotalPages();
					Logger.debug("wfl", "sumPage:"+sumPage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// itemList is cleared before each request, so a null response, a null page or an
		// exception returns null.
		return itemList != null ? itemList : null;
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new MoreItemClickListener(this);
	}

	@Override
	protected String getTitleText() {
		// sumPage falls back to 1 when the extra is missing. Each string extra becomes null when
		// it is missing.
		sumPage=getIntent().getIntExtra("sumPage", 1);
		templateType=getIntent().getStringExtra("template_type");
		typeId=getIntent().getStringExtra("typeId");
		titleName=getIntent().getStringExtra("titleName");
		channelId=getIntent().getStringExtra("channelId");
		return titleName;
	}

	@Override
	protected int getTotalPageCount() {
		Logger.debug("aaaaa", "sumPage:"+sumPage);
		return sumPage;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}
}
