/*
 * Declares the read and send calls for the magic section. The index and three MagicBaseItem lists
 * are paged by pageIndex and pageSize. Class browsing takes two calls: getClassList for the
 * classes, then getClassOpusList for one class's items filtered by a tagId, returned as a
 * BasePagingIndexBean. getBaseInfo loads the detail for a mid, and sendMagic takes a mid and a
 * phoneNums string.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.magic.MagicBaseItem;
import com.melvenia.android.model.bean.magic.MagicDetailInfo;
import com.melvenia.android.model.bean.magic.MagicIndex;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;

/**
 * MagicService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.MagicDao}）
 */
public interface MagicService {

    MagicIndex getIndex(int pageIndex, int pageSize) throws IOException;

    BaseListBean<MagicBaseItem> getIndexMoreList(int pageIndex, int pageSize) throws IOException;

    BaseListBean<MagicBaseItem> getNewOpusList(int pageIndex, int pageSize) throws IOException;

    BaseListBean<MagicBaseItem> getRankList(int pageIndex, int pageSize) throws IOException;

    CartoonClass getClassList() throws IOException;

    BasePagingIndexBean<MagicBaseItem> getClassOpusList(int classId, int pageIndex, int pageSize, String tagId) throws IOException;

    MagicDetailInfo getBaseInfo(String mid) throws IOException;

    BaseBean sendMagic(String phoneNums, String mid) throws IOException;

}
