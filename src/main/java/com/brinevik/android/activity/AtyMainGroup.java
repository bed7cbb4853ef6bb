/*
 * Hosts one child activity at a time inside a single FrameLayout, chosen by the tabNo extra of the
 * first intent or of any later intent. onCreate and onNewIntent both go through showTab. showTab
 * maps the number to a child class, records it in the tabNo field and swaps that child's decor
 * view into the container. The graffiti number instead launches a separate app, or shows a toast,
 * and closes this screen.
 */
package com.brinevik.android.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;

/**
 * “更多”页签的各项入口的承载界面：按 Intent 参数 tabNo 在本界面内嵌入对应的子界面。
 * tabNo：0 涂鸦（插件），1 品牌馆，3 资讯，4 我的空间，5 最近浏览；其它值按资讯处理。
 * 子界面把按键交给本界面（getParent().onKeyDown），按返回键关闭本界面。
 */
public class AtyMainGroup extends ActivityGroup {

	/** 涂鸦插件的包名 */
	static final String GRAFFITI_PACKAGE = "com.livingphone";

	public static final int TAB_GRAFFITI = 0;
	public static final int TAB_BRAND = 1;
	public static final int TAB_INFORMATION = 3;
	public static final int TAB_MYSPACE = 4;
	public static final int TAB_RECENTLY_VIEWED = 5;

	private FrameLayout container;
	/**
	 * Stays TAB_INFORMATION until showTab records a hosted tab; the graffiti branch returns before
	 * it is ever set.
	 */
	private int tabNo = TAB_INFORMATION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = new FrameLayout(this);
		setContentView(container);
		showTab(getIntent().getIntExtra("tabNo", TAB_INFORMATION));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras instead of the ones from
		// onCreate.
		setIntent(intent);
		showTab(intent.getIntExtra("tabNo", TAB_INFORMATION));
	}

	/** 当前显示的入口编号 */
	public int getTabNo() {
		return tabNo;
	}

	/**
	 * 在本界面内显示编号为 tabNo 的子界面
	 */
	void showTab(int tabNo) {
		Logger.debug("AtyMainGroup", "showTab:" + tabNo);
		if (tabNo == TAB_GRAFFITI) {
			// 涂鸦是独立的插件应用：已安装时打开它，否则提示未安装
			Intent launch = getPackageManager().getLaunchIntentForPackage(GRAFFITI_PACKAGE);
			if (launch != null) {
				startActivity(launch);
			} else {
				Toast.makeText(this, R.string.toast_plugin_no_setup, Toast.LENGTH_LONG).show();
			}
			finish();
			return;
		}
		Class<?> childClass;
		switch (tabNo) {
		case TAB_BRAND:
			childClass = BrandPagingHomeActivity.class;
			break;
		case TAB_MYSPACE:
			childClass = MySpaceActivity.class;
			break;
		case TAB_RECENTLY_VIEWED:
			childClass = RecentlyViewedActivity.class;
			break;
		default:
			// Unknown numbers such as 2 are turned into the information tab before being stored,
			// so getTabNo only ever returns 1, 3, 4 or 5.
			tabNo = TAB_INFORMATION;
			childClass = InfomationActivity.class;
			break;
		}
		this.tabNo = tabNo;
		Intent intent = new Intent(this, childClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		container.removeAllViews();
		// Each child is keyed by "tab" plus the stored number, for example "tab4" for my space, so
		// every tab number has its own slot in the local activity manager.
		Window window = getLocalActivityManager().startActivity("tab" + tabNo, intent);
		container.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole group instead of going to the default handling; every other key
		// goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
