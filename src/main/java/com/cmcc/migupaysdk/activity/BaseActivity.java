/*
 * Base class for the SDK screens. Each instance adds itself to a static list in onCreate and
 * removes itself in onDestroy, so finishAllSdkActivities can close every SDK screen still alive.
 * It also builds a layout in code: a white title bar with a back label and a centred title, above
 * a scrolling vertical column that subclasses fill through addText and addButton. Sizes are given
 * in dp and converted using the screen density.
 */
package com.cmcc.migupaysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付 SDK 界面的基类：记录打开的 SDK 界面，以便充值流程结束时一起关闭；
 * 并提供标题栏加内容区的简单界面。
 */
public class BaseActivity extends Activity {

	/**
	 * Every access locks on the list itself. The list holds a screen until its onDestroy runs, so
	 * a subclass that overrides onDestroy must call super or the screen stays listed.
	 */
	private static final List<Activity> OPEN_ACTIVITIES = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (OPEN_ACTIVITIES) {
			OPEN_ACTIVITIES.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (OPEN_ACTIVITIES) {
			OPEN_ACTIVITIES.remove(this);
		}
		// The screen leaves the list before the platform's own teardown runs.
		super.onDestroy();
	}

	/**
	 * 关闭所有打开的 SDK 界面
	 */
	public static void finishAllSdkActivities() {
		List<Activity> activities;
		synchronized (OPEN_ACTIVITIES) {
			// Works on a copy taken under the lock, so the list can change while screens are
			// finishing without disturbing the loop, and finish is never called while the lock is
			// held.
			activities = new ArrayList<Activity>(OPEN_ACTIVITIES);
		}
		for (Activity activity : activities) {
			// Screens that are already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 建立“标题栏 + 可滚动内容区”的界面，返回内容区
	 */
	protected LinearLayout setSimpleContentView(String title) {
		Context context = this;
		// 12 dp of padding, for example 24 px at density 2.0.
		int padding = dp(12);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#fff4f4f4"));

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.WHITE);
		titleBar.setPadding(padding, padding, padding, padding);
		TextView backView = new TextView(context);
		backView.setText("\u2039 返回");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back label goes through onBackPressed, so a subclass override such as
				// PayTypeActivity's cancel also runs when the label is tapped.
				onBackPressed();
			}
		});
		titleBar.addView(backView);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title take all the width left beside the back label.
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(titleBar);

		ScrollView scrollView = new ScrollView(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		scrollView.addView(content);
		// Zero height with weight 1 makes the scroll area fill the space below the title bar.
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		// Replaces the whole content view. Subclasses call this once in onCreate and add their
		// views to the returned column.
		setContentView(root);
		return content;
	}

	protected TextView addText(LinearLayout content, String text) {
		TextView textView = new TextView(this);
		textView.setText(text);
		// 6 dp of space above and below each text line.
		textView.setPadding(0, dp(6), 0, dp(6));
		content.addView(textView);
		return textView;
	}

	protected Button addButton(LinearLayout content, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	protected int dp(int value) {
		// The result is cut to an int, for example 12 dp at density 1.5 gives 18 px, and 44 dp at
		// density 2.75 gives 121 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
