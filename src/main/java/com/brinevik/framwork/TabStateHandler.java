/*
 * Handles action 10001 by moving the page's pager to the given page index; actionBack does
 * nothing.
 */
package com.brinevik.framwork;


/**
 * 分页菜单页面的状态（10001，需登录）：参数为页码时切到该页
 */
public class TabStateHandler implements ActionCallback<Object, Object> {

	private final BaseTabMenuActivity activity;

	public TabStateHandler(BaseTabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getActionId() {
		return 10001;
	}

	@Override
	public void action(Object params) {
		// Non-Integer params or a missing pager make the call a no-op.
		if (params instanceof Integer && activity.viewPager != null) {
			activity.viewPager.setCurrentItem((Integer) params);
		}
	}

	@Override
	public void actionBack(ActionResult<Object> result) {
	}
}
