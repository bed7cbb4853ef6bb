/*
 * Routes local-page requests to three paths. Sent colored-comic lists (50019, 50036) come from the
 * colored_comic_send_list call and are wrapped as PlayComicInfoDto with a channel attached. Delete
 * and resend (50025, 50026) post to the server. Action 50027 filters the download service's
 * current queue down to theme entries. Any other action id gets a failure result with code 1
 * instead of null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.coloredComic.ColoredComicSendItem;
import com.melvenia.android.model.bean.local.PlayComicInfoDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/**
 * 本地页（主题下载）的请求：50027 下载列表中的主题（下载服务的下载队列）；
 * 播放的彩漫（NewPlayComicFragment）：50019 {频道} 发送过的彩漫、50036 {作品id} 某作品发送过的彩漫
 * （ArrayList&lt;PlayComicInfoDto&gt;），50025 {频道, 作品id, 号码} 删除、50026 {频道, 作品id, 号码} 重发
 */
public class LocalRequestHandler extends ActionHandler {

	public LocalRequestHandler(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		switch (actionId) {
			case 50019:
			case 50036:
				// 50036 passes its first parameter as the opus filter and 50019 passes it as the
				// channel, each leaving the other argument empty; e.g. 50019 with {"7"} lists all
				// sends and tags each with channel 7.
				return coloredComicSends(actionId == 50036 ? BaseDao.param(params, 0, "") : "",
						actionId == 50019 ? BaseDao.param(params, 0, "") : "");
			case 50025:
			case 50026:
				// Only the second and third parameters are sent; the channel in position 0 is not
				// used by these two calls.
				return new BaseDao().postBean(actionId == 50025 ? "delete_colored_comic_send" : "resend_colored_comic",
						BaseBean.class, "opus_id", BaseDao.param(params, 1, ""), "recevice_num", BaseDao.param(params, 2, ""));
			default:
				break;
		}
		if (actionId != 50027) {
			return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
		ArrayList<DownloadingListTableDto> themes = new ArrayList<DownloadingListTableDto>();
		// The queue is read at this moment, and only entries whose channelId equals the theme
		// channel are gathered into the result list.
		for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
			if (dto.channelId == ChannelType.THEME.toInt()) {
				themes.add(dto);
			}
		}
		return new ActionResult<ArrayList<DownloadingListTableDto>>(0, themes);
	}

	/** 发送过的彩漫（opusId为空时全部），带上所属频道 */
	private ActionResult coloredComicSends(String opusId, String channelId) {
		ActionResult<BaseListBean<ColoredComicSendItem>> result = new BaseDao().getBean("colored_comic_send_list",
				new TypeReference<BaseListBean<ColoredComicSendItem>>() {
				}, "opus_id", opusId);
		// A failed call or an empty body is returned unchanged, so in that case the caller gets a
		// BaseListBean result rather than the PlayComicInfoDto list.
		if (!result.isOk() || result.getData() == null) {
			return result;
		}
		ArrayList<PlayComicInfoDto> sends = new ArrayList<PlayComicInfoDto>();
		if (result.getData().list != null) {
			for (ColoredComicSendItem item : result.getData().list) {
				PlayComicInfoDto dto = new PlayComicInfoDto();
				// An empty channel falls back to the colored-comic channel; otherwise it goes
				// through Integer.parseInt, so it must be a decimal int.
				dto.channelId = channelId.isEmpty() ? ChannelType.COLOREDCOMIC.toInt() : Integer.parseInt(channelId);
				dto.ccDto = item;
				sends.add(dto);
			}
		}
		return new ActionResult<ArrayList<PlayComicInfoDto>>(0, sends);
	}
}
