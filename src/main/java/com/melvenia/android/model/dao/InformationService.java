/*
 * Declares two information reads for a channel: a paged list of InformationItem by page index and
 * size, and the detail for one content id. Both throw IOException on failure.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.information.InformationDetail;
import com.melvenia.android.model.bean.information.InformationItem;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;

/**
 * InformationService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.InformationDao}）
 */
public interface InformationService {

    BaseListBean<InformationItem> getInformationList(String channelId, int PageIndex, int PageSize) throws IOException;

    InformationDetail getInformationDetail(String channelId, String contentid) throws IOException;

}
