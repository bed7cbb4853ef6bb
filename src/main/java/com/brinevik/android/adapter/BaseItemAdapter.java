/*
 * Base adapter for the paged lists. It holds the row objects in one ArrayList that the list view
 * extends page by page through addItems. By default it inflates adapter_opus_item and keeps an
 * OpusHolder in the row tag for reuse. It then fills title, subtitle, description and cover
 * through getters that subclasses override one field at a time. Subclasses that need another
 * layout replace getView instead.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 旧版各列表页的适配器基类：持有一页页追加的条目（CustomScrollLoadListView 用 addItems/getItems），
 * 默认每行显示封面、标题、第二行和描述（adapter_opus_item）。子类改写 getView 或各字段的取法。
 */
public class BaseItemAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList items;

	public BaseItemAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is shared when it is an ArrayList, so the screen and the adapter see the same rows.
		if (items instanceof ArrayList) {
			this.items = (ArrayList) items;
		} else {
			// Any other list is copied, and null starts an empty list, so items is never null.
			this.items = items == null ? new ArrayList() : new ArrayList(items);
		}
	}

	/** 追加一页条目 */
	public void addItems(Collection newItems) {
		// Passing the adapter's own list is ignored, since adding a list to itself would duplicate
		// every row.
		if (newItems != null && newItems != items) {
			items.addAll(newItems);
		}
	}

	/** 当前的全部条目 */
	public ArrayList getItems() {
		// Returns the live list, not a copy, so callers that change it must call
		// notifyDataSetChanged themselves.
		return items;
	}

	/** 清空条目 */
	public void clearItems() {
		// Unlike release, this does not notify the list view, so the caller must refresh it.
		items.clear();
	}

	/** 页面销毁时释放条目 */
	public void release() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpusHolder holder;
		// A recycled view is reused only when its tag is an OpusHolder, because subclasses may put
		// rows of other layouts into the same list.
		if (convertView == null || !(convertView.getTag() instanceof OpusHolder)) {
			convertView = inflater.inflate(R.layout.adapter_opus_item, parent, false);
			holder = new OpusHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OpusHolder) convertView.getTag();
		}
		bindOpus(holder, getItem(position), position);
		return convertView;
	}

	/** 按各字段的取法填一行 */
	protected void bindOpus(OpusHolder holder, Object item, int position) {
		holder.title.setText(titleOf(item));
		showText(holder.subtitle, subtitleOf(item));
		showText(holder.description, descriptionOf(item));
		String cover = coverOf(item);
		// With no cover address the image is cleared, so a reused row does not keep the previous
		// item's picture. showsCover decides whether the space is kept (INVISIBLE) or collapsed
		// (GONE).
		if (cover.length() > 0) {
			holder.cover.setVisibility(View.VISIBLE);
			ImageLoader.with(context).load(cover).into(holder.cover);
		} else {
			holder.cover.setImageDrawable(null);
			holder.cover.setVisibility(showsCover() ? View.INVISIBLE : View.GONE);
		}
	}

	protected String titleOf(Object item) {
		return ItemFields.text(item, ItemFields.TITLE);
	}

	protected String subtitleOf(Object item) {
		return ItemFields.text(item, ItemFields.SUBTITLE);
	}

	protected String descriptionOf(Object item) {
		return ItemFields.text(item, ItemFields.DESCRIPTION);
	}

	/** 封面地址；文字列表（showsCover为false）不显示封面 */
	protected String coverOf(Object item) {
		// Returning empty for text-only lists sends bindOpus down the no-cover branch.
		return showsCover() ? ItemFields.text(item, ItemFields.COVER) : "";
	}

	/** 没有封面时是否仍留出封面的位置（作品列表留，文字列表不留，也不显示封面） */
	protected boolean showsCover() {
		return true;
	}

	protected static void showText(TextView view, String text) {
		view.setText(text);
		// A null or empty text hides the view, so it takes no room in the row.
		view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** adapter_opus_item 一行的视图 */
	protected static class OpusHolder {
		public final ImageView cover;
		public final TextView title;
		public final TextView subtitle;
		public final TextView description;
		public final ImageView check;

		OpusHolder(View row) {
			cover = (ImageView) row.findViewById(R.id.adapter_item_cover);
			title = (TextView) row.findViewById(R.id.adapter_item_title);
			subtitle = (TextView) row.findViewById(R.id.adapter_item_subtitle);
			description = (TextView) row.findViewById(R.id.adapter_item_description);
			check = (ImageView) row.findViewById(R.id.adapter_item_check);
		}
	}
}
