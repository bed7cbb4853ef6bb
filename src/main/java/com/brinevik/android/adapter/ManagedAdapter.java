/*
 * Expandable-list adapter whose groups come from a list and whose children come from a map keyed
 * by the group's position as an Integer. Both containers are held by reference, so the page fills
 * a group by putting a list under its position and then calling notifyDataSetChanged; a group with
 * no entry, or with a value that is not a List, has no children. Group rows show a title and an
 * arrow, child rows reuse the opus row holder and are filled by bindChild, which subclasses
 * extend. release swaps in empty containers and invalidates the list.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 旧版二级栏目（排行、分类、专题、品牌推荐）的分组列表适配器。分组是栏目项列表，
 * 每组的子项放在页面持有的 Map 里，以组的位置（Integer）为键；某组还没取到时没有子项，
 * 页面取到后 put 进 Map 再 notifyDataSetChanged。页面销毁时调用 release。
 */
public abstract class ManagedAdapter extends BaseExpandableListAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List groups;
	protected Map children;

	protected ManagedAdapter(Context context, List groups, Map children) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups == null ? new ArrayList() : groups;
		// Null arguments get private empty containers, which the page then has no reference to
		// fill.
		this.children = children == null ? new java.util.HashMap() : children;
	}

	/** 某组已取到的子项，没有时为 null */
	public List getChildren(int groupPosition) {
		// Keys must be Integer objects: a map filled with Long or String keys for the same
		// position finds nothing here.
		Object list = children.get(Integer.valueOf(groupPosition));
		return list instanceof List ? (List) list : null;
	}

	/** 页面销毁时丢掉数据引用，列表随之变空 */
	public void release() {
		// New empty containers replace the references rather than clearing them, so the page's own
		// list and map keep their contents.
		groups = new ArrayList();
		children = new java.util.HashMap();
		notifyDataSetInvalidated();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Out-of-range positions give null instead of throwing; groupTitleOf then receives null
		// and yields "".
		return groupPosition >= 0 && groupPosition < groups.size() ? groups.get(groupPosition) : null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List list = getChildren(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List list = getChildren(groupPosition);
		// Gives null for a group without loaded children or for an index outside its list.
		return list != null && childPosition >= 0 && childPosition < list.size() ? list.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions that repeat across groups, and hasStableIds is false, so ids do
		// not hold across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 组头：组名和展开标记 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A view is reused only when it carries the group row id set just below; child rows are
		// told apart by their holder tag instead.
		if (convertView == null || convertView.getId() != R.id.adapter_group_item) {
			convertView = inflater.inflate(R.layout.adapter_group_item, parent, false);
			convertView.setId(R.id.adapter_group_item);
		}
		TextView title = (TextView) convertView.findViewById(R.id.adapter_group_title);
		TextView indicator = (TextView) convertView.findViewById(R.id.adapter_group_indicator);
		title.setText(groupTitleOf(getGroup(groupPosition)));
		// Up-pointing triangle when expanded, down-pointing when collapsed.
		indicator.setText(isExpanded ? "\u25B2" : "\u25BC");
		return convertView;
	}

	/** 子项：封面、标题、第二行、描述 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		BaseItemAdapter.OpusHolder holder;
		// A convertView without an OpusHolder tag, such as a group row, is not reused for a child.
		if (convertView == null || !(convertView.getTag() instanceof BaseItemAdapter.OpusHolder)) {
			convertView = inflater.inflate(R.layout.adapter_opus_item, parent, false);
			holder = new BaseItemAdapter.OpusHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseItemAdapter.OpusHolder) convertView.getTag();
		}
		bindChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition);
		return convertView;
	}

	protected String groupTitleOf(Object group) {
		return ItemFields.text(group, ItemFields.TITLE);
	}

	protected void bindChild(BaseItemAdapter.OpusHolder holder, Object child, int groupPosition, int childPosition) {
		holder.title.setText(ItemFields.text(child, ItemFields.TITLE));
		BaseItemAdapter.showText(holder.subtitle, ItemFields.text(child, ItemFields.SUBTITLE));
		BaseItemAdapter.showText(holder.description, ItemFields.text(child, ItemFields.DESCRIPTION));
		String cover = ItemFields.text(child, ItemFields.COVER);
		// With no cover address the image is cleared and hidden, so a recycled row does not keep
		// the previous child's picture.
		if (cover.length() > 0) {
			holder.cover.setVisibility(View.VISIBLE);
			com.brinevik.core.image.ImageLoader.with(context).load(cover).into(holder.cover);
		} else {
			holder.cover.setImageDrawable(null);
			holder.cover.setVisibility(View.GONE);
		}
	}
}
