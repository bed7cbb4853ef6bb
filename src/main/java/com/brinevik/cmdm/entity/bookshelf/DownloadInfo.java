/*
 * Public mutable fields hold an opus download's identity and counters; every counter starts at
 * zero and nothing here keeps them consistent.
 */
package com.brinevik.cmdm.entity.bookshelf;

/**
 * 下载任务描述相关参数
 *
 */
public class DownloadInfo {
		public String opus_id;
		public String hw_opus_id;
		public String opus_name;
		public int channel_id;
		public int downloadedLength = 0;
		public int downloadedCount = 0;
		public int downloadingCount = 0;
		public int pauseCount = 0;
		public int failCount = 0;
		public int percent = 0;
		public String opus_url;
}
