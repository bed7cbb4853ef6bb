/*
 * Pages through one cartoon node's items for AbsMoreInfoActivity. getTitleText reads the node id,
 * template type, title, channel id and an initial page count from the intent. It must run before
 * loadPageData, which queries that node at ten items a page and updates sumPage from each result.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brinevik.api.ContentApi;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.CartoonListAdapter;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

public class CartoonMoreActivity extends AbsMoreInfoActivity {

	/**
	 * Overwritten first by the sumPage extra and then by each page's totalPages.
	 */
	private int sumPage = 1;
	String typeId = "";
	String templateType = "";
	private String titleName = "";
	/**
	 * Replaced by the channelId extra and handed to CartoonListAdapter.
	 */
	private String channelId="0";;
	ArrayList list_InformationItemDto2;

	@Override
	protected BaseItemAdapter buildAdapter(ArrayList list) {
		return new CartoonListAdapter(this, list, channelId);
	}

	@Override
	protected ArrayList loadPageData(int pageIndex) {
		Logger.log("cartoon_more", "template_type:" + templateType + ",typeId:" + typeId);
		
		ContentApi api = new ContentApi(this,
				ChannelType.CARTOON.getId());
		
		try {
			//获得某个Id下的到模板显示的每一页的内容
			ApiResponse response = api.getNodeData(this.typeId,
					templateType, pageIndex, 10);
			// With a null response or page result the field keeps the previous page's items, and
			// those are returned again.
			if (response != null) {
				PageResult pageResult = (PageResult) response.getData();
				if (pageResult != null) {
					list_InformationItemDto2 = pageResult.getItems();// 当前页面信息
					Logger.log("cartoon_more", "list_InformationItemDto2:"
							+ list_InformationItemDto2.size());
					sumPage = pageResult.getTotalPages();
					Logger.log("cartoon_more", "sumPage:" + sumPage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list_InformationItemDto2 = null;
		}

		// The list is a field; a request that throws clears it. null comes back then or when no
		// page has loaded yet.
		if (null != list_InformationItemDto2) {
			Logger.log("cartoon_more", "null != list_InformationItemDto2");
			return list_InformationItemDto2;
		} else {
			Logger.log("cartoon_more", "null == list_InformationItemDto2");
			return null;
		}
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		// The returned listener does nothing on item clicks.
		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		};
	}

	@Override
	protected int getTotalPageCount() {
		Logger.log("aaaaa", "sumPage:" + sumPage);
		return sumPage;
	}

	@Override
	protected String getTitleText() {
		// Top 信息// 模板类型
		sumPage = getIntent().getIntExtra("sumPage", 1);

		// The caller must use exactly these keys: template_type, typeId, titleName, channelId and
		// sumPage.
		templateType = getIntent().getStringExtra("template_type");
		typeId = getIntent().getStringExtra("typeId");

		titleName = getIntent().getStringExtra("titleName");
		channelId = getIntent().getStringExtra("channelId");

		return titleName;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

}
