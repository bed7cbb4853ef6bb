/*
 * Hosts the cartoon channel's second-level tabs. initContent starts a DataLoadTask for the cartoon
 * channel, page 1, ten items. populateContent builds one radio button per channel item from
 * whichever of four result types is in dataResult, then selects the default item. selectTab embeds
 * a child activity, picked by the item's template type, into channelContainer through the local
 * activity manager. For the default tab it passes along the data already loaded here. Key events
 * go to the parent activity, and a reload view lets the user retry the tab load.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.RankData;

import java.util.Iterator;
import java.util.List;

/**
 * 漫画二级tab
 */
public class CartoonActivity extends AnimationActivity implements ReloadCallback{

	private Context context;
	private View reloadView = null;
	/**
	 * 根据模版不同，显示不同的内容 
	 			@param templateType
             		1：代表某个组件或节点下的排行；
                         0：代表某个组件或节点下的推荐；
                         2：代表某个组件或节点下的分类；
                         3：代表某个组件或节点下的专题;
                         //四个不同的模版将会启动不同的页面加载内容
	 */
	
	/**
	 * 选中tab
	 */
	private void selectTab(int group){
		
		//选中tab
		channelButtons[group].setChecked(true);
		
		// Only one tab's content is shown at a time, so the previous child's view is removed
		// first.
		channelContainer.removeAllViews();
		Intent intent = new Intent();
		//传参数
		ChannelItem item = (ChannelItem)channelButtons[group].getTag();
		//是否为默认
		intent.putExtra("isDefault", item.isDefault());
		// 跳转模版类型
		intent.putExtra("templateType", item.getTemplateType());
		// 设置节点Id
		intent.putExtra("nodeId", item.getNodeId());
		
		Class activity = CategoryResult.class;
		// Template type 0 is recommend, 1 rank, 2 category and 3 topic; a non-numeric type makes
		// parseInt throw. Only the default tab gets extras from dataResult, because that is the
		// data this activity loaded. Each cast assumes the loaded payload matches that template.
		switch(Integer.parseInt(item.getTemplateType())){
		case 0://推荐
			activity = CartoonRecommendActivity.class;
			if(item.isDefault()){
				// 推荐的参数获取，相当于第一次加载
				CategoryResult cateDto = (CategoryResult) dataResult.getData();
				// 传参数,推荐类型和推荐节点
				intent.putExtra("recommendType", cateDto.getRecommendType());
				intent.putExtra("recommendHot", cateDto.getRecommendHot());
			}
			break;
		case 1://排行
			activity = CartoonRankActivity.class;
			if(item.isDefault()){

				RankData rankData = (RankData) dataResult.getData();
				intent.putExtra("rankType", rankData.getRankTypes());
				intent.putExtra("rankFirstItemList", rankData.getFirstItems());
			}
			break;
		case 2://分类
			activity = CartoonCategoryActivity.class;
			if(item.isDefault()){
				
				CategoryData categoryData = (CategoryData) dataResult.getData();
				intent.putExtra("categoryType", categoryData.getCategoryTypes());
				intent.putExtra("categoryFirstItemList", categoryData.getFirstItems());
				
			}
			break;
		case 3://专题
			activity = CartoonTopicsActivity.class;
			if(item.isDefault()){
				CategoryListResult categoryListResult = (CategoryListResult) dataResult.getData();
				intent.putExtra("categoryType", categoryListResult.getCategories());
				intent.putExtra("cartoonTopicsList", categoryListResult.getCategories());
			}
			break;
		default:
			break;
		}
		// Each tab index gets its own child id, "recommend" plus the index, in the local activity
		// manager.
		intent.setClass(this, activity);
		//默认是wrap_content,这里定义fill_parent
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		/**
		 * 启动子Activity（名字，intent传入的内容），并显示其decorView
		 */
		channelContainer.addView(getLocalActivityManager().startActivity("recommend" + group, intent).getDecorView(),
				params);
	}
	

	/**
	 * Asks for page 1 with ten items of the cartoon channel. The same call serves the first load
	 * and every retry.
	 */
	private void loadTabs(){
		DataLoadTask task = new DataLoadTask(context,this,this );
		task.execute(new String[]{
			String.valueOf(AppConfig.cartoonChannelId),String.valueOf(1),
			String.valueOf(10)
		});
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		context = this;
		loadTabs();
	}
	
	/**
	 * Each time this tab host comes to the front, search defaults to the cartoon channel.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 搜索从用户所在的频道取默认频道
		AppConfig.searchChannelId = AppConfig.cartoonChannelId;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	/**
	 * Keeps the view so onReload can hide it; it is laid over the content at full size.
	 */
	@Override
	public void addReloadView(View view) {
		reloadView = view;
		addContentView(reloadView,new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Dereferences reloadView, so addReloadView must have run first. It shows progress and hides
	 * the retry view before loading the tabs again.
	 */
	@Override
	public void onReload() {
		super.showProgress();
		reloadView.setVisibility(View.GONE);
		loadTabs();
	}


	@Override
	public void onNoData() {
		
	}
	
	@Override
	protected void populateContent() {
		// Each of the four result types carries its own channel list, and the payload is expected
		// to be one of them.
		List items = null;
		Object obj = dataResult.getData();
		if( obj instanceof CategoryResult) 	{
			CategoryResult cateDto = (CategoryResult) obj;
			items =  cateDto.getChannelList();
			
		}else if(obj instanceof RankData){
			RankData rankData =  (RankData) obj;
			items = rankData.getChannelList();
			
		}else if(obj instanceof CategoryData){		
			CategoryData categoryData =  (CategoryData) obj;
			items= categoryData.getChannelList();

		}else if(obj instanceof CategoryListResult){		
			CategoryListResult categoryListResult = (CategoryListResult) obj;
			items = categoryListResult.getChannelList();			
		}
		
		// One button per channel item. The index in this array is also the button's view id, which
		// the click listener passes back to selectTab.
		channelButtons = new RadioButton[items.size()];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int group = 0;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			final ChannelItem channel = (ChannelItem) iterator.next(); 
			LinearLayout linearlayout = (LinearLayout) LinearLayout.inflate(this, R.layout.my_radiobutton, null);
			RadioButton childbutton = (RadioButton)linearlayout.findViewById(R.id.radiobutton);
			linearlayout.removeAllViews();
			
			channelButtons[group] = childbutton;
			
			channelButtons[group].setId(group);
			channelButtons[group].setTag(channel);
			channelButtons[group].setText(channel.getName());
			channelButtons[group].setTextSize(20);
			
			//手机屏幕默认的宽度横宽度 除 数量的宽度
			channelButtons[group].setButtonDrawable(R.color.transparent);
			// Buttons share the screen width equally; for example, a 720-pixel-wide screen with 4
			// tabs gives each button 180 pixels.
			channelButtons[group].setWidth(dm.widthPixels / items.size());
			channelButtons[group].setGravity(Gravity.CENTER);
			
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			
			channelGroup.addView(channelButtons[group], params);
			
			//如果是默认的将其选中，并显示内容
			if(channel.isDefault()){
				// The button at this index is already stored and added, which is all selectTab
				// needs to check it and read its tag.
				selectTab(group);
			}
			
			channelGroup.getChildAt(group).bringToFront();
						
			channelButtons[group].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					selectTab(view.getId());
				}
			});
			group++;		
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The search screen receives the channel id that onResume stored in
			// AppConfig.searchChannelId.
			case R.id.searchButton:
				Intent i1 = new Intent(this, SearchActivity.class);
				i1.putExtra("channelId", String.valueOf(AppConfig.searchChannelId));
				startActivity(i1);
				break;
			default:
			break;
		}
	}
	
	/**
	 * Hands every key event to the parent activity and returns its result, so this screen does no
	 * key handling of its own.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键交给父Activity处理
		return this.getParent().onKeyDown(keyCode, event);
    }
}
