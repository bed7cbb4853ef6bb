/*
 * Open action for a finished download row. Theme-channel rows open the theme detail activity;
 * every other channel opens the work detail activity. The intent carries the channel id, work id,
 * work name and an addDownload flag set to true. A parameter that is not a download row opens
 * nothing.
 */
package com.melvenia.android.controller.local;

import android.content.Intent;

import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.view.MyDownloadView;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载：打开已下载完的章节所在作品（主题打开主题详情，其他打开作品详情）
 */
public class OpenReaderAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final LocalMyDownloadActivity page;

    public OpenReaderAction(LocalMyDownloadActivity page) {
        super(MyDownloadView.ACTION_OPEN);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (!(params instanceof DownloadingListTableDto)) {
            return;
        }
        DownloadingListTableDto dto = (DownloadingListTableDto) params;
        Intent intent = new Intent(page, dto.channelId == ChannelType.THEME.toInt()
                ? ThemeDetailActivity.class : OpusDetailActivity.class);
        // The int channel id is sent as its decimal text, so the receiving activity has to read it
        // as a string extra.
        intent.putExtra("channelId", String.valueOf(dto.channelId));
        intent.putExtra("opusId", dto.opusId);
        intent.putExtra("opusName", dto.opusName);
        intent.putExtra("addDownload", true);
        page.startActivity(intent);
    }
}
