package com.melvenia.android.model.handler;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;

/**
 * 本地页（主题下载）的请求：50027 下载列表中的主题（下载服务的下载队列）
 */
public class LocalPresenter extends ActionHandler {

	public LocalPresenter(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		if (actionId != 50027) {
			return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
		ArrayList<DownloadingListTableDto> themes = new ArrayList<DownloadingListTableDto>();
		for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
			if (dto.channelId == ChannelType.THEME.toInt()) {
				themes.add(dto);
			}
		}
		return new ActionResult<ArrayList<DownloadingListTableDto>>(0, themes);
	}
}
