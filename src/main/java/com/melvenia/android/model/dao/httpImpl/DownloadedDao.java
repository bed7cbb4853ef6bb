/*
 * Talks to the server about the user's download records. Four methods post an add, update or
 * delete of a record and return true only when the reply's code field is 0. Two methods page
 * through stored opus and chapter lists with GET requests and map the JSON into typed BaseListBean
 * objects. Every call goes through the one HttpClientUtil and ObjectMapper built in the
 * constructor. Unlike the BaseDao subclasses, it builds its own helper from a Context rather than
 * inheriting one.
 */
package com.melvenia.android.model.dao.httpImpl;

import android.content.Context;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.download.DownloadedContentInfo;
import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import com.melvenia.android.model.dao.DownloadedService;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.http.HttpClientUtil;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadedDao implements DownloadedService {

	private String logTag = getClass().getSimpleName();
	/**
	 * Holds the URL of the most recent list request; only the two list methods write it.
	 */
	private String lastRequest = "";
	private Context context;
	/**
	 * A single helper reused by every method, so each post is preceded by a setParams call on this
	 * same object.
	 */
	private HttpClientUtil httpHelper = null;
	private ObjectMapper mapper = null;
	
	public DownloadedDao(Context context) {
		httpHelper = new HttpClientUtil(context);
		this.context = context;
		mapper = new ObjectMapper();
		// Unknown JSON properties in list replies are ignored instead of failing the parse, so
		// extra fields in a reply do not break BaseListBean mapping.
		mapper.configure(org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**增加下载記錄
	 * @param channelId 渠道id
	 * @param opusId 作品id
	 * @param contentId 章节id
	 * @param contentTitle 标题
	 * @param status 下载状态
	 * @param downloadedSize 下载的大小
	 * @param pathString 保存的本地路径
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#addDownloadInfo(java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, int, int, java.lang.String)
	 */
	@Override
	public boolean addDownloadInfo(String hid, int channelId, String opusId, String contentId, String contentTitle, int status,
			int downloadedSize, String pathString) throws JSONException {
		// Parameters built from all eight arguments are placed on the shared helper before the
		// post to the add endpoint.
		httpHelper.setParams(ApiUrls.addDownloadParams(hid, channelId, opusId, contentId, contentTitle, status, downloadedSize, pathString));
		
		String resultValue = httpHelper.post(ApiUrls.ADD_DOWNLOAD_URL);
		String logInfo = "addDownloadInfo resultValue:" + resultValue;
		
		boolean result = false;
		// A null or empty reply skips parsing and leaves the result false. Any other text must be
		// a JSON object with a numeric code, or org.json throws JSONException to the caller. For
		// example, {"code":0} gives true and {"code":2} gives false.
		if (resultValue != null && resultValue.length() != 0) {
			JSONObject mainJson = new JSONObject(resultValue.trim());
			int resultCode = mainJson.getInt("code");
			if(resultCode == 0)
				result = true;
		}
		
		return result;
	}

	/**更新下载记录
	 * @param channelId 渠道id
	 * @param opusId 作品id
	 * @param contentId 章节id
	 * @param status 下载状态
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#updateDownloadInfo(java.lang.String, int, java.lang.String, java.lang.String, int)
	 */
	@Override
	public boolean updateDownloadInfo(String hid, int channelId, String opusId, String contentId, int status)
			throws JSONException {
		String logInfo = "hid=" + hid + ",channelId=" + channelId + ",opusId=" + opusId + ",contentId=" + contentId + ",status=" + status;
		
		// Only the identifying values and the new status are sent; title, size and path are not
		// part of an update.
		httpHelper.setParams(ApiUrls.updateDownloadParams(hid, channelId, opusId, contentId, status));
		
		String resultValue = httpHelper.post(ApiUrls.UPDATE_DOWNLOAD_URL);
		String resultLog = "resultValue=" + resultValue;
		
		boolean result = false;
		// Same reply handling as addDownloadInfo: an empty reply gives false, code 0 gives true
		// and any other code gives false.
		if (resultValue != null && resultValue.length() != 0) {
			JSONObject mainJson = new JSONObject(resultValue.trim());
			int resultCode = mainJson.getInt("code");
			if(resultCode == 0)
				result = true;
		}
		
		return result;
	}

	/**根据contentId，删除下载记录
	 * @param channelId 渠道id
	 * @param opusId 作品id
	 * @param contentId 章节id
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#deleteDownloadedByContentId(java.lang.String, int, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean deleteDownloadedByContentId(String hid, int channelId, String opusId, String contentId)
			throws JSONException {
		// Identifies one chapter by opus and content id together with hid and channel.
		httpHelper.setParams(ApiUrls.deleteByContentParams(hid, channelId, opusId, contentId));
		
		String resultValue = httpHelper.post(ApiUrls.DELETE_DOWNLOAD_BY_CONTENT_URL);
		
		boolean result = false;
		if (resultValue != null && resultValue.length() != 0) {
			// Whitespace around the body is trimmed before parsing, as in the other write methods.
			JSONObject mainJson = new JSONObject(resultValue.trim());
			int resultCode = mainJson.getInt("code");
			if(resultCode == 0)
				result = true;
		}
		
		return result;
	}

	/**根据opusId，删除下载记录
	 * @param channelId 渠道id
	 * @param opusId 作品id
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#deleteDownloadedByOpusId(java.lang.String, int, java.lang.String)
	 */
	@Override
	public boolean deleteDownloadedByOpusId(String hid, int channelId, String opusId)
			throws JSONException {
		// No contentId is sent here, so the request names the whole opus.
		httpHelper.setParams(ApiUrls.deleteByOpusParams(hid, channelId, opusId));
		
		String resultValue = httpHelper.post(ApiUrls.DELETE_DOWNLOAD_BY_OPUS_URL);
		
		boolean result = false;
		if (resultValue != null && resultValue.length() != 0) {
			JSONObject mainJson = new JSONObject(resultValue.trim());
			int resultCode = mainJson.getInt("code");
			if(resultCode == 0)
				result = true;
		}
		
		return result;
	}

	/**根据channelId和hid，从服务器上查询作品列表
	 * @param channelId 渠道id
	 * @param pageIndex 当前页
	 * @param pageSize 页大小
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#getDownloadedOpusListByChannelId(java.lang.String, int, int, int)
	 */
	@Override
	public BaseListBean<DownloadedOpusInfoDto> getDownloadedOpusListByChannelId(String hid,
			int channelId, int pageIndex, int pageSize) throws IOException {
		BaseListBean<DownloadedOpusInfoDto> result = null;
		
		// The page index and size go into the URL itself, and the built URL is kept in lastRequest
		// before the GET.
		lastRequest = ApiUrls.downloadedOpusListUrl(hid, channelId, pageIndex, pageSize);
		String logInfo = "getCataloguePaging:" + lastRequest;
		
		String resultValue = httpHelper.get(lastRequest);
		// The anonymous TypeReference keeps the generic element type, so each list entry becomes a
		// DownloadedOpusInfoDto. A reply that is not valid JSON raises an IOException subclass
		// from Jackson.
		result = mapper.readValue(resultValue, new TypeReference<BaseListBean<DownloadedOpusInfoDto>>() {});
		
		return result;
	}

	/**根据hid、opusId和channelId，查询已下载的章节
	 * @param opusId 作品id
	 * @param channelId 渠道id
	 * @param pageIndex 当前页
	 * @param pageSize 页大小
	 * 
	 * @see com.melvenia.android.model.dao.DownloadedService#getDownloadedListByOpusId(java.lang.String, int, java.lang.String, int, int)
	 */
	@Override
	public BaseListBean<DownloadedContentInfo> getDownloadedListByOpusId(String hid,
			int channelId, String opusId, int pageIndex, int pageSize) throws IOException {
		BaseListBean<DownloadedContentInfo> result = null;
		
		lastRequest = ApiUrls.downloadedContentListUrl(hid, channelId, opusId, pageIndex, pageSize);
		String logInfo = "getDownloadedListByOpusId:" + lastRequest;
		
		String resultValue = httpHelper.get(lastRequest);
		// Same paging and mapping as the opus list, with opusId added to the URL and
		// DownloadedContentInfo as the element type.
		result = mapper.readValue(resultValue, new TypeReference<BaseListBean<DownloadedContentInfo>>() {});
		
		return result;
	}
}
