/*
 * Fetches colored-comic data over HTTP for ColoredComicService, using the same request order as
 * the other DAOs: set url, call initHttpClientUtil, then setHeaderMap, add setPostParams for
 * POSTs, then send and map the body with mapper. The three methods that return
 * BaseListBean<ColoredComicBaseItem> only build their URL and hand it to the private getList
 * helper, which holds the shared TypeReference. The remaining methods inline the same steps,
 * because each maps to its own type or uses POST.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.common.ApiUrls;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.coloredComic.ColoredComicBaseItem;
import com.melvenia.android.model.bean.coloredComic.ColoredComicDetailInfo;
import com.melvenia.android.model.bean.coloredComic.ColoredComicIndex;
import com.melvenia.android.model.bean.coloredComic.ColoredComicPreview;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.ColoredComicService;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

/**
 * 彩色漫画 Dao类
 */
public class ColoredComicDao extends BaseDao implements ColoredComicService {

    /**
     * 彩色漫画首页
     *
     * @param index
     * @param type
     * @return
     * @throws java.io.IOException
     */
    @Override
    public ColoredComicIndex getIndex(int index, int type) throws IOException {
        url = ApiUrls.getColoredComicIndexUrl(index, type);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, ColoredComicIndex.class);
    }

    /**
     * 彩色漫画更多
     *
     * @param index
     * @param type
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<ColoredComicBaseItem> getIndexMoreList(int index, int type) throws IOException {
        url = ApiUrls.getColoredComicIndexMoreListUrl(index, type);
        // The URL is stored in the url field and the same value is passed to getList, which reads
        // its argument rather than the field.
        return getList(url);
    }

    /**
     * 彩色漫画新品列表
     *
     * @param type
     * @param cur_page
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<ColoredComicBaseItem> getNewOpusList(int type, int cur_page) throws IOException {
        url = ApiUrls.getColoredComicNewOpusListUrl(type, cur_page);
        return getList(url);
    }

    /**
     * 彩色漫画排行榜列表
     *
     * @param type
     * @param sub
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<ColoredComicBaseItem> getRankList(int type, int sub) throws IOException {
        url = ApiUrls.getColoredComicRankListUrl(type, sub);
        return getList(url);
    }

    /**
     * 彩色漫画分类列表
     *
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonClass getClassList() throws IOException {
        url = ApiUrls.getColoredComicClassListUrl();
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);

        return mapper.readValue(resultValue, CartoonClass.class);
    }

    /**
     * 彩色漫画分类作品列表
     *
     * @param category_id 未使用
     * @param cur_page
     * @param nofb
     * @param product_id
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BasePagingIndexBean<ColoredComicBaseItem> getClassOpusList(int category_id, int cur_page, int nofb, String product_id)
            throws IOException {
        // The field is assigned first and then copied into a local of the same name, which shadows
        // it for the rest of the method; both hold the same string.
        this.url = ApiUrls.getColoredComicClassOpusListUrl(cur_page, nofb, product_id);
        String url = this.url;
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);


        // This maps to the paging-index wrapper, not the BaseListBean that getList produces.
        return mapper.readValue(resultValue, new TypeReference<BasePagingIndexBean<ColoredComicBaseItem>>() {
        });
    }

    /**
     * 彩色漫画基本信息
     *
     * @param cmcc_mark
     * @return
     * @throws java.io.IOException
     */
    @Override
    public ColoredComicDetailInfo getBaseInfo(String cmcc_mark) throws IOException {
        url = ApiUrls.getColoredComicBaseInfoUrl(cmcc_mark);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, ColoredComicDetailInfo.class);
    }


    @Override
    public ColoredComicPreview getColoredComicPreview(String uid, String secret)
            throws IOException {
        url = ApiUrls.COLORED_COMIC_PREVIEW_URL;
        initHttpClientUtil();
        setHeaderMap();
        // uid and secret travel as POST form parameters built by ApiUrls, not in the URL.
        httpClientUtil.setPostParams(ApiUrls.getColoredComicPreviewParams(uid, secret));

        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, ColoredComicPreview.class);
    }

    @Override
    public BaseBean sendColoredComic(String phones_num, String body, String items)
            throws IOException {
        url = ApiUrls.SEND_COLORED_COMIC_URL;
        initHttpClientUtil();
        setHeaderMap();
        // phones_num, body and items are Strings handed unchanged to the parameter builder.
        httpClientUtil.setPostParams(ApiUrls.getSendColoredComicParams(phones_num, body, items));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * The URL is taken as an argument, so callers build it first; the anonymous TypeReference
     * keeps ColoredComicBaseItem as the element type at runtime.
     */
    private BaseListBean<ColoredComicBaseItem> getList(String url1) throws IOException {
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url1);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<ColoredComicBaseItem>>() {
        });
    }

}
