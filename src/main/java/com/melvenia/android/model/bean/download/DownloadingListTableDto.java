/*
 * Row of the downloading list holding the work and content ids, save path and URLs, per-thread
 * map, sizes, dates and state flags. It formats byte counts as megabyte strings. Rows with the
 * same contentAutoId are treated as equal for hashing, and rows of one work are ordered by
 * indexId.
 */
package com.melvenia.android.model.bean.download;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class DownloadingListTableDto implements
		Comparable<DownloadingListTableDto> {

	public int channelId;

	public String opusId;

	public String opusName;

	public String opusUrl;

	public String contentId;

	public String contentName;

	public String savePath;

	public HashMap<Integer, Long> downThreads;

	public String downloadUrl;

	public String realDownloadUrl;

	public long contentLength = 0;

	public long showLength = 0;

	public String finishDate;

	public int progress;

	public String addDate;

	public int autoid;

	public String contentAutoId;

	public int status = -1;

	public int quality = 0;

	public int indexId = 0;

	public int pluginType = -1;

	public int isFree = 1;

	public int headTime = 0;

	public int tailTime = 0;

	public String nextContentId;

	public int sumCount;

	public long lastAuthenticationTime;

	public boolean isChecked = false;

	public String markPage;

	public String channelName;

	public boolean isCanCheck = false;

	/****** 区分旧版下载漫画  ******/
	public int isOld = 0;

	public boolean checkIsOld() {
		return isOld == 1;
	}

	/**
	 * 获取资源大小 单位 M
	 */
	public String getResourceSize() {
		// Zero or negative sizes return "0MB" before any division.
		if (contentLength <= 0) {
			return "0MB";
		}
		Double temp = 0d;
		temp = Double.valueOf(contentLength);
		// Divides by 1048576 and rounds half up to one decimal: 1572864 bytes gives "1.5MB", and
		// 1000000 bytes (0.95…) gives "1.0MB".
		BigDecimal bigDecimal = new BigDecimal(temp / (1024 * 1024));
		bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bigDecimal + "MB";
	}

	/**
	 * 获取显示大小 单位M
	 */
	public String getShowSize() {

		if (showLength <= 0) {
			return "0MB";
		}
		Double temp = 0d;
		temp = Double.valueOf(showLength);

		// Uses the same division and rounding as getResourceSize, applied to showLength.
		BigDecimal bigDecimal = new BigDecimal(temp / (1024 * 1024));
		bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bigDecimal + "MB";

	}

	@Override
	public int compareTo(DownloadingListTableDto second) {
		int res = 1;

		// A null argument compares as 0 instead of throwing.
		if (null == second) {
			return 0;
		}

		if (!TextUtils.isEmpty(opusId)) {
			res = TextUtils.isEmpty(second.opusId) ? -1 : opusId.compareTo(second.opusId);
		} else {
			res = 1;
		}

		// The result is the indexId difference only when both opusIds are non-empty and equal; any
		// other pair, including one with an empty opusId, compares as 0.
		if (res == 0) {
			res = indexId - second.indexId;
		} else {
			res = 0;
		}

		return res;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes contentAutoId alone, matching equals, so rows sharing a contentAutoId collapse to
		// one entry in hash-based collections.
		result = prime * result
				+ ((contentAutoId == null) ? 0 : contentAutoId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DownloadingListTableDto other = (DownloadingListTableDto) obj;
		if (contentAutoId == null) {
			if (other.contentAutoId != null) {
				return false;
			}
		} else if (!contentAutoId.equals(other.contentAutoId)) {
			return false;
		}
		return true;
	}
}
