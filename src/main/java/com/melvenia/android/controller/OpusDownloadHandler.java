/*
 * Turns chapters picked on the download screen into download tasks. action expects Object[]
 * {CartoonBaseInfo, List<CartoonCatalogueItem>}. For each chapter it builds a DownloadItem from
 * the opus info, falling back to page fields when the info is null, plus the chapter's own fields.
 * All items are added to the download manager in one call. The added count is shown through the
 * page, and then the page asks for this opus's download list.
 */
package com.melvenia.android.controller;

import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.logic.OpusDownloadLogic;
import com.melvenia.common.ChannelUtil;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品下载选择：把选中的章节（参数为 Object[] {作品信息, 章节列表}）加入下载队列（漫画按章节自己的清晰度，
 * 其他频道按默认清晰度），结果（新加入的个数）交给视图，再取该作品在下载列表中的章节
 */
public class OpusDownloadHandler implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 40013;

    private final OpusDetailDownloadActivity page;

    public OpusDownloadHandler(OpusDetailDownloadActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void action(Object params) {
        // Input with the wrong shape, or fewer than two elements, does nothing. The element casts
        // below throw ClassCastException for other types.
        if (!(params instanceof Object[]) || ((Object[]) params).length < 2) {
            return;
        }
        CartoonBaseInfo info = (CartoonBaseInfo) ((Object[]) params)[0];
        List<CartoonCatalogueItem> checked = (List<CartoonCatalogueItem>) ((Object[]) params)[1];
        // channelId must be a decimal integer after trimming, or parseInt throws
        // NumberFormatException and no task is added.
        int channel = Integer.parseInt(page.channelId.trim());
        int quality = ChannelUtil.getDefaultQuality();
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        // checked must not be null. An empty list adds nothing and still reports a count through
        // addTasks.
        for (CartoonCatalogueItem item : checked) {
            DownloadItem download = new DownloadItem();
            download.channelId = channel;
            download.opusId = page.opusId;
            // With no info, the name, author and description come from the page's own fields.
            download.opusName = info != null ? info.opusName : page.opusTitle;
            download.authorName = info != null ? info.authorName : page.authorName;
            download.opusDesc = info != null ? info.opusDesc : page.opusDesc;
            download.opusUrl = page.opusUrl;
            // star is set to 5 for every task.
            download.star = 5;
            download.contentId = item.contentId;
            download.contentName = item.contentName;
            // On channel 2 each chapter keeps its own quality, so two chapters may differ. Every
            // other channel uses the single default quality.
            download.quality = channel == 2 ? item.quality : quality;
            download.indexId = item.indexId;
            download.pluginType = item.pluginType;
            download.sumCount = page.sumCount;
            // Computed after the quality is chosen, so the size matches the quality actually
            // stored.
            download.contentLength = item.getPkgSize(channel, download.quality);
            download.isFree = item.isFreeValue;
            download.headTime = item.headTime;
            download.tailTime = item.tailTime;
            download.nextContentId = item.nextContentId;
            items.add(download);
        }
        int added = DownloadManagerProvider.get().addTasks(items);
        // Reports code 0 with the added count as data through this handler's own actionBack,
        // before the list refresh below.
        actionBack(new ActionResult<Object>(0, Integer.valueOf(added)));
        // Re-fetches the opus's download list so the page reflects the newly added tasks.
        page.sendRequest(OpusDownloadLogic.ACTION_DOWNLOADS, page.channelId, page.opusId);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        page.showResult(ACTION_ID, result);
    }
}
