/*
 * Dispatches the shared option-menu ids: search and settings each open their screen, while exit
 * marks the app as exiting, finishes the registered activities, then finishes the outermost
 * parent.
 */
package com.brinevik.android.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.brinevik.android.R;
import com.brinevik.android.activity.SearchActivity;
import com.brinevik.android.activity.SettingsActivity;
import com.brinevik.android.core.ActivityRegistry;
import com.brinevik.android.core.ExitState;

/**
 * 各界面选项菜单的公共处理：搜索、设置、退出。
 */
public class MenuHandler {

	/**
	 * 处理菜单项，返回是否已处理。
	 */
	public static boolean handle(Activity activity, MenuItem item) {
		if (activity == null || item == null) {
			return false;
		}
		int id = item.getItemId();
		if (id == R.id.menu_search) {
			activity.startActivity(new Intent(activity, SearchActivity.class));
			return true;
		} else if (id == R.id.menu_settings) {
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			return true;
		} else if (id == R.id.menu_exit) {
			ExitState.setExiting(true);
			ActivityRegistry.finishAll();
			// Walks getParent up to the top activity, so an embedded child also closes the
			// activity that hosts it.
			Activity root = activity;
			while (root.getParent() != null) {
				root = root.getParent();
			}
			root.finish();
			return true;
		}
		// Other ids return false so the caller can fall back to its default menu handling.
		return false;
	}
}
