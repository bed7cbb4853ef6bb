/*
 * Base for the download lists. getView inflates adapter_download_item, keeps a DownloadHolder in
 * the row tag, and fills the title, status, progress bar, cover and action button. Subclasses must
 * supply statusOf. progressOf and bindAction default to hiding the bar and the button.
 * downloadStatusText turns a download item's status and progress into text for subclasses that
 * show live downloads.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * 下载列表的行（adapter_download_item）：封面、标题、状态、进度条和一个操作按钮。
 * 子类给出每项的各部分。
 */
abstract class DownloadRowAdapter extends BaseItemAdapter {

	DownloadRowAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadHolder holder;
		// Only a view tagged with a DownloadHolder is reused, since rows of other layouts may be
		// recycled into the list.
		if (convertView == null || !(convertView.getTag() instanceof DownloadHolder)) {
			convertView = inflater.inflate(R.layout.adapter_download_item, parent, false);
			holder = new DownloadHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DownloadHolder) convertView.getTag();
		}
		Object item = getItem(position);
		holder.title.setText(titleOf(item));
		showText(holder.status, statusOf(item));
		int progress = progressOf(item);
		// A negative progress hides the bar, and the value is clamped to 0 so -1 never reaches the
		// bar.
		holder.progress.setVisibility(progress >= 0 ? View.VISIBLE : View.GONE);
		holder.progress.setProgress(Math.max(0, progress));
		// the row's progress bar carries Integer.valueOf of the item's download id (MyDownloadedThemeActivity
		// finds the bar, and the tapped item, by it); rows without a numeric id carry their contentId
		int id = ItemFields.number(item, "id", -1);
		// An id of 0 still counts as numeric; only a negative or default id falls back to the
		// contentId text, so the tag is either an Integer or a String.
		holder.progress.setTag(id >= 0 ? (Object) Integer.valueOf(id) : ItemFields.text(item, "contentId"));
		String cover = coverOf(item);
		if (cover.length() > 0) {
			holder.cover.setVisibility(View.VISIBLE);
			ImageLoader.with(context).load(cover).into(holder.cover);
		} else {
			// Unlike BaseItemAdapter, a missing cover always collapses the view here, whatever
			// showsCover returns.
			holder.cover.setImageDrawable(null);
			holder.cover.setVisibility(View.GONE);
		}
		bindAction(holder.action, item, position);
		return convertView;
	}

	/** 状态文字 */
	protected abstract String statusOf(Object item);

	/** 进度 0-100，没有进度条时为 -1 */
	protected int progressOf(Object item) {
		return -1;
	}

	/** 操作按钮：默认不显示 */
	protected void bindAction(Button action, Object item, int position) {
		action.setVisibility(View.GONE);
		// Clearing the listener stops a reused row from acting on the previous item.
		action.setOnClickListener(null);
	}

	/** 下载项（DownloadEntity 的 status/progress）的状态文字 */
	protected String downloadStatusText(Object item) {
		int progress = ItemFields.number(item, "progress", 0);
		// Status 1 is waiting, 2 downloading and 3 paused, the last two with the percentage; 4 is
		// failed and 5 finished. Any other value gives empty text, which showText hides.
		switch (ItemFields.number(item, "status", 0)) {
		case 1:
			return context.getString(R.string.adapter_status_waiting);
		case 2:
			return context.getString(R.string.adapter_status_downloading, progress);
		case 3:
			return context.getString(R.string.adapter_status_paused, progress);
		case 4:
			return context.getString(R.string.adapter_status_failed);
		case 5:
			return context.getString(R.string.adapter_status_finished);
		default:
			return "";
		}
	}

	static class DownloadHolder {
		final ImageView cover;
		final TextView title;
		final TextView status;
		final ProgressBar progress;
		final Button action;

		DownloadHolder(View row) {
			cover = (ImageView) row.findViewById(R.id.adapter_download_cover);
			title = (TextView) row.findViewById(R.id.adapter_download_title);
			status = (TextView) row.findViewById(R.id.adapter_download_status);
			progress = (ProgressBar) row.findViewById(R.id.progresspb);
			action = (Button) row.findViewById(R.id.adapter_download_action);
		}
	}
}
