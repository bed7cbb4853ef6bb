/*
 * Shows chapter names as one text view per row, reusing a recycled TextView when one is given. The
 * row whose content id equals currentContentId is coloured CURRENT_COLOR and the rest white.
 */
package com.lansaNia.qbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansaNia.qbook.bean.QbookItem;

import java.util.ArrayList;

/**
 * 左侧章节目录：每行一章的名称，正在读的一章高亮
 */
public class DirectoryAdapter extends BaseAdapter {

	private static final int CURRENT_COLOR = Color.rgb(255, 120, 0);

	private final Context context;
	private ArrayList<QbookItem> chapters;
	private String currentContentId;

	public DirectoryAdapter(Context context, ArrayList<QbookItem> chapters, String currentContentId) {
		this.context = context;
		// A null list is replaced by an empty one, here and in setData.
		this.chapters = chapters == null ? new ArrayList<QbookItem>() : chapters;
		this.currentContentId = currentContentId;
	}

	/**
	 * setData and setCurrentContentId only replace fields; rows change when the list next calls
	 * getView.
	 */
	public void setData(ArrayList<QbookItem> chapters) {
		this.chapters = chapters == null ? new ArrayList<QbookItem>() : chapters;
	}

	public void setCurrentContentId(String contentId) {
		this.currentContentId = contentId;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public QbookItem getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		QbookItem chapter = chapters.get(position);
		// A null chapter shows empty text and is never highlighted.
		view.setText(chapter == null ? "" : chapter.getContentName());
		boolean current = chapter != null && chapter.getContentId().equals(currentContentId);
		view.setTextColor(current ? CURRENT_COLOR : Color.WHITE);
		// 12 dp on every side, for example 36 px at density 3.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}
}
