/*
 * Callback that reports a download's size and file name, keyed by URL.
 */
package com.brinevik.component.download.listener;

public interface FileSizeListener {

    void onFileSizeChange(String url, long fileSize, String fileName);

}
