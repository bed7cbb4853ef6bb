/*
 * Backs an auto-complete list whose filter matches keywords by case-insensitive substring instead
 * of by prefix. The adapter keeps a reference to the caller's keyword list and reads it anew on
 * every filter pass, so entries added later take part; each pass builds a fresh list of distinct
 * keyword texts, and publishResults swaps it in.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索框的联想词：输入时列出包含所输入文字的关键字（不分大小写），不只是以它开头的。
 * 关键字表是页面的 suggestionList，页面往里添加后仍然有效。
 */
public class KeywordAdapter extends ArrayAdapter<Object> {

	private final List keywords;
	private final Filter filter = new KeywordFilter();

	public KeywordAdapter(Context context, int resource, List keywords) {
		super(context, resource, new ArrayList<Object>());
		this.keywords = keywords == null ? new ArrayList() : keywords;
		// clear and addAll therefore send no notification of their own; publishResults notifies
		// once per filter pass.
		setNotifyOnChange(false);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private final class KeywordFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<Object> matches = new ArrayList<Object>();
			// A null or blank constraint becomes "", which every text contains, so it lists all
			// distinct keywords.
			String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
			// Iteration holds the list's lock, so writers that synchronize on the same list cannot
			// change it mid-pass.
			synchronized (keywords) {
				for (Object keyword : keywords) {
					String text = ItemFields.text(keyword, "keyword", "name", "title", "text");
					// Duplicate texts are kept once; typing "ab" matches both "Abc" and "xaB".
					if (!matches.contains(text) && text.toLowerCase(Locale.getDefault()).contains(typed)) {
						matches.add(text);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			clear();
			if (results.values != null) {
				addAll((List<Object>) results.values);
			}
			// An empty result signals invalidation instead of a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
