/*
 * Shows a category tree in an expandable list, either from lists passed in the launch intent or
 * from a node fetched through ContentApi. loadCategoryData shows progress and runs a DataLoadTask
 * with this activity as callback. The task calls fetchData, and then onDataLoaded or onLoadFailed.
 * Subclasses turn the fetched response into lists in onLoadFinished and fill the list in bindData.
 * Key events go to the parent activity.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.CategoryExpandableAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.ContentApi;
import com.brinevik.model.dto.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsOriginalCategoryActivity extends Activity implements
        ActivityCallback {
    protected ExpandableListView categoryList;
    protected ApiResponse categoryData;
    protected ArrayList categoryTypes;
    protected ArrayList firstItemList;
    protected CategoryExpandableAdapter categoryAdapter;
    protected Intent launchIntent;
    /**
     * Never filled in the code shown; subclasses can use it to build request parameters.
     */
    protected HashMap paramMap = new HashMap();
    protected Context context = this;
    protected String nodeId = null;
    protected String templateType = null;
    protected boolean isDefault = false;
    protected boolean isDefaultLoaded = false;
    protected Context appContext = this;

    @Override
    public void onDataLoaded() {
        hideProgress();
        bindData();
    }

    protected abstract void initContent(Bundle savedInstanceState);

    protected abstract void bindData();

    /**
     * Needs at least five parameters: params[0] goes to the ContentApi constructor, and params[3]
     * and params[4] must parse as ints, or Integer.parseInt throws. Example: {"x", nodeId, type,
     * "1", "20"} requests with 1 and 20 as the int arguments. A null response returns false
     * without calling onLoadFinished.
     */
    @Override
    public boolean fetchData(String... params) {
        boolean suc = true;
        ContentApi api = new ContentApi(this, params[0]);
        categoryData = api.getNodeData(params[1],
                params[2],
                Integer.parseInt(params[3]),
                Integer.parseInt(params[4]));
        if (null != categoryData) {
            onLoadFinished();
        } else {
            suc = false;
        }
        return suc;
    }

    protected abstract void onLoadFinished();

    @Override
    public void onLoadFailed() {
        Toast.makeText(this, R.string.toast_loaddata_fault, 2000)
                .show();
        hideProgress();
    }

    protected void loadCategoryData(String... params) {
        showProgress();
        DataLoadTask task = new DataLoadTask(this);
        task.execute(params);
    }

    /**
     * Relies on onCreate having looked up the progress views; before that both fields are null.
     */
    private final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
    }

    private final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);
    }

    protected Handler handler = new OriginalCategoryHandler(this);
    private ProgressBar progressBar = null;
    private TextView progressMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        categoryList = (ExpandableListView) this
                .findViewById(R.id.categoryExpandListView);
        categoryList.setScrollbarFadingEnabled(true);
        ListViewHelper.applyStyle(categoryList, appContext);
        // Runs before the progress views are looked up, so subclass initContent must not call
        // loadCategoryData.
        initContent(savedInstanceState);

        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
        showProgress();

        launchIntent = getIntent();
        templateType = launchIntent.getStringExtra("templateType");
        nodeId = launchIntent.getStringExtra("nodeId");
        isDefault = launchIntent.getBooleanExtra("isDefault", false);
        // With "isDefault" set, the category lists come straight from serializable extras and are
        // bound at once without a network load. isDefaultLoaded records that this happened.
        if (isDefault) {
            isDefaultLoaded = true;
            categoryTypes = (ArrayList) launchIntent
                    .getSerializableExtra("categoryType");
            firstItemList = (ArrayList) launchIntent
                    .getSerializableExtra("categoryFirstItemList");
            hideProgress();
            bindData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every key, including back, is handed to the parent activity, so this screen relies on being
     * embedded in one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.getParent().onKeyDown(keyCode, event);
    }
}
