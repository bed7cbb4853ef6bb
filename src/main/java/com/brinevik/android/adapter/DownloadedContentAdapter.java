/*
 * Shows one work's downloads. The status line comes from downloadStatusText, the bar shows
 * progress until status 5, and covers are off. The button pauses or resumes through the
 * DownloadQueueController and then calls onActionStarted for subclasses.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.callback.DownloadQueueController;

import java.util.List;

/**
 * 一部作品的下载项（DownloadEntity）：每行集名、状态和进度；按钮在下载中/等待时暂停，
 * 暂停/失败时继续（交给 DownloadQueueController），完成后不显示。
 */
public class DownloadedContentAdapter extends DownloadRowAdapter {

	protected final DownloadQueueController controller;

	public DownloadedContentAdapter(Context context, List downloads, DownloadQueueController controller) {
		super(context, downloads);
		this.controller = controller;
	}

	@Override
	protected String statusOf(Object item) {
		return downloadStatusText(item);
	}

	@Override
	protected int progressOf(Object item) {
		int status = ItemFields.number(item, "status", 0);
		// Finished items (status 5) return -1, which hides the bar; every other status shows the
		// stored progress.
		return status == 5 ? -1 : ItemFields.number(item, "progress", 0);
	}

	@Override
	protected String coverOf(Object item) {
		return "";
	}

	@Override
	protected void bindAction(Button action, Object item, int position) {
		final int status = ItemFields.number(item, "status", 0);
		final String id = ItemFields.text(item, "id", "contentId");
		// Without a controller, or for a status outside 1 to 4, the default hidden button is used.
		if (controller == null || status < 1 || status > 4) {
			super.bindAction(action, item, position);
			return;
		}
		action.setVisibility(View.VISIBLE);
		action.setEnabled(isActionEnabled(item));
		// Statuses 1 and 2 get pause, and 3 and 4 get resume. The status and id are captured at
		// bind time, so a click acts on the state the row last showed.
		action.setText(status <= 2 ? R.string.adapter_pause : R.string.adapter_resume);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status <= 2) {
					controller.pause(id);
				} else {
					controller.resume(id);
				}
				onActionStarted(id);
			}
		});
	}

	/** 该项的按钮是否可按 */
	protected boolean isActionEnabled(Object item) {
		return true;
	}

	/** 按下暂停/继续之后 */
	protected void onActionStarted(String id) {
	}
}
