/*
 * Base screen for a paged list. Subclasses supply the page loader, total page count, adapter, item
 * click listener and title. This class owns the list, the title bar, a wait overlay and a bottom
 * bar of first, previous, next, last and go-to-page buttons. onCreate finds the views and calls
 * loadData("1"), which shows the wait overlay and starts a DataLoadTask that is handed this
 * activity as its callback. fetchData loads a page into results and reads the page count, and
 * onDataLoaded or onLoadFailed then updates the screen. Two fields link these steps: targetPage
 * holds the page being requested and currentPage the page last shown.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

/**
 * 需要分页的浏览页面抽象类，子类用于浏览描述更详细的信息，包括分页标签和详细列表
 * 
 */
public abstract class AbsPagerActivity extends Activity implements ActivityCallback{
	/**list适配器*/
	private BaseAdapter adapter=null;
	/**当前页面list结果数据*/
	protected ArrayList results=null;
	/**内容页面初始化页码*/
	int targetPage=-1;
	/**当前页页码*/
	private int currentPage=1;
	/**总页码也数量*/
	private int totalPages=-1;
	/**当前页面上下文*/
	protected Context context;
	/**当前页面上下文*/
	protected Activity activity;
	/**页面标题父容器*/
	private RelativeLayout titleLayout=null;
	/**等待页面*/
	RelativeLayout waitLayout=null;
	/**需要显示的标题*/
	private TextView titleView=null;
	/**结果list视图*/
	protected ListView listView=null;
	/** 回退按钮 **/
	private Button backButton;
	/** 分页数据加载失败重试界面 **/
	View reloadView;

	/**第一页分页按钮*/
	private TextView startPageView;
	/**前一页分页按钮*/
	private TextView prePageView;
	/**后一页分页按钮*/
	private TextView nextPageView;
	/**结束页分页按钮*/
	private TextView endPageView;
	/**要跳转的页数输入框*/
	EditText pageNumberInput;
	/**跳转到页数确定按钮*/
	private TextView goPageView;
	/**当前页数*/
	private TextView pageDivView;
	/**底部分页栏布局*/
	private LinearLayout pageLayout;
		
	/**
	 * 创建Item点击事件监听器
	 * @return
	 */
	protected abstract AdapterView.OnItemClickListener createItemClickListener();
	
	/**
	 * 根据结果数据创建数据绑定适配器
	 * @param resultList 结果数据
	 * @return list适配器
	 */
	protected abstract BaseAdapter createAdapter(ArrayList resultList);
	
	
	/**
	 * 装载指定页数据
	 * @param pager 页数
	 * @return
	 */
	protected abstract ArrayList loadPageData(int pager);
	
	/**
	 * 获取标题
	 * @return 标题字串
	 */
	protected abstract String getTitleText();
	/**
	 * 是否需要标题
	 * @return
	 */
	protected abstract boolean hasTitle();
	
	/**
	 * 获取总页码数
	 * @return
	 */
	protected abstract int getTotalPageCount();
	
	/**
	 * 初始化等待圈
	 *
	 */
	private final void initWaitView(){
		//等待页面
		waitLayout = (RelativeLayout) findViewById(R.id.wait_Progress);
	}
	
	/**
	 * 初始化列表
	 *
	 */
	private void initListView(){
		listView = (ListView) findViewById(R.id.mListView);
		listView.setScrollbarFadingEnabled(true);
		ListViewHelper.applyStyle(listView, context);
		//Item行点击事件监听
		listView.setOnItemClickListener(createItemClickListener());
		
		String titleString = this.getTitleText();
		// titleView must already be found, as onCreate does before this call. It starts hidden and
		// is shown below only for a non-empty title. hasTitle() and the text act separately:
		// hasTitle() false hides the whole title layout, while a null or empty text hides just the
		// text view.
		titleView.setVisibility(View.GONE);
		//标题
		if(!hasTitle()){
			setTitleVisibility(View.GONE);
		}
		if(titleString!=null&&!titleString.equals("")){
			titleView.setText(titleString);
			titleView.setVisibility(View.VISIBLE);
		}
	}
	

	private void initPageBar() {
		pageLayout = (LinearLayout)findViewById(R.id.pageLayout);
		
		startPageView = (TextView)pageLayout.findViewById(R.id.startPage);
		startPageView.setOnClickListener(pageClickListener);
		
		prePageView = (TextView)pageLayout.findViewById(R.id.prePage);
		prePageView.setOnClickListener(pageClickListener);
		
		nextPageView = (TextView)pageLayout.findViewById(R.id.nextPage);
		nextPageView.setOnClickListener(pageClickListener);
		
		endPageView = (TextView)pageLayout.findViewById(R.id.endPage);
		endPageView.setOnClickListener(pageClickListener);
		
		pageNumberInput = (EditText)pageLayout.findViewById(R.id.pageNumber);
		goPageView = (TextView)pageLayout.findViewById(R.id.goPage);
		goPageView.setOnClickListener(pageClickListener);
		
		pageDivView = (TextView)pageLayout.findViewById(R.id.divPage);
		
	}


	@Override
	public final void onDataLoaded() {
		// Hiding the wait overlay also makes the list visible again.
		hideWaitView();
		if(reloadView!=null){
			reloadView.setVisibility(View.GONE);
		}
		Logger.log("my7", "handleResult");
		// An empty page only adds a toast; the adapter is still built and the page bar updated as
		// for any other result.
		if(results.size()==0) {
            //没有获取到数据
			Toast.makeText(context, R.string.toast_nodata_found, Toast.LENGTH_SHORT).show();
        }
		//设置适配器
	    adapter = createAdapter(results);
		listView.setAdapter(adapter);
		updatePageBarVisibility();
		
		// Only a successful load moves currentPage. For example, next on page 2 sets targetPage to
		// 3, and this line makes 3 the shown page.
		currentPage = targetPage;
		updatePageText();
		Logger.log("my7", "changePage:"+targetPage+",currentPage:"+currentPage);
	}
	
	private void updatePageBarVisibility() {
		
		// The bar appears only with two or more pages. totalPages stays -1 until a fetchData
		// succeeds, which also hides it.
		if(totalPages>1){
			pageLayout.setVisibility(View.VISIBLE);
		}else{
			pageLayout.setVisibility(View.GONE);
		}
	}


	private void updatePageText() {
		
		// Shows, for example, "3/10" for page 3 of 10.
		pageDivView.setText(currentPage+"/"+totalPages);
	}


	/**
	 * 加载自定义额外内容
	 * 本方法为了让子类加载额外页面内容，在activity的onCreate中回调，子类可以覆盖此方法进行加载
	 * @param savedInstanceState
	 */
	protected  void  onLoadExtras(Bundle savedInstanceState){
		
	}
	
	
	/**
	 * 处理分页按钮点击，返回是否需要加载目标页
	 * @param buttonId
	 * @return
	 */
	protected boolean handlePageNav(int buttonId){
		String pageCount = "";
		int pageNum = 0;
		// Each case either shows a toast and returns false, or sets targetPage and falls through
		// to return true. An unknown id returns true with targetPage unchanged. Previous and next
		// step from targetPage, not currentPage, and also refuse when targetPage is already 1 or
		// totalPages. Example with totalPages 5 on page 4: next gives 5, end gives 5, and go-to
		// "0" or "6" shows the overflow toast.
		switch(buttonId){
			case R.id.startPage:
				if(currentPage==1){
					Toast.makeText(context, R.string.toast_already_first, Toast.LENGTH_SHORT).show();
					return false;
				}
				targetPage = 1;
				break;
			case R.id.prePage:
				if(currentPage==1|targetPage==1){
					Toast.makeText(context, R.string.toast_already_first, Toast.LENGTH_SHORT).show();
					return false;
				}
				targetPage--;
				break;
			case R.id.nextPage:
				if(currentPage==totalPages|targetPage==totalPages){
					Toast.makeText(context, R.string.toast_already_last, Toast.LENGTH_SHORT).show();
					return false;
				}
				targetPage++;
				break;
			case R.id.endPage:
				if(currentPage==totalPages){
					Toast.makeText(context, R.string.toast_already_last, Toast.LENGTH_SHORT).show();
					return false;
				}
				targetPage = totalPages;
				break;
			case R.id.goPage:
				pageCount = pageNumberInput.getText().toString();
				if(pageCount.equals("")){
					Toast.makeText(context, R.string.toast_no_pagenum, Toast.LENGTH_SHORT).show();
					return false;
				}
				pageNum = Integer.parseInt(pageCount);
				if(pageNum <1|pageNum>totalPages){
					Toast.makeText(context, R.string.toast_page_overflow, Toast.LENGTH_SHORT).show();
					return false;
				}
				targetPage = pageNum;
				break;
		}
		return true;
	}
	
	/**
	 * Created with the instance, so it exists before initPageBar attaches it to the buttons.
	 */
	private View.OnClickListener pageClickListener = new PagerClickListener(this);
	
	@Override
	public final boolean fetchData(String... params) {
		try {
			//如果是传递页数参数进来的（切换分页时）
			int page = 0;
			// A null or empty first parameter requests page 0. An empty params array throws, is
			// caught below and makes the method return false.
			if(params[0]!=null&&!"".equals(params[0])){
				page = Integer.parseInt(params[0]);
			}
			// targetPage is set from the requested page before loading, so onDataLoaded copies it
			// to currentPage.
			targetPage = page;
			results = loadPageData(page);
			//如果返回结果不为空则继续
			if (results!= null) {
				//获取总页码数量
				totalPages = this.getTotalPageCount();
				Logger.log("wlf", "totalPage:"+totalPages);
				return true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 数据加载出错在此处理（网络连接、加载数据失败时提示）
	 */
	@Override
	public final void onLoadFailed() {
		hideWaitView();
		Logger.log("my7", "handleException");
		
		// Rolls targetPage back to the shown page so the next previous or next press counts from
		// it. For example, next from page 2 sets targetPage to 3, and a failed load returns it to
		// 2.
		targetPage = currentPage;
		Logger.log("my7", "changePage:"+targetPage+",currentPage:"+currentPage);
		Toast.makeText(context, R.string.toast_loaddata_fault, 2000).show();
	}
	

	
	/**
	 * 设置标题布局是否可见
	 * @param status
	 */
	protected void setTitleVisibility(int status){
		if(titleLayout!=null){
			titleLayout.setVisibility(status);
		}
	}
	
	
	String[] params = null;
	/**
	 * Stores the parameters and, once an adapter exists, detaches it so the old page is not shown
	 * during the load.
	 */
	protected final void loadData(String... params){
		//重新加载数据时清空列表数据
		this.params = params;
		if(adapter!=null)listView.setAdapter(null);
		showWaitView();
		if(reloadView!=null){
			reloadView.setVisibility(View.GONE);
		}
		// The task gets this activity as both context and callback, plus loadCallback.
		DataLoadTask templeDataLoader = new DataLoadTask(this, this,loadCallback);
		//执行查询
		templeDataLoader.execute(params);
	}
	
	/**
	 * Like pageClickListener, created with the instance, and passed to every DataLoadTask built in
	 * loadData.
	 */
	private ReloadCallback loadCallback = new PagerReloadCallback(this);
	
	/**
	 * 显示等待进度圈
	 *
	 */
	public final void showWaitView(){
		// waitLayout must already be set by initWaitView. listView may be null and is then
		// skipped.
		waitLayout.setVisibility(View.VISIBLE);
		if(listView!=null){
			listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏等待进度圈
	 *
	 */
	public final void hideWaitView(){
		waitLayout.setVisibility(View.GONE);
		if(listView!=null){
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreinfo);
		Logger.log("zl100", "Start Child Activity");
		this.context = this;
		activity = this;
		//页面标题布局
		titleLayout = (RelativeLayout) findViewById(R.id.Title);
		//页面标题
		titleView = (TextView) findViewById(R.id.detailTitle);
		//页面标题回退按钮
		backButton = (Button) findViewById(R.id.backButton);
		
		backButton.setOnClickListener(new PagerBackListener(this));
		//初始化列表视图
		initListView();
		//加载自定义额外内容
		onLoadExtras(savedInstanceState);
		//分页标签栏
		initPageBar();
		//初始化加载等待
		initWaitView();
		
		
		// loadData needs the views found above. initWaitView in particular must run first, because
		// loadData shows the wait overlay. onLoadExtras runs after the list is set up and before
		// the page bar is found.
		loadData("1");
		// fetchData also assigns targetPage from the "1" parameter.
		targetPage = 1;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Back finishes the activity, and the key event still goes on to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK){   
    		this.finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }

}
