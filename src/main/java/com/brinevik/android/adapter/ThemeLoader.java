/*
 * Expandable adapter whose groups carry a page count in sumPage and whose children arrive one page
 * at a time. addChildren appends a page to the group's list, creating it if needed, while
 * setChildren replaces it; both notify right away. Group titles get a more label when the group
 * has more than one page.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 按页取子项的分组适配器：组是栏目项（CategoryItem，带总页数 sumPage），子项一页页追加到
 * 页面的 Map 中。组头在还有未取的页时显示“更多”。
 */
public abstract class ThemeLoader extends ManagedAdapter {

	/** 额外的显示参数（频道 id、模板或屏宽），由页面传入 */
	protected final String option;

	protected ThemeLoader(Context context, List groups, Map children, String option) {
		super(context, groups, children);
		this.option = option;
	}

	/** 换掉某组的子项 */
	public void setChildren(int groupPosition, ArrayList list) {
		children.put(Integer.valueOf(groupPosition), list);
		notifyDataSetChanged();
	}

	/** 给某组追加一页子项 */
	public void addChildren(int groupPosition, Collection page) {
		// The list stored in the map is appended to in place, so the page's map sees the new items
		// too.
		List list = getChildren(groupPosition);
		if (list == null) {
			list = new ArrayList();
			children.put(Integer.valueOf(groupPosition), list);
		}
		if (page != null) {
			list.addAll(page);
		}
		notifyDataSetChanged();
	}

	/** 某组的总页数（组项没有 sumPage 时为 1） */
	public int getPageCount(int groupPosition) {
		// Missing, non-numeric or non-positive sumPage gives 1.
		return Math.max(1, ItemFields.number(getGroup(groupPosition), "sumPage", 1));
	}

	@Override
	protected String groupTitleOf(Object group) {
		String title = super.groupTitleOf(group);
		// indexOf compares with equals and returns the first match.
		int index = groups.indexOf(group);
		// The label depends only on the total page count, not on how many pages have been loaded.
		if (index >= 0 && getPageCount(index) > 1) {
			return title + "  " + context.getString(com.brinevik.android.R.string.adapter_more);
		}
		return title;
	}
}
