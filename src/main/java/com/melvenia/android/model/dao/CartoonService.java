/*
 * Declares the blocking calls for cartoon works: detail and catalogue lookups, comment lists and
 * posting, recommendations, subjects, classes, rankings, new works and the index page. Many calls
 * take an int cmcc_mark together with a user id string. Paged calls take a page number and a page
 * size. Results come back as BaseBean, BaseListBean, BasePagingIndexBean or a dedicated bean. All
 * but the two plugin catalogue calls declare IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.cartoon.BrowsingHistory;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogue;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonExternalBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonRecommendationItem;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectDetail;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.brinevik.pluginInterface.AnimationContentCatalogueEntity;
import com.brinevik.pluginInterface.ContentCatalogueEntity;
import java.io.IOException;
import java.util.ArrayList;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CartoonService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.CartoonDao}）
 */
public interface CartoonService {

    CartoonDetailInfo getBaseInfo(int cmcc_mark,String user_id ) throws IOException;

    /**
     * Takes the same cmcc_mark and user_id pair as getBaseInfo, plus the sort and paging arguments
     * that getCatalogueList takes.
     */
    CartoonDetailInfoWithDirc getBaseInfoWithDirc(int cmcc_mark, String user_id, int sort, int cur_page, int page_size) throws IOException;

    CartoonCatalogue getCatalogueList(int cmcc_mark,String user_id, int sort, int cur_page, int page_size) throws IOException;

    /**
     * Unlike the IOException calls around it, this one reports failure as JSONException, so
     * callers must catch that type instead.
     */
    BaseListBean<ContentCatalogueEntity> getCatalogueListForPlugin(int cmcc_mark,String user_id, int sort, int cur_page, int page_size) throws JSONException;

    /**
     * Uses the same arguments and failure type as getCatalogueListForPlugin but returns
     * AnimationContentCatalogueEntity items.
     */
    BaseListBean<AnimationContentCatalogueEntity> getAnimationCatalogueListForPlugin(int cmcc_mark,String user_id, int sort, int cur_page, int page_size) throws JSONException;

    /**
     * Takes a page size but no page number, unlike getSubjectCommentList, which takes both.
     */
    BaseListBean<CartoonCommentItem> getCommentList(int cmcc_mark,String user_id, int sort, int page_size) throws IOException;

    BaseListBean<CartoonRecommendationItem> getRecommendationList(int cmcc_mark, String user_id) throws IOException;

    BaseBean addClt(int cmcc_mark, String user_id) throws IOException;

    /**
     * Returns an AddCommentResult rather than the plain BaseBean that the other add calls return.
     */
    AddCommentResult addComment(int cmcc_mark, String user_id, String body,int aid) throws IOException;

    BaseBean addSubjectComment(String subject_id, String body) throws IOException;

    /**
     * Pairs with addClt on the same cmcc_mark; here the user argument is named uid.
     */
    BaseBean deleteClt(int cmcc_mark, String uid) throws IOException;

    BaseBean addMark(int cmcc_mark, String uid, String img, int last_seq, int flag) throws IOException;

    /**
     * Keyed by an int item_id, while the subject calls below take item_id as a String.
     */
    BaseBean addSubscribe(int item_id, String uid) throws IOException;

    BaseBean deleteSubscribe(int item_id, String uid) throws IOException;

    CartoonClass getClassList(int commictype) throws IOException;

    /**
     * Returns BasePagingIndexBean, as getRankList does, rather than the BaseListBean used by the
     * other list calls.
     */
    BasePagingIndexBean<CartoonItem> getClassOpusList(int category_id, int cur_page, int page_size, String classes) throws IOException;

    BaseListBean<CartoonCommentItem> getSubjectCommentList(String item_id, int cur_page, int page_size) throws IOException;

    CartoonSubjectDetail getSubjectDetailList(String item_id, int cur_page, int sub_page) throws IOException;

    BaseListBean<CartoonSubjectItem> getSubjectList(int cur_page, int page_size) throws IOException;

    BaseListBean<CartoonItem> getSubjectOpusList(String item_id, int sort, int order) throws IOException;

    BasePagingIndexBean<CartoonItem> getRankList(int type, int cur_page, int page_size, int client_type, int nofb) throws IOException;

    BaseListBean<CartoonItem> getNodeOpusList(int category_id, String level, int cur_page, int page_size) throws IOException;

    CartoonIndex getIndex(int type) throws IOException;

    BaseBean addEgg(int cmcc_mark, String uid) throws IOException;

    BaseBean addFlower(int cmcc_mark, String uid) throws IOException;

    BaseListBean<CartoonItem> getNewOpusList(int type, int cur_page, int page_size) throws IOException;

    /**
     * The only call here that takes cmcc_mark as a String instead of an int.
     */
    CartoonExternalBean getCartoonExternalInfo(String cmcc_mark,String uid ) throws IOException;

}
