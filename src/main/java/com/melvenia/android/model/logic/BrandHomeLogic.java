/*
 * Loads pages of the brand list for the brand hall's home page. The first load and a refresh
 * always ask for page 1, load-more reads the page from its parameter, and every page is PAGE_SIZE
 * items fetched from BrandDao.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.brand.BrandInfo;
import com.melvenia.android.model.dao.httpImpl.BrandDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 品牌馆首页（BrandHomeActivity）的请求，结果都是品牌列表的一页（BaseListBean&lt;BrandInfo&gt;；接口 brand_list）：
 * <ul>
 * <li>10000 首次加载、10001 刷新：第一页</li>
 * <li>10002 加载更多：参数为页码（String）</li>
 * </ul>
 */
public class BrandHomeLogic extends TabMenuCallback {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_REFRESH = 10001;
    public static final int ACTION_MORE = 10002;
    public static final int PAGE_SIZE = 12;

    private final BrandDao dao = new BrandDao();

    public BrandHomeLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        int page;
        switch (actionId) {
            case ACTION_LOAD:
            case ACTION_REFRESH:
                page = 1;
                break;
            case ACTION_MORE:
                // A null param, unparseable text or a value below 1 all yield page 1, e.g. "abc"
                // gives 1, "-2" gives 1 and " 3 " gives 3.
                page = params == null ? 1 : Math.max(1, parseInt(String.valueOf(params)));
                break;
            default:
                return null;
        }
        try {
            BaseListBean<BrandInfo> list = dao.getBrandList(page, PAGE_SIZE);
            return new ActionResult<BaseListBean<BrandInfo>>(list.resCode, list.resMsg, list);
        } catch (Exception e) {
            // Any failure from the DAO becomes result code 1 with the exception message and no
            // data.
            return new ActionResult<BaseListBean<BrandInfo>>(1, e.getMessage(), null);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
