package com.brinevik.cmdm.ui.detail.anthology;

import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.ui.binder.detail.common.TopicBinder;

import java.util.Map;

/**
 * Callbacks into the anthology detail host; onChapterChanged passes the 1-based page and the
 * position within it.
 */
public interface DetailCallback {

    void onChapterChanged(int page, int position);

    void onTopicItemBind(int position, TopicBinder topicBinder);

    void openItem(ItemInfo itemInfo);

    boolean isItemDownloaded(String itemId);

    Map<Integer, Integer> getPageRange();
}
