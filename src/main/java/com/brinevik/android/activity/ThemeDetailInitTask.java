/*
 * Shows a progress indicator, creates a ThemeDetailService and loads the theme's details off the
 * UI thread, then copies the result into the activity's fields and calls bindContent.
 */
package com.brinevik.android.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.api.service.ThemeDetailService;
import com.brinevik.model.dto.theme.ThemeDetailInfoDto;

/**
 * 在后台取主题详情（名称、大小、下载量、价格、收藏状态、预览图），取到后填入界面。
 */
class ThemeDetailInitTask extends AsyncTask<Void, Void, ThemeDetailInfoDto> {

	private final ThemeDatilActivity activity;

	ThemeDetailInitTask(ThemeDatilActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected ThemeDetailInfoDto doInBackground(Void... params) {
		// Runs on the background thread; the new service is also kept on the activity.
		activity.detailService = new ThemeDetailService();
		return activity.detailService.getDetailInfo(activity.id);
	}

	@Override
	protected void onPostExecute(ThemeDetailInfoDto info) {
		// If the activity is finishing, nothing is touched, including the progress indicator.
		if (activity.isFinishing()) {
			return;
		}
		activity.hideProgress();
		// A null result counts as a failed load; the activity's fields keep their previous values.
		if (info == null) {
			Toast.makeText(activity, R.string.txt_load_fail_tips, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.detailInfo = info;
		// A null or empty name keeps the title already set.
		if (info.getName() != null && info.getName().length() > 0) {
			activity.title = info.getName();
		}
		activity.fileSizeBytes = info.getFileSize();
		// The raw byte count is stored along with its formatted text.
		activity.fileSize = activity.formatSize(info.getFileSize());
		// Null downloads and description become empty strings, so bindContent receives strings,
		// never null.
		activity.downloads = info.getDownloads() == null ? "" : info.getDownloads();
		activity.price = info.getPrice();
		activity.collected = info.isCollected();
		activity.images = info.getImages();
		activity.description = info.getDescription() == null ? "" : info.getDescription();
		// Called last, after every field is set.
		activity.bindContent();
	}
}
