/*
 * Declares one call that loads a theme's detail by channelId and themeId, throwing IOException on
 * failure.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import java.io.IOException;

/**
 * ThemeService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.ThemeDao}）
 */
public interface ThemeService {

    ThemeDetailInfo getBaseInfo(int channelId,String themeId) throws IOException;

}
