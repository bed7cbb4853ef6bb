/*
 * Base screen for a content node shown as an expandable list, optionally headed by a
 * recommendation gallery and a text header. onCreate inflates the layout, finds the views, reads
 * the node id, template type and default flag from the launching intent, and then lets the
 * subclass build its content. Loading goes through loadData, which keeps the parameters, shows the
 * progress indicator and starts a DataLoadTask. That task gets this activity both as its data
 * callback and as its reload callback. fetchData hands the work to the subclass's parseData, and
 * success or failure ends in showContent or showError. onReload repeats the last loadData call
 * with the stored parameters.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.ManagedAdapter;
import com.brinevik.android.adapter.ThemeLoader;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;
import com.brinevik.model.dto.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目活动基类
 * 
 * 
 */
public abstract class AbsThemeSecondNodeActivity extends Activity implements View.OnClickListener, ActivityCallback,
        ReloadCallback {
    /**
     * The field initializer runs at construction, so context is the activity itself from the
     * start.
     */
    protected Context context = this;
    protected ThemeLoader loader = null;
    protected HashMap paramMap = new HashMap();
    /** 节点id **/
    protected String nodeId = "";
    /** 模板类型:标准列表查看模板，标准详细展示模板，正文模板 **/
    protected String templateType = "";
    /** 节点默认文本 **/
    protected String defaultText = "";
    /**
     * Read from the "isDefault" intent extra; false when that extra is absent.
     */
    protected boolean isDefault = false;
    protected TextView headerView = null;
    /** 分页资讯列表默认初始化页数应该为零 */
    protected int pageIndex = 0;
    /** 是否有Header， 显示精彩推荐 **/
    protected boolean hasHeader = false;
    protected Gallery recommendGallery;
    protected View galleryView = null;
    protected ExpandableListView expandableList;
    protected ApiResponse themeInfo;
    protected Intent intent;
    protected ManagedAdapter adapter;
    /** 返回的结果 */
    protected ArrayList items;
    protected ArrayList cachedItems;
    private TextView titleView = null;
    private RelativeLayout titleLayout = null;
    protected ArrayList results = null;
    /** 数据加载进度条 **/
    private ProgressBar progressBar = null;
    /** 数据加载说明 **/
    private TextView progressMessage = null;
    /** 分页数据加载失败重试界面 **/
    private View reloadView = null;
    /** 数据加载等待页面 **/
    private RelativeLayout waitLayout = null;
    /** 回退按钮 **/
    private Button backButton;
    /**
     * Created with the instance and shared with subclasses; loadNodePage reports its outcome to
     * it.
     */
    protected Handler handler = new ThemeSecondNodeHandler(this);

    /**
     * 初始化视图
     */
    private void initViews() {
        waitLayout = (RelativeLayout) findViewById(R.id.wait_Progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
        // Both progress views start visible; hideProgress turns them off on either load success or
        // failure.
        progressBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
        // headerView and galleryView are always built here, but they are attached to the list only
        // in readIntentExtras, and only when hasHeader() is true.
        headerView = new TextView(this);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(15);
        headerView.setPadding(5, 5, 5, 5);
        // Inflated without a parent so it can be added as a list header.
        galleryView = getLayoutInflater().inflate(R.layout.gallery, null);
        recommendGallery = (Gallery) galleryView.findViewById(R.id.recommendGallery);
        expandableList = (ExpandableListView) findViewById(R.id.recommendExpandListView);
        expandableList.setScrollbarFadingEnabled(true);
        expandableList.setGroupIndicator(null);
        ListViewHelper.applyStyle(expandableList, context);

        titleLayout = (RelativeLayout) findViewById(R.id.Title);
        titleView = (TextView) findViewById(R.id.detailTitle);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new ThemeBackListener(this));
        String titleString = getTitleText();
        Logger.log("titleString", "titleString:" + titleString);
        // 标题
        if (hasTitle() && titleString != null && !titleString.equals("")) {
            titleView.setText(titleString);
            titleView.setVisibility(View.VISIBLE);
        } else {
            setTitleVisibility(View.GONE);
        }
    }

    /**
     * 设置标题布局是否可见
     * 
     * @param status
     */
    protected void setTitleVisibility(int status) {
        if (titleLayout != null) {
            titleLayout.setVisibility(status);
        }
    }

    /**
     * 子类初始化视图
     * 
     * @param savedInstanceState
     */
    protected abstract void initContent(Bundle savedInstanceState);

    /**
     * 读取页面传递的参数
     */
    private void readIntentExtras() {
        // getStringExtra returns null for a missing extra, so templateType and nodeId can become
        // null here despite their "" defaults.
        templateType = intent.getStringExtra("templateType");
        nodeId = intent.getStringExtra("nodeId");
        isDefault = intent.getBooleanExtra("isDefault", false);
        hasHeader = hasHeader();
        if (hasHeader) {
            // The gallery goes first, then the text header. Both are added before initContent
            // runs; older Android versions require addHeaderView to precede setAdapter.
            expandableList.addHeaderView(galleryView);
            expandableList.addHeaderView(headerView);
        }
    }

    private final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
    }

    private final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);
    }

    @Override
    public boolean canReload() {
        return true;
    }

    @Override
    public void onDataLoaded() {
        hideProgress();
        showContent();
    }

    /**
     * 显示数据内容
     */
    protected abstract void showContent();

    /**
     * 显示错误视图
     */
    protected abstract void showError();

    /**
     * 解析数据
     * 
     * @param params
     * @return
     */
    protected abstract boolean parseData(String... params);

    @Override
    public boolean fetchData(String... params) {
        return parseData(params);
    }

    @Override
    public void addReloadView(View reloadView) {
        // Only the first reload view is added to the window, filling it. Later calls make that
        // same view visible again and ignore the argument.
        if (this.reloadView == null) {
            this.reloadView = reloadView;
            addContentView(this.reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            this.reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed() {
        hideProgress();
        showError();
    }

    String[] params = null;

    /**
     * Keeps the parameters for onReload, logs each one and shows progress before starting the
     * task. A null array is still stored, and a later onReload then shows a failure toast instead
     * of loading.
     */
    protected void loadData(String... params) {
        this.params = params;
        if (params != null) {
            int size = params.length;
            for (int i = 0; i < size; i++) {
                Logger.log("zl", "params:" + params[i]);
            }
        }
        Logger.log("zl", "paramsTemp==null:" + (this.params == null ? "true" : "false"));
        // 加载等待进度条
        showProgress();
        // This activity is passed as both the ActivityCallback and the ReloadCallback.
        new DataLoadTask(context, this, this).execute(params);
    }

    /**
     * 分页加载出现意外错误后重新加载数据 （单击重试事件）
     */
    @Override
    public void onReload() {
        showProgress();
        // reloadView comes from addReloadView, which must have run before this retry.
        reloadView.setVisibility(View.GONE);
        if (params != null) {
            Logger.log("zl", "paramsTemp.length" + params.length);
            loadData(params);
        } else {
            ToastUtil.show(context, this.getString(R.string.txt_setting_load_user_setting_fail));
            Logger.log("zl", "paramsTemp == null");
        }
    }

    @Override
    public void onNoData() {
    }

    /**
     * 加载第 groupPosition 组的第一页子项（在后台线程调用），完成后向 handler 发 1000，失败发 1001。
     * 有分组列表的子类覆盖。
     */
    protected void loadNodePage(int groupPosition) {
    }

    /**
     * 是否有Header， 显示精彩推荐
     */
    protected abstract boolean hasHeader();

    /**
     * 获取标题
     * 
     * @return 标题字串
     */
    protected abstract String getTitleText();

    /**
     * 是否需要标题
     * 
     * @return
     */
    protected abstract boolean hasTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_theme);
        initViews();
        // initViews must come first because readIntentExtras attaches the header views it creates.
        // intent must also be set before readIntentExtras reads it.
        intent = getIntent();
        readIntentExtras();
        // Subclass setup runs last, with all base views, intent fields and headers ready.
        initContent(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the loader and adapter only when subclasses have set them.
        if (loader != null) {
            loader.release();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go straight to the parent activity, so this screen depends on being hosted
        // inside another activity.
        return getParent().onKeyDown(keyCode, event);
    }

}
