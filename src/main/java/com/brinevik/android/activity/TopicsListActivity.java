/*
 * Base for a topic list screen built on an expandable list, with a title taken from the intent, a
 * back button and a wait indicator. onCreate picks one of three paths. When no nodeId is given, it
 * lists the topics of a PageResult passed as "pagingDto". Otherwise it shows the wait indicator
 * and starts a DataLoadTask for page 1 with 10 items, and with isDefault it also calls bindAdapter
 * right away. fetchData stores the response in result and calls bindGroups. onDataLoaded hides the
 * indicator and calls bindAdapter, while onLoadFailed only hides it. Subclasses supply bindGroups
 * and bindAdapter.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.ItemFields;
import com.brinevik.android.adapter.TopicsListAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.DetailInfo;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class TopicsListActivity extends Activity implements
		android.view.View.OnClickListener, ActivityCallback {

	// ListView
	protected ExpandableListView expandableListView;
	protected TopicsListAdapter adapter;
	protected Intent intent;
	protected Button backButton;
    protected RelativeLayout waitProgress;
	/**
	 * Set at construction to this activity, so it is usable before onCreate runs.
	 */
	protected Context context = TopicsListActivity.this;;
	protected DetailInfo detail;
	protected ApiResponse result;
	protected ArrayList groups;
	protected ArrayList children;
	protected String nodeId = null;
	protected String templateType = null;
	protected boolean isDefault = false;
	/**
	 * Only the isDefault path in onCreate sets this.
	 */
	protected boolean loaded = false;
	/**
	 * Static, so one value is shared by every instance of this class and its subclasses.
	 */
	public static int currentPage=1;
	private TextView titleView;
	private String name = ""; // 传过来的文本值
    protected HashMap childMap = new HashMap();// 保存二级栏目下的下级数据
	protected Handler handler = new TopicsListHandler(this);
	
	@Override
	public void onDataLoaded() {
        waitProgress.setVisibility(View.GONE);
		bindAdapter(); 
	}

	@Override
	public boolean fetchData(String... params) {
		boolean retValue = true;
		ContentApi restApi = new ContentApi(context, params[0]);
		// A bad page or size string and any other failure are only printed. result then keeps what
		// it held before, which is null on the first call.
		try {
			result = restApi.getNodeData(params[1], params[2], Integer
					.parseInt(params[3]), Integer.parseInt(params[4]));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			// bindGroups runs here inside fetchData; bindAdapter follows from onDataLoaded.
			bindGroups();
		} else {
			retValue = false;
		}
		return retValue;
	}
	
	@Override
	public void onLoadFailed() {
        waitProgress.setVisibility(View.GONE);
	}
	
	protected void loadData(String... params) {
		// Unlike TopicsActivity, this does not show any indicator, so callers make waitProgress
		// visible first.
		new DataLoadTask(this).execute(params);
	}
	
	abstract protected void bindGroups();
	abstract protected void bindAdapter();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("aaa", "CartoonTopicsListActivity  onCreate");
		setContentView(R.layout.cartoon_topics_list);
		// 标题改成等待动画
        // Hide progress of the activity.
        waitProgress = (RelativeLayout) findViewById(R.id.wait_Progress);
        // The indicator stays hidden until a loading path below shows it; the pagingDto path never
        // shows it.
        waitProgress.setVisibility(View.GONE);
		intent = getIntent();
		templateType = intent.getStringExtra("templateType");
		nodeId = intent.getStringExtra("nodeId");
		name = intent.getStringExtra("name");
		isDefault = intent.getBooleanExtra("isDefault", false);
		titleView = (TextView) findViewById(R.id.detailTitle);
		titleView.setText(name);
		// 标题固定格式
		
		titleView.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Focusable is set because a marquee only scrolls on a focused or selected view.
		titleView.setFocusable(true);
		Logger.log("aaa", "CartoonTopicsListActivity  onCreate  name:" + name);
		// 返回按钮点击事件
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.topicsListView);
		expandableListView.setGroupIndicator(null);
		expandableListView.setScrollbarFadingEnabled(true);
		// 滚动箭头
		ListViewHelper.applyStyle(expandableListView, context);
		PageResult topics = (PageResult) intent.getSerializableExtra("pagingDto");
		// The pagingDto path needs nodeId to be absent; a present nodeId always leads to a load.
		if (nodeId == null && topics != null) {
			// 最近浏览的空状态页带来频道专题列表的第一页（没有节点）：列出这些专题
			showTopics(topics.getItems());
		} else if (isDefault) {
			loaded = true;
            waitProgress.setVisibility(View.VISIBLE);
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType, String
					.valueOf(1), String.valueOf(10));
			// bindAdapter is called here right after the task starts, before its data arrives, and
			// again from onDataLoaded.
			bindAdapter();
		} else {
            waitProgress.setVisibility(View.VISIBLE);
			loadData(ChannelType.CARTOON.toString(), nodeId, templateType, String
					.valueOf(1), String.valueOf(10));
		}
	}
	
	/** 专题作组列出，点一个专题用本界面打开它 */
	private void showTopics(final ArrayList topics) {
		// An empty map is passed as the child data, so groups have no children.
		// AppConfig.fromWhere is passed as the display type.
		expandableListView.setAdapter(new TopicsListAdapter(context, topics, new HashMap(), String.valueOf(AppConfig.fromWhere)));
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
				Object topic = topics.get(groupPosition);
				// getClass() opens the same concrete subclass. Because the new intent carries no
				// pagingDto, the new screen takes a loading path in onCreate.
				Intent open = new Intent(context, TopicsListActivity.this.getClass());
				open.putExtra("nodeId", ItemFields.text(topic, "nodeId", "id"));
				open.putExtra("templateType", ItemFields.text(topic, "templateType", "type", "template"));
				open.putExtra("name", ItemFields.text(topic, ItemFields.TITLE));
				startActivity(open);
				// Returning true marks the click as handled, so the group does not expand.
				return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		// Only id 1 builds a dialog, an indeterminate cancelable loading message. Any other id
		// returns null.
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.dialog_loading_data));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	}
	
	@Override
	public void onDestroy() {
		if(adapter != null){
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press finishes the screen, and the event is still passed
		// on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) { // Only consider the first event
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
