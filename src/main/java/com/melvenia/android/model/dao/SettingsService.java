/*
 * Declares reading the message setting list and setting one channel's message setting to an int
 * status, each returning its bean or throwing IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import java.io.IOException;

/**
 * SettingsService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.SettingsDao}）
 */
public interface SettingsService {

    MessageSettingList getMessageSettingList() throws IOException;

    BaseBean updateMessageSetting(int channelId, int status) throws IOException;

}
