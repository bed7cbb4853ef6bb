/*
 * Handles action 10000 for a tab menu page by collecting each tab's page and handing the list back
 * to the page's showResult as a success result.
 */
package com.brinevik.framwork;

import java.util.ArrayList;

/**
 * 分页菜单页面的初始化（10000）：取页面各项（TabItem）的页，交回页面容器显示
 */
public class TabEventHandler implements ActionCallback<Object, ArrayList<BaseFragement>> {

	private final BaseTabMenuActivity activity;

	public TabEventHandler(BaseTabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getActionId() {
		return 10000;
	}

	@Override
	public void action(Object params) {
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		ArrayList<TabItem> tabs = activity.getTabs();
		// A null tab list yields an empty success list rather than no result. Tabs whose
		// getFragment returns null are left out, so list positions can shift relative to tab
		// positions.
		if (tabs != null) {
			for (TabItem tab : tabs) {
				BaseFragement fragment = tab.getFragment();
				if (fragment != null) {
					fragments.add(fragment);
				}
			}
		}
		actionBack(new ActionResult<ArrayList<BaseFragement>>(ActionResult.SUCCESS, fragments));
	}

	@Override
	public void actionBack(ActionResult<ArrayList<BaseFragement>> result) {
		activity.showResult(getActionId(), result);
	}
}
