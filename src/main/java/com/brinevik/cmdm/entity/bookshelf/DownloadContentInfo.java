/*
 * Public mutable fields describe one download item; processWatch and file_size are the only fields
 * with explicit zero initializers, which match Java's defaults.
 */
package com.brinevik.cmdm.entity.bookshelf;

/**
 * 下载任务的些描述相关参数
 *
 */
public class DownloadContentInfo {

		public int channel_id;
		
		public int state;
		
		public int progressDownload;
		
		public int processWatch = 0;
		
		public int total;
		
		/**
		 * Uses long, unlike the int counters, so sizes beyond the int range fit.
		 */
		public long file_size = 0;
		
		public String opus_id;
		public String item_id;
		public int item_index;
		public int quality;
		public String item_name;
		public String hw_opus_id;
		public String hw_item_id;
		public String path;
}
