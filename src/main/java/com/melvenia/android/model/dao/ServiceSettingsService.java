/*
 * Declares the notice reads: the notice time list, a system notice looked up by channelId and nid,
 * and a subscription notice looked up by sid. Each throws IOException on failure.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.setting.NoticeInfo;
import com.melvenia.android.model.bean.setting.NoticeTimeList;
import com.melvenia.android.model.bean.setting.SubscriptionNoticeInfo;
import java.io.IOException;

/**
 * ServiceSettingsService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.ServiceSettingsDao}）
 */
public interface ServiceSettingsService {

    NoticeTimeList getNoticeTimeList() throws IOException;

    NoticeInfo getSystemNoticeInfo(String channelId, String nid) throws IOException;

    SubscriptionNoticeInfo getSubscriptionNoticeInfo(String sid) throws IOException;

}
