package com.brinevik.cmdm.ui.detail.anthology;

/**
 * Download state is queried by item id; getDownloadState maps such an id to its state.
 */
public interface ChapterStateChecker {

    boolean registerDownload(String itemId, int state, int position);

    void addDownloadCount(int count);

    boolean hasDownloadInfo(String itemId);

    int getDownloadState(String itemId);

    int getDownloadQuality();

}
