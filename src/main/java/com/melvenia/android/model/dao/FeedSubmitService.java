/*
 * Declares one call that submits feedback content, an email and a sicid, returning a BaseBean or
 * throwing IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import java.io.IOException;

/**
 * FeedSubmitService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.FeedSubmitDao}）
 */
public interface FeedSubmitService {

    BaseBean feedSubmit(String content, String email, String sicid) throws IOException;

}
