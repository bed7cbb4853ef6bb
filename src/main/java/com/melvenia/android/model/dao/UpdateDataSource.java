/*
 * Declares one call that fetches the app update info, throwing IOException on failure.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.login.CheckApkUpdateInfo;
import java.io.IOException;

/**
 * UpdateDataSource 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.UpdateDao}）
 */
public interface UpdateDataSource {

    CheckApkUpdateInfo getUpdateInfo() throws IOException;

}
