/*
 * Base screen for a paged list whose subclasses supply the page loader, total page count, adapter,
 * item click listener and title. onCreate finds all views, hides the title and page bar, shows the
 * wait view and loads the first page through a DataLoadTask. That task gets this activity as both
 * data and reload callback. fetchData loads the page into results and reads the page count.
 * onDataLoaded then binds a new adapter, shows the title the first time one is available, shows or
 * hides the page bar and makes targetPage the current page. Page bar presses go through
 * handlePageNav, and onReload restarts from initialPage.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.BaseItemAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;

/**
 * 分页的内容抽象类（完善了分页）
 * 
 * 
 */
public abstract class AbstractMoreInfoActivity extends Activity implements ActivityCallback, ReloadCallback {
    /**
     * Non-null once a page has been bound; loadData checks it to decide whether to detach the
     * list's adapter.
     */
    private BaseItemAdapter adapter = null;
    protected ArrayList results = null;
    /**
     * Assigned here and again in initViews; both assign the activity itself.
     */
    protected Context context = this;
    /** 等待页面 */
    private RelativeLayout waitLayout = null;
    /** 结果list视图 */
    private ListView listView = null;
    /** 页面标题布局 */
    private RelativeLayout titleLayout = null;
    /** 页面标题文本框 */
    private TextView titleView = null;
    /** 回退按钮 **/
    private Button backButton;
    /** 分页数据加载失败重试界面 **/
    private View reloadView = null;
    /** 默认加载第一页数据 **/
    int initialPage = 1;
    /** 当前页页码 **/
    private int currentPage = 1;
    /** 分页总数 **/
    private int totalPages = -1;
    /** 分页目标页数 **/
    int targetPage = -1;
    /** 底部标签栏 第一页、上一页、下一页、尾页 **/
    private TextView startPageView, prePageView, nextPageView, endPageView;
    /** 第几页 **/
    private EditText pageNumberInput;
    /** 确认页数 **/
    private TextView goPageView;
    /** 当前页面/总页数 **/
    private TextView divPageView;
    /** 分页底部 标签栏布局 **/
    private LinearLayout pageLayout;
    /**
     * 数据加载进度条
     **/
    private ProgressBar progressBar;
    /* 数据加载说明 **/
    private TextView progressMessage;

    /**
     * 显示等待页面
     * 
     * @param isVisible 是否可见
     */
    private void setWaitVisible(boolean isVisible) {
        if (isVisible) {
            waitLayout.setVisibility(View.VISIBLE);
        } else {
            waitLayout.setVisibility(View.GONE);
        }
    }

    private void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     * 
     * @param params loadData("" + page)
     */
    void loadData(String... params) {
        // Detaches the old page before loading so it is not shown under the wait view. The
        // parameters go straight to the task, and fetchData reads the page number from the first
        // one.
        if (adapter != null)
            listView.setAdapter(null);
        setWaitVisible(true);
        // 加载数据
        new DataLoadTask(context, this, this).execute(params);
    }

    private void setPageLayoutVisible(boolean isVisible) {
        if (isVisible) {
            pageLayout.setVisibility(View.VISIBLE);
        } else {
            pageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图布局
     * 
     */
    private void initViews() {
        // Views must be found before any load, since loadData and onDataLoaded use waitLayout,
        // listView and pageLayout without null checks.
        context = this;
        // 等待页面
        waitLayout = (RelativeLayout) findViewById(R.id.wait_Progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        // 数据加载进度条布局显示
        progressBar.setVisibility(View.VISIBLE);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
        progressMessage.setVisibility(View.VISIBLE);
        // 页面标题布局
        titleLayout = (RelativeLayout) findViewById(R.id.Title);
        // 页面标题
        titleView = (TextView) findViewById(R.id.detailTitle);
        // 页面标题回退按钮
        backButton = (Button) findViewById(R.id.backButton);

        backButton.setOnClickListener(new MoreInfoBackListener(this));
        // 列表视图控件
        listView = (ListView) findViewById(R.id.mListView);
        listView.setScrollbarFadingEnabled(true);
        ListViewHelper.applyStyle(listView, context);
        // 设置列表数据项点击监听
        listView.setOnItemClickListener(createItemClickListener());
        // 分页底部布局
        pageLayout = (LinearLayout) findViewById(R.id.pageLayout);
        // 第一页
        startPageView = (TextView) pageLayout.findViewById(R.id.startPage);
        // clickListener is a field set at construction, so it is already non-null here.
        startPageView.setOnClickListener(clickListener);
        // 上一页
        prePageView = (TextView) pageLayout.findViewById(R.id.prePage);
        prePageView.setOnClickListener(clickListener);

        nextPageView = (TextView) pageLayout.findViewById(R.id.nextPage);
        nextPageView.setOnClickListener(clickListener);

        endPageView = (TextView) pageLayout.findViewById(R.id.endPage);
        endPageView.setOnClickListener(clickListener);
        // 用户输入页数
        pageNumberInput = (EditText) pageLayout.findViewById(R.id.pageNumber);
        // 跳到对应页
        goPageView = (TextView) pageLayout.findViewById(R.id.goPage);
        goPageView.setOnClickListener(clickListener);
        // 当前页码数/总页数
        divPageView = (TextView) pageLayout.findViewById(R.id.divPage);
    }

    private void updatePageText() {
        // Called only from onDataLoaded, after fetchData has set totalPages. For example, page 2
        // of 7 shows "2/7".
        divPageView.setText(currentPage + "/" + totalPages);
    }

    private void updatePageBarVisibility() {
        // A single page, or the initial count of -1, hides the bar.
        if (totalPages > 1) {
            setPageLayoutVisible(true);
        } else {
            setPageLayoutVisible(false);
        }
    }

    /**
     * 创建item点击事件监听器
     * 
     * @return
     */
    protected abstract AdapterView.OnItemClickListener createItemClickListener();

    /**
     * 根据结果数据创建数据绑定适配器
     * 
     * @param resultList 结果数据
     * @return list适配器
     */
    protected abstract BaseItemAdapter createAdapter(ArrayList resultList);

    /**
     * 装载指定页数据
     * 
     * @param pager 页数
     * @return
     */
    protected abstract ArrayList loadPageData(int pager);

    /**
     * 是否需要标题
     * 
     * @return
     */
    protected abstract boolean hasTitle();

    /** 获取标题 */
    protected abstract String getTitleText();

    /**
     * 获取总页码数
     * 
     * @return
     */
    protected abstract int getTotalPageCount();

    @Override
    public void onDataLoaded() {
        // 隐藏等待圈，显示列表
        setWaitVisible(false);
        // An empty page only shows a toast. No adapter is bound, the title and page bar stay as
        // they were, and currentPage keeps its old value. The list stays empty because loadData
        // has already detached the adapter.
        if (results.size() == 0) {
            // 没有获取到数据
            Toast.makeText(context, R.string.toast_nodata_found, Toast.LENGTH_SHORT).show();
        } else {
            // 设置适配器
            adapter = createAdapter(results);
            listView.setAdapter(adapter);
            // 标题
            if (titleLayout.getVisibility() == View.GONE && hasTitle()) {
                String titleString = getTitleText();
                if (titleString != null && !titleString.equals("")) {
                    titleView.setText(titleString);
                    setTitleVisible(true);
                }
            }
            updatePageBarVisibility();
            // targetPage becomes the shown page only for non-empty results. For example, going to
            // page 4 of 6 and loading it shows "4/6".
            currentPage = targetPage;
            updatePageText();
        }
    }

    /**
     * 处理页码导航
     * 
     * @param buttonId
     * @return
     */
    protected boolean handlePageNav(int buttonId) {
        String pageCount = "";
        int pageNum = 0;
        // Each case either shows a toast and returns false, or sets targetPage and returns true.
        // An unknown id returns true with no change. Previous and next refuse when either
        // currentPage or targetPage is already at the edge, and they step from targetPage.
        switch (buttonId) {
        case R.id.startPage: // 跳到起始页
            if (currentPage == 1) {
                Toast.makeText(context, R.string.toast_already_first, Toast.LENGTH_SHORT).show();
                return false;
            }
            targetPage = 1;
            break;
        case R.id.prePage:
            // Example with totalPages 5: on page 3, previous sets targetPage to 2 and next sets it
            // to 4. On page 1, previous and first both only show a toast.
            if (currentPage == 1 | targetPage == 1) {
                Toast.makeText(context, R.string.toast_already_first, Toast.LENGTH_SHORT).show();
                return false;
            }
            targetPage--;
            break;
        case R.id.nextPage:
            if (currentPage == totalPages | targetPage == totalPages) {
                Toast.makeText(context, R.string.toast_already_last, Toast.LENGTH_SHORT).show();
                return false;
            }
            targetPage++;
            break;
        case R.id.endPage:
            if (currentPage == totalPages) {
                Toast.makeText(context, R.string.toast_already_last, Toast.LENGTH_SHORT).show();
                return false;
            }
            targetPage = totalPages;
            break;
        case R.id.goPage: // 跳到写入的页码页
            pageCount = pageNumberInput.getText().toString();
            if (pageCount.equals("")) {
                Toast.makeText(context, R.string.toast_no_pagenum, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Non-numeric text such as "abc" gets the same overflow toast as an out-of-range
            // number.
            try {
                pageNum = Integer.parseInt(pageCount);
            } catch (NumberFormatException e) {
                Toast.makeText(context, R.string.toast_page_overflow, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Accepts 1 to totalPages. For example, with 5 pages, "6" and "0" are refused and "5"
            // sets targetPage to 5.
            if (pageNum < 1 | pageNum > totalPages) {
                Toast.makeText(context, R.string.toast_page_overflow, Toast.LENGTH_SHORT).show();
                return false;
            }
            targetPage = pageNum;
            break;
        }
        return true;
    }

    @Override
    public boolean fetchData(String... params) {
        // Any failure is caught and reported as false. This covers a missing or non-numeric first
        // parameter as well as an exception in the subclass loader.
        try {
            // 如果是传递页数参数进来的（切换分页时）
            results = loadPageData(Integer.parseInt(params[0]));
            // 如果返回结果不为空则继续
            if (results != null) {
                // The count is read after loadPageData, so it may reflect that load.
                totalPages = this.getTotalPageCount();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("zl", e.getMessage());
        }
        return false;
    }

    @Override
    public boolean canReload() {
        return true;
    }

    @Override
    public void addReloadView(View reloadView) {
        // Only the first reload view is added to the window as a full-size overlay. Later calls
        // make that same view visible again and ignore the new argument.
        if (this.reloadView == null) {
            this.reloadView = reloadView;
            addContentView(this.reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            this.reloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据加载出错在此处理（网络连接、加载数據失败时提示）
     */
    @Override
    public void onLoadFailed() {
        // Only hides the wait view and shows a toast; currentPage, targetPage and the list are
        // left as they were.
        setWaitVisible(false);
        Toast.makeText(context, R.string.toast_loaddata_fault, 2000).show();
    }

    /**
     * 分页加载出现意外错误后重新加载数据
     */
    @Override
    public void onReload() {
        setWaitVisible(true);
        reloadView.setVisibility(View.GONE);
        // Retries from initialPage, not from the page that failed, and sets targetPage so that
        // onDataLoaded records it as current.
        String startPageNum = String.valueOf(initialPage);
        targetPage = initialPage;
        loadData(startPageNum);
    }

    @Override
    public void onNoData() {

    }

    /**
     * Built with the instance, before initViews attaches it to the page buttons.
     */
    private View.OnClickListener clickListener = new MoreInfoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.moreinfo);
        super.onCreate(savedInstanceState);
        // Views are found first, then visibility is set, then the first page is requested.
        // targetPage is set to 1 so that onDataLoaded records page 1 as current.
        initViews();
        // 设置标题布局不可见
        setTitleVisible(false);
        // 设置等待页面可见
        setWaitVisible(true);
        // 不加载页码布局
        setPageLayoutVisible(false);
        // 第一次访问分页时
        loadData(initialPage + "");
        // 第一页
        targetPage = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
