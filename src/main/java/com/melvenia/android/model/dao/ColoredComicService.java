/*
 * Declares the blocking calls for colored comics: index pages and their more-lists, new and ranked
 * lists, classes and per-class listings, detail info, a preview fetched with a uid and a secret,
 * and sending items to phone numbers. Every call declares IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.coloredComic.ColoredComicBaseItem;
import com.melvenia.android.model.bean.coloredComic.ColoredComicDetailInfo;
import com.melvenia.android.model.bean.coloredComic.ColoredComicIndex;
import com.melvenia.android.model.bean.coloredComic.ColoredComicPreview;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;

/**
 * ColoredComicService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.ColoredComicDao}）
 */
public interface ColoredComicService {

    ColoredComicIndex getIndex(int index, int type) throws IOException;

    BaseListBean<ColoredComicBaseItem> getIndexMoreList(int index, int type) throws IOException;

    BaseListBean<ColoredComicBaseItem> getNewOpusList(int type, int cur_page) throws IOException;

    BaseListBean<ColoredComicBaseItem> getRankList(int type, int sub) throws IOException;

    /**
     * Takes no arguments and returns the same CartoonClass type that CartoonService uses.
     */
    CartoonClass getClassList() throws IOException;

    BasePagingIndexBean<ColoredComicBaseItem> getClassOpusList(int category_id, int cur_page, int nofb, String product_id) throws IOException;

    /**
     * Here cmcc_mark is a String, unlike the int cmcc_mark in CartoonService.
     */
    ColoredComicDetailInfo getBaseInfo(String cmcc_mark) throws IOException;

    ColoredComicPreview getColoredComicPreview(String uid, String secret) throws IOException;

    BaseBean sendColoredComic(String phones_num, String body, String items) throws IOException;

}
