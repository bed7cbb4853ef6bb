/*
 * Dropdown menu of icon-and-text rows. Items go in with addItem and are drawn by the inner
 * adapter; each showAsDropDown builds a fresh list and popup, and dismiss and isShowing act on the
 * last one shown. A tap closes the menu, then forwards to the registered listener.
 */
package com.brinevik.framwork.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.framwork.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹出菜单：每项是图标加文字，点一项后菜单关闭并通知监听者（position 为项的序号）
 */
public class ActionPopupMenu {

	private final Activity activity;
	/**
	 * The adapter reads this list on every getView, so addItem order is screen order and the
	 * position given to the listener.
	 */
	private final List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
	private AdapterView.OnItemClickListener itemClickListener;
	private PopupWindow popupWindow;

	public ActionPopupMenu(Activity activity) {
		this.activity = activity;
	}

	public void addItem(PopupMenuItem item) {
		items.add(item);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void showAsDropDown(View anchor, int xOffset, int yOffset) {
		ListView listView = new ListView(activity);
		listView.setAdapter(new MenuAdapter());
		listView.setBackgroundColor(0xEE333333);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing first means the listener never sees this menu still open; with no
				// listener a tap only closes it.
				dismiss();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		// 140dp in pixels, e.g. density 2.0 gives 280px; height wraps the list.
		int width = (int) (140 * activity.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor, xOffset, yOffset);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled TextView is reused, and every property below is set again so it never
			// keeps the previous row's text or icon.
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			PopupMenuItem item = items.get(position);
			int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setTextColor(0xFFFFFFFF);
			view.setText(item.getTitle());
			view.setCompoundDrawablePadding(padding / 2);
			// The icon resource goes on the left; an id of 0 shows no icon.
			view.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);
			return view;
		}
	}
}
