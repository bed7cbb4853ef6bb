/*
 * Does the reader plugin's work on its behalf. Catalogue pages come from the plugin_catalogue_list
 * action. Chapters are queued through DownloadManagerProvider as plugin type 52 items. Chapter
 * lists from the server arrive as JSON and are merged into local lists by content id.
 */
package com.melvenia.business.plugin;

import com.lansaNia.qbook.bean.QbookItem;
import com.melvenia.android.base.bean.RecmdItem;
import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.JsonUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 页面替插件（Q版书阅读器）做的事：取目录、把章节加入下载、合并章节列表
 */
public class PluginManager {

	private final BaseDao dao = new BaseDao();
	private final ObjectMapper mapper = JsonUtil.createMapper();

	/**
	 * 作品的一页目录
	 *
	 * @param channelId 频道
	 * @param opusId 作品
	 * @param searchContent 章节名中的关键字，为空时不筛选
	 * @param userId 用户
	 */
	public ActionResult<RecmdItem> loadPluginData(String channelId, String opusId, String searchContent,
			String userId) {
		// A null keyword or user id is sent as ""; channel and opus are passed as given.
		return dao.getBean("plugin_catalogue_list", new TypeReference<RecmdItem>() {
		}, "channel_id", channelId, "opus_id", opusId, "key_word", searchContent == null ? "" : searchContent,
				"user_id", userId == null ? "" : userId);
	}

	/**
	 * 把插件的一章加入下载队列
	 *
	 * @return 新加入队列时为true，已在队列中时为false
	 */
	public boolean openPlugin(int channelId, String bookId, String contentId, String contentName,
			String basePath, int downIndex, int isFree, String downloadChannel, String userId, String diskPath,
			String activeParam) {
		// opusName is left empty. The method returns true only when addTasks reports at least one
		// task added.
		DownloadItem item = new DownloadItem();
		item.channelId = channelId;
		item.opusId = bookId;
		item.opusName = "";
		item.contentId = contentId;
		item.contentName = contentName;
		item.indexId = downIndex;
		item.isFree = isFree;
		item.pluginType = 52;
		return DownloadManagerProvider.getInstance().addTasks(Collections.singletonList(item)) > 0;
	}

	/**
	 * 把服务器给的章节（json数组）并入本地的章节列表：本地没有的章节按服务器的顺序加在后面
	 */
	public ArrayList<QbookItem> mergeQbookList(String gsonString, ArrayList<QbookItem> localQbookList) {
		// Local items keep their order and all come first, repeats included. Remote items are
		// appended in server order only when their content id is new.
		ArrayList<QbookItem> merged = new ArrayList<QbookItem>();
		Set<String> known = new HashSet<String>();
		if (localQbookList != null) {
			for (QbookItem item : localQbookList) {
				merged.add(item);
				known.add(item.getContentId());
			}
		}
		// Blank JSON returns the copied local list unchanged.
		if (gsonString == null || gsonString.trim().length() == 0) {
			return merged;
		}
		try {
			List<QbookItem> remote = mapper.readValue(gsonString, new TypeReference<List<QbookItem>>() {
			});
			for (QbookItem item : remote) {
				// Set.add returns false for an id already seen, which also drops repeats within
				// the remote list. For example, local [a,b] and remote [b,c,c] give [a,b,c].
				if (known.add(item.getContentId())) {
					merged.add(item);
				}
			}
		} catch (Exception e) {
			// On a parse failure the local items are returned. On a failure partway through the
			// loop, remote items already appended are kept.
			e.printStackTrace();
		}
		return merged;
	}
}
