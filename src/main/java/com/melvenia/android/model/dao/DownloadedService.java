/*
 * Declares the data calls for downloaded chapters, each scoped by hid and channelId. The calls can
 * add a chapter record with its status, size and path, update that status, delete by chapter or by
 * whole opus, and list the downloaded opus or one opus's chapters page by page. The changing calls
 * return a boolean and declare JSONException, while the paged list calls return a BaseListBean and
 * declare IOException.
 */
package com.melvenia.android.model.dao;

import android.content.Context;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.download.DownloadedContentInfo;
import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import java.io.IOException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadedService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.DownloadedDao}）
 */
public interface DownloadedService {

    boolean addDownloadInfo(String hid, int channelId, String opusId, String contentId, String contentTitle, int status, int downloadedSize, String pathString) throws JSONException;

    boolean updateDownloadInfo(String hid, int channelId, String opusId, String contentId, int status) throws JSONException;

    boolean deleteDownloadedByContentId(String hid, int channelId, String opusId, String contentId) throws JSONException;

    boolean deleteDownloadedByOpusId(String hid, int channelId, String opusId) throws JSONException;

    BaseListBean<DownloadedOpusInfoDto> getDownloadedOpusListByChannelId(String hid, int channelId, int pageIndex, int pageSize) throws IOException;

    BaseListBean<DownloadedContentInfo> getDownloadedListByOpusId(String hid, int channelId, String opusId, int pageIndex, int pageSize) throws IOException;

}
