/*
 * Shows the user's combo packages split into ordered and unordered groups, plus a billing text,
 * loaded through a DataLoadTask started in onCreate. fetchData loads a ConsumeInfo and sorts each
 * combo into orderedList or unorderedList. onDataLoaded then rebuilds both sections as tables and
 * renders the billing text as HTML, while onLoadFailed hides the content and shows a failure
 * message. Drawing the unordered section also collects the codes and ids that the order-all button
 * checks. onBookOrdered swaps in empty lists and starts a new task, so everything is reloaded.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.BookOrderCallback;
import com.brinevik.model.dto.combo.ComboInfo;
import com.brinevik.model.dto.combo.ConsumeInfo;
import com.brinevik.service.impl.ConsumeInfoLoader;
import com.brinevik.common.DialogUtil;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的消费
 * 
 */
public class MyConsumeActivity extends Activity implements OnClickListener, ActivityCallback, BookOrderCallback {
	/**
	 * 标题栏标题
	 */
	private TextView searchTitle;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * Every combo from the last load before it is split; fetchData replaces it with the loader's
	 * list.
	 */
	private ArrayList allItems = new ArrayList();
	/**
	 * 已经订购数据列表
	 */
	private ArrayList orderedList = new ArrayList();
	/**
	 * 未订购数据列表
	 */
	private ArrayList unorderedList = new ArrayList();
	/**
	 * 计费情况
	 */
	private String consumptionText = "";
	/**
	 * Set to this in onCreate; every view builder below uses it, so none of them may run before
	 * onCreate.
	 */
	Context context;

	/**
	 * Codes of all unordered combos joined with "~", rebuilt by showUnorderedCombos; it must be
	 * non-empty for the order-all dialog to appear.
	 */
	String comboCodes = "";
	/**
	 * Matching combo ids joined with ",", kept in the same order as comboCodes.
	 */
	String comboIds = "";
	/**
	 * Set true by subscribe actions and false by unsubscribe buttons; onBookOrdered reads it to
	 * choose which success string to look up.
	 */
	boolean subscribing = false;
	/**
	 * 套餐展示
	 */
	private LinearLayout orderedInfoLayout;
	private LinearLayout unorderedInfoLayout;
	/**
	 * 计费信息
	 */
	private TextView consumptionInfo;
	/**
	 * 全部套餐按钮
	 */
	private Button orderAllButton;
	/**
	 * 加载进度
	 */
	private LinearLayout loadingLayout;
	private ScrollView scrollView;
	/**
	 * Text size for the combo description cells in both tables.
	 */
	private float itemTextSize = 20;
	private TextView noDataView;
	/**
	 * The current load task, kept so onDestroy can cancel it and replaced by onBookOrdered for a
	 * reload.
	 */
	private com.brinevik.android.task.DataLoadTask dataTask;
	RelativeLayout consumeLayout;

	public MyConsumeActivity() {
		super();
	}
	
	/**
	 * Builds a full-width text view whose id and text both come from the same string resource.
	 */
	private TextView createResTextView(int res) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setId(res);
		tv.setText(context.getString(res));
		return tv;
	}

	/**
	 * Builds a text view sized for a table row; callers override its layout params where they need
	 * margins.
	 */
	private TextView createTableTextView(String des) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		tv.setText(des);
		return tv;
	}

	/**
	 * Looks up every view and wires the back and order-all buttons to onClick; it must run right
	 * after setContentView, since all other methods use these fields.
	 */
	private void bindViews() {
		searchTitle = (TextView) findViewById(R.id.searchTitle);
		searchTitle.setText(R.string.txt_mypay_title);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		orderAllButton = (Button) findViewById(R.id.btnOrderAllCombo);
		orderAllButton.setOnClickListener(this);
		orderedInfoLayout = (LinearLayout) findViewById(R.id.layoutComboOrderedInfo);
		unorderedInfoLayout = (LinearLayout) findViewById(R.id.layoutUnOrderedInfo);
		consumptionInfo = (TextView) findViewById(R.id.txtConsumptionInfo);
		loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
		scrollView = (ScrollView) findViewById(R.id.sv);
		noDataView = (TextView) findViewById(R.id.nodata);
		consumeLayout = (RelativeLayout) findViewById(R.id.layoutConsumption);
	}
	
	/**
	 * Buttons start with this activity as listener, but the combo rows replace it with their own
	 * listener.
	 */
	private Button createButton(String des) {
		Button  btn = new Button(context);
		btn.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
		btn.setText(des);
		btn.setOnClickListener(this);
		return btn;
	}

	private void showLoadFailure() {
		Logger.log("MyConsumeActivity", "initGetDataFail()");
		noDataView.setVisibility(View.VISIBLE);
		noDataView.setText(context.getString(R.string.toast_loaddata_fault));
	}

	private void clearOrderedViews() {
		orderedInfoLayout.removeAllViews();
	}

	/**
	 * Appends a bold heading, then either a no-ordered-combos message or a stretched table with
	 * one row per combo. Each row holds the description and, when the combo is operable, a button
	 * with its operation text; otherwise that text is shown in red. The method only appends, so
	 * clearOrderedViews must run first or the section repeats.
	 */
	private void showOrderedCombos() {
		TextView text = createTableTextView(context.getString(R.string.txt_ordered_combo));
		text.setTextSize(20);
		text.setTextColor(context.getResources().getColor(R.color.second_titil_color));
        LayoutParams layout = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setMargins(10, 5, 0, 0);
        text.setLayoutParams(layout);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		orderedInfoLayout.addView(text);
		if (orderedList == null || orderedList.size() <= 0) {
			TextView textView = createResTextView(R.string.txt_noordered_all);
			textView.setTextColor(context.getResources().getColor(R.color.third_titil_color));
	        LayoutParams layout1 = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        layout1.setMargins(10, 10, 0, 0);
	        textView.setLayoutParams(layout1);
	        textView.setTextSize(16);
			orderedInfoLayout.addView(textView);
			return;
		} else {
			Logger.log("order", "mOrderedList:" + orderedList.size());
			TableLayout unorderTable = new TableLayout(context);
			Iterator oit = orderedList.iterator();
			while (oit.hasNext()) {
				ComboInfo comboInfo = (ComboInfo) oit
						.next();
				Logger.log("order", "mOrderedList:" + comboInfo.getDescription());
				Logger.log("order", "mOrderedList:" + comboInfo.getSubscribeState());
				TableRow row = new TableRow(context);
				TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(rowLayout);
				TextView desView = createTableTextView(comboInfo.getDescription());
				desView.setTextColor(context.getResources().getColor(R.color.first_titil_color));
				desView.setTextSize(itemTextSize);
                LayoutParams layouts = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layouts.setMargins(30, 10, 0, 0);
                desView.setLayoutParams(layouts);
				row.addView(desView);
				if(comboInfo.isOperable()) {
					Button orderButton = createButton(comboInfo.getOperationText());
					// Replaces the listener set by createButton; a click only marks the next
					// action as an unsubscribe.
					orderButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            subscribing = false;
                        }
                    });
					row.addView(orderButton);
				} else {
					TextView unsubscribeTxt = createTableTextView(comboInfo.getOperationText());
					unsubscribeTxt.setTextSize(15);
					unsubscribeTxt.setTextColor(Color.RED);
					LayoutParams lpText = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpText.setMargins(0, 10, 0, 0);
					unsubscribeTxt.setLayoutParams(lpText);
					unsubscribeTxt.setGravity(Gravity.CENTER);
					row.addView(unsubscribeTxt);
				}
				unorderTable.addView(row);
			}
			unorderTable.setStretchAllColumns(true);
			orderedInfoLayout.addView(unorderTable);
		}
	}

	private void clearUnorderedViews() {
		unorderedInfoLayout.removeAllViews();
	}

	/**
	 * Draws the unordered section the same way as showOrderedCombos, and also rebuilds comboCodes
	 * and comboIds from scratch. After each call those strings cover exactly the combos just
	 * drawn, and they stay empty when there are none.
	 */
	private void showUnorderedCombos() {
		TextView text = createTableTextView(context.getString(R.string.txt_unordered_combo));
		text.setTextSize(20);
		text.setTextColor(context.getResources().getColor(R.color.second_titil_color));
        LayoutParams layout = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setMargins(10, 5, 0, 0);
        text.setLayoutParams(layout);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		unorderedInfoLayout.addView(text);
		comboCodes = "";
		comboIds = "";
		if (unorderedList == null || unorderedList.size() <= 0) {
			TextView textView = createResTextView(R.string.txt_nounordered_all);
	        LayoutParams layout1 = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        layout1.setMargins(10, 10, 0, 0);
	        textView.setLayoutParams(layout1);
	        textView.setTextSize(16);
	        textView.setTextColor(context.getResources().getColor(R.color.third_titil_color));
			unorderedInfoLayout.addView(textView);
			return;
		} else {
			TableLayout unorderTable = new TableLayout(context);
			Iterator oit = unorderedList.iterator();
			while (oit.hasNext()) {
				ComboInfo comboInfo = (ComboInfo) oit
						.next();
				Logger.log("order", "mOrderedList:" + comboInfo.getDescription());
				Logger.log("order", "mOrderedList:" + comboInfo.getSubscribeState());
				TableRow row = new TableRow(context);
				TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(rowLayout);
				TextView desView = createTableTextView(comboInfo.getDescription());
				desView.setTextSize(itemTextSize);
				desView.setTextColor(context.getResources().getColor(R.color.first_titil_color));
                LayoutParams layouts = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layouts.setMargins(30, 10, 0, 0);
                desView.setLayoutParams(layouts);
				row.addView(desView);
				// The first combo starts both strings and later ones are appended with separators:
				// codes A and B with ids 3 and 7 give "A~B" and "3,7".
				if("".equals(comboCodes)) {
					comboCodes = comboInfo.getCode();
					comboIds = String.valueOf(comboInfo.getComboId());
				} else {
					comboCodes += "~" + comboInfo.getCode();
					comboIds += "," + String.valueOf(comboInfo.getComboId());
				}
				if(comboInfo.isOperable()) {
					Button orderButton = createButton(comboInfo.getOperationText());
					// Replaces the listener set by createButton; a click only marks the next
					// action as a subscribe.
					orderButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            subscribing = true;
                        }
                    });
					row.addView(orderButton);
				} else {
					TextView unsubscribeTxt = createTableTextView(comboInfo.getOperationText());
					unsubscribeTxt.setTextSize(15);
					unsubscribeTxt.setTextColor(Color.RED);
					LayoutParams lpText = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpText.setMargins(0, 10, 0, 0);
					unsubscribeTxt.setLayoutParams(lpText);
					unsubscribeTxt.setGravity(Gravity.CENTER);
					row.addView(unsubscribeTxt);
				}
				unorderTable.addView(row);
			}
			unorderTable.setStretchAllColumns(true);
			unorderedInfoLayout.addView(unorderTable);
		}
	}

	@Override
	public void onDataLoaded() {
		// Each section is cleared before it is redrawn, because the draw methods only append.
		noDataView.setVisibility(View.GONE);
		clearOrderedViews();
		showOrderedCombos();
		clearUnorderedViews();
		showUnorderedCombos();
		try {
			// The billing text is re-decoded as UTF-8 from its default-charset bytes before HTML
			// rendering; the finally block swaps the loading view for the content even if this
			// step throws.
			String consumptionTxt = new String(consumptionText.getBytes(),
					"UTF-8");
			consumptionInfo.setText(Html.fromHtml(consumptionTxt));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBookOrderFailed(String msg) {
		ToastUtil.showForDuration(context, msg,
				200);
	}

	@Override
	public boolean fetchData(String... params) {
		ConsumeInfoLoader mc = new ConsumeInfoLoader();
		// A null result is the only failure; a result with no combos still succeeds and leaves
		// both lists as they were.
		ConsumeInfo result = mc.loadConsumeInfo();
		if(result!=null){
			allItems = result.getComboList();
			consumptionText = result.getConsumptionText();
			if(allItems!=null&&allItems.size()>0){
				Iterator it = allItems.iterator();
				while (it.hasNext()) {
					ComboInfo comboInfo = (ComboInfo) it.next();
					// A combo counts as ordered when either its order state or its subscribe state
					// is 1; every other combo is unordered. Items are appended to the existing
					// lists rather than replacing them.
					if(comboInfo.getOrderState()==1||comboInfo.getSubscribeState()==1){
						orderedList.add(comboInfo);
					} else {
						unorderedList.add(comboInfo);
					}
				}
			}
		}else{
			return false;
		}
		return true;
	}
	
	@Override
	public void onLoadFailed() {
		loadingLayout.setVisibility(View.GONE);
		// 4 is View.INVISIBLE, so the consumption area keeps its space while hidden.
		consumeLayout.setVisibility(4);
		showLoadFailure();
	}

	@Override
	public void onBookOrdered(String result) {
		String downloadTitle = "";
		if(subscribing) {
			downloadTitle = MyConsumeActivity.this.getString(R.string.toast_subscribe_order_success);
		} else {
			downloadTitle = context.getString(R.string.toast_unsubscribe_order_success);
		}
		// The lists are replaced before the reload task starts so fetchData does not add the
		// reloaded combos to the old ones. The content stays hidden behind the loading view until
		// onDataLoaded.
		loadingLayout.setVisibility(View.VISIBLE);
		orderedList = new ArrayList();
		unorderedList = new ArrayList();
		scrollView.setVisibility(View.GONE);
		dataTask = new com.brinevik.android.task.DataLoadTask(this);
		dataTask.execute();
		ToastUtil.showForDuration(context, result,200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.btnOrderAllCombo:
			// The confirmation is shown only when showUnorderedCombos found at least one unordered
			// combo; its confirm action only sets subscribing.
			if (!"".equals(comboCodes)) {
				DialogUtil.showConfirmDialog(context, "您确定订购所有套餐？",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								subscribing = true;
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myspace_myconsume);
		context = this;
		bindViews();
		// Content stays hidden until onDataLoaded; the task is given this activity as its
		// callback.
		scrollView.setVisibility(View.GONE);
		dataTask = new com.brinevik.android.task.DataLoadTask(this);
		dataTask.execute();
	}

	@Override
	public void onDestroy() {
		// Only a task that is still running is cancelled, with interruption allowed.
		if (dataTask != null && dataTask.getStatus() == AsyncTask.Status.RUNNING) {
			dataTask.cancel(true);
		}
		this.finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		// Returns false after finishing on back.
		return false;
	}
}
