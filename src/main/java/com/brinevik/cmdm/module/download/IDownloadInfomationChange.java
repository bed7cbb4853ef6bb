/*
 * Callbacks that a download listener implements to receive per-item progress updates and status
 * changes with a map of file sizes.
 */
package com.brinevik.cmdm.module.download;

import java.util.HashMap;

public interface IDownloadInfomationChange {

     void onProgressChange(final int chnid, final String opus, final String item, final int downloadProgress);

     void onStatusChange(final int channelId, final String opusId, final String itemId, final int status,
            HashMap<Integer, Long> fileSize_HashMap);

}
