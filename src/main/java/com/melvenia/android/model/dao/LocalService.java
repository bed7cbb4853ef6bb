/*
 * Declares two calls that each take a JSON text and return a BaseListBean, one of HistoryOpusInfo
 * and one of ContentIndexInfo. Both may throw IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.local.ContentIndexInfo;
import com.melvenia.android.model.bean.local.HistoryOpusInfo;
import com.melvenia.common.util.GzipUtils;
import java.io.IOException;
import java.util.HashMap;
import org.codehaus.jackson.type.TypeReference;

/**
 * LocalService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.LocalDao}）
 */
public interface LocalService {

    BaseListBean<HistoryOpusInfo> updateLocal(String jsonContent) throws IOException;

    BaseListBean<ContentIndexInfo> updateContentIndex(String jsonContent) throws IOException;

}
