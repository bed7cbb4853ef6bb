/*
 * Declares one call that submits a share by type, id, channelId and sicid, returning a BaseBean.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import java.io.IOException;

/**
 * ShareService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.ShareDao}）
 */
public interface ShareService {

    BaseBean shareSubmit(int type, String id, int channelId , int sicid) throws IOException;

}
