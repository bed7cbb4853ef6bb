/*
 * Feeds AbstractMoreInfoActivity with pages of the brand channel, twenty items a page. The brand
 * channel type id serves both as the API channel and as the channel queried. The first successful
 * page also stores the bundle's channel list and takes the first entry's name as the title, so
 * getTitleText returns null until that page has loaded. Options menu items from the detail menu
 * are passed to MenuHandler.
 */
package com.brinevik.android.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.brinevik.api.ContentApi;
import com.brinevik.android.R;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.adapter.InfoListAdapter;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.category.CategoryBundle;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

/**
 * Description:更多信息main activity，首页
 */
public class BrandPagingHomeActivity extends AbstractMoreInfoActivity {
	private int channelId = ChannelType.BRAND.getId();

	
	// 总页数
	private int totalPages = 1;
	// 每页显示数量
	private int pageSize = 20;

	// 信息需要显示的列表
	private ArrayList dataList;
	private ArrayList categoryList;
	private String nodeName;
	private InfoListAdapter adapter;

	
	
	@Override
	protected ArrayList loadPageData(int pageIndex) {
		
		try {
			
			// 返回的信息类
			ContentApi api  = new ContentApi(this,
					channelId);
			
			Logger.log("brand","channelId:" + channelId + " page:" + pageIndex + " pageSize:" + pageSize);
			ApiResponse response = api.getChannelData(
					channelId, pageIndex,
					pageSize);
			if (response != null) {
				CategoryBundle brandBundle = (CategoryBundle)response.getData();
				if(brandBundle!=null){
				totalPages =  brandBundle.getPageCount();
				
				// Filled from the first page only; later pages keep that list and title. An empty
				// channel list makes get(0) throw, and the catch turns that into a null page.
				if (categoryList == null)
				{
					categoryList = brandBundle.getChannels();
					nodeName = ((ChannelItem) categoryList.get(0)).getName();
				}


				dataList = brandBundle.getItemList();
				
				return dataList;
				}
			} else {
				
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Reached when the response carries no bundle.
		return null;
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
		return nodeName;
	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	protected BaseItemAdapter createAdapter(ArrayList list) {
		adapter = new InfoListAdapter(context, list);
		return adapter;
	}
	
	/**
	 * 生成这个activity的主菜单
	 * */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.detail, menu);
        return true;
    }

	/**
	 * 该activity上的主菜单的点击响应
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		MenuHandler.handle(this, mi);
		// Returns true for every item, whatever MenuHandler does with it.
		return true;
	}
	
}
