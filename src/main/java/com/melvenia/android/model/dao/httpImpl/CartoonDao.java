/*
 * Wraps the cartoon HTTP API behind CartoonService. Each method either builds a GET URL from
 * ApiUrls or takes a fixed POST URL plus form parameters from ApiUrls, sends it through the
 * inherited httpClientUtil, and maps the response string to a bean. Every network method repeats
 * one order: assign the inherited url field, call initHttpClientUtil, then setHeaderMap, then
 * setPostParams for POSTs, and only then doGet or doPost. Most replies go through the inherited
 * Jackson mapper, with a TypeReference when the wrapper is generic; the two plugin catalogue
 * methods parse with org.json instead. The url field is shared by all methods of an instance and
 * is overwritten by each request call.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.common.ApiUrls;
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
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.CartoonService;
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
 * The url, httpClientUtil and mapper members used by every method come from BaseDao; this class
 * declares no fields of its own.
 */
public class CartoonDao extends BaseDao implements CartoonService {

    /**
     * 漫画基本信息(无目录)
     *
     * @param cmcc_mark
     * @param user_id
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonDetailInfo getBaseInfo(int cmcc_mark,String user_id )
            throws IOException {
        // The reply body goes straight to mapper.readValue, so a body that does not fit
        // CartoonDetailInfo surfaces as an IOException, since Jackson's parse and mapping
        // exceptions extend it.
        url = ApiUrls.getBaseInfoUrl(cmcc_mark , user_id);
        // The init, header and send calls keep the same order as in every other method here;
        // adding a request step means placing it between setHeaderMap and the send call.
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonDetailInfo.class);
    }

    /**
     * 漫画基本信息（有目录）
     *
     * @param cmcc_mark
     * @param user_id
     * @param sort
     * @param cur_page
     * @param page_size
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonDetailInfoWithDirc getBaseInfoWithDirc(int cmcc_mark, String user_id, int sort, int cur_page, int page_size)
            throws IOException {
        // Apart from forwarding sort, cur_page and page_size to the URL builder, this differs from
        // getBaseInfo only in the mapped type, CartoonDetailInfoWithDirc.
        url = ApiUrls.getBaseInfoWithDircUrl(cmcc_mark, user_id, sort, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonDetailInfoWithDirc.class);
    }

    /**
     * 全部目录
     *
     * @param cmcc_mark
     * @param user_id
     * @param sort
     * @param cur_page
     * @param page_size
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonCatalogue getCatalogueList(int cmcc_mark,String user_id, int sort, int cur_page, int page_size)
            throws IOException {
        // This uses the same URL builder as the two plugin variants below, so all three reach the
        // same endpoint and differ only in how the body is parsed.
        url = ApiUrls.getCatalogueListUrl(cmcc_mark,user_id, sort, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonCatalogue.class);
    }

    /**
     * The catalogue page is parsed with org.json into plugin entities rather than through mapper,
     * which is why this method declares JSONException instead of IOException.
     */
    @Override
    public BaseListBean<ContentCatalogueEntity> getCatalogueListForPlugin(int cmcc_mark,String user_id, int sort, int cur_page, int page_size)
            throws JSONException {
        url = ApiUrls.getCatalogueListUrl(cmcc_mark,user_id, sort, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);

        // The bean is created before the null check, so a null reply still returns a non-null
        // result, with resCode, resMsg and list left at BaseListBean's own defaults.
        BaseListBean<ContentCatalogueEntity> result = new BaseListBean<ContentCatalogueEntity>();

        if (resultValue != null) {
            ArrayList<ContentCatalogueEntity> list = new ArrayList<ContentCatalogueEntity>();
            JSONObject jsonData = new JSONObject(resultValue);
            // getInt, getString and getJSONArray throw JSONException when the key is absent or of
            // the wrong type, so a body lacking code, msg or list aborts the call instead of
            // returning a partial result.
            result.resCode = jsonData.getInt("code");
            result.resMsg = jsonData.getString("msg");
            JSONArray jsonList = jsonData.getJSONArray("list");
            if (jsonList != null) {
                // Elements are handed to the entity's JSONObject constructor in array order, so
                // the list keeps the server's order; an element that is not an object makes
                // getJSONObject throw.
                for (int i = 0; i < jsonList.length(); i++) {
                    //获取目录数据
                    ContentCatalogueEntity tempData = new ContentCatalogueEntity(jsonList.getJSONObject(i));
                    list.add(tempData);
                }
                // The list is assigned only after the loop completes, so an empty array yields an
                // empty list rather than the default value.
                result.list = list;
            }
        }
        return result;
    }

    /**
     * Same URL builder and parsing steps as getCatalogueListForPlugin; only the entity type
     * differs, giving AnimationContentCatalogueEntity items.
     */
    @Override
    public BaseListBean<AnimationContentCatalogueEntity> getAnimationCatalogueListForPlugin(int cmcc_mark,String user_id, int sort, int cur_page, int page_size)
            throws JSONException {
        url = ApiUrls.getCatalogueListUrl(cmcc_mark,user_id, sort, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);

        BaseListBean<AnimationContentCatalogueEntity> result = new BaseListBean<AnimationContentCatalogueEntity>();

        if (resultValue != null) {
            ArrayList<AnimationContentCatalogueEntity> list = new ArrayList<AnimationContentCatalogueEntity>();
            JSONObject jsonData = new JSONObject(resultValue);
            result.resCode = jsonData.getInt("code");
            result.resMsg = jsonData.getString("msg");
            JSONArray jsonList = jsonData.getJSONArray("list");
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); i++) {
                    //获取目录数据
                    AnimationContentCatalogueEntity tempData = new AnimationContentCatalogueEntity(jsonList.getJSONObject(i));
                    list.add(tempData);
                }
                result.list = list;
            }
        }
        return result;
    }

    @Override
    public BaseListBean<CartoonCommentItem> getCommentList(int cmcc_mark,String user_id,
                                                             int sort, int page_size)
            throws IOException {
        // Unlike the catalogue calls, no cur_page is passed; only sort and page_size go to the URL
        // builder with the mark and user id.
        url = ApiUrls.getCommentListUrl(cmcc_mark, user_id, sort, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        // The anonymous TypeReference subclass keeps CartoonCommentItem as the generic argument at
        // runtime, so Jackson can build the list elements as that type; passing BaseListBean.class
        // alone would lose it.
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonCommentItem>>() {
        });
    }

    @Override
    public BaseListBean<CartoonRecommendationItem> getRecommendationList(int cmcc_mark, String user_id)
            throws IOException {
        url = ApiUrls.getRecommendationListUrl(cmcc_mark, user_id);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        // configure changes the mapper in place, so from this call on, unknown JSON properties are
        // ignored by every readValue on the same mapper, not just this one. It must run before
        // readValue to affect this parse.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonRecommendationItem>>() {
        });
    }

    /**
     * 添加浏览记录，始终返回null
     *
     * @param user_id
     */
    public BaseBean addBrowsingHistory(String user_id) {
        return null;
    }

    /**
     * 添加收藏
     *
     * @param cmcc_mark
     * @param user_id
     * @throws java.io.IOException
     */
    @Override
    public BaseBean addClt(int cmcc_mark, String user_id)
            throws IOException {
        // POST calls use a fixed URL constant, and the varying data goes into form parameters
        // built by ApiUrls; those parameters must be set before doPost sends the request.
        url = ApiUrls.ADD_CLT_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getAddCltParams(cmcc_mark, user_id));
        String resultValue = httpClientUtil.doPost(url);
        // The reply is mapped to BaseBean, the same type used by the other add and delete calls in
        // this class.
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 添加评论
     *
     * @param cmcc_mark
     * @param user_id
     * @param body
     * @param aid
     * @throws java.io.IOException
     */
    @Override
    public AddCommentResult addComment(int cmcc_mark, String user_id, String body,int aid)
            throws IOException {
        url = ApiUrls.ADD_COMMENT_URL;
        initHttpClientUtil();
        setHeaderMap();
        // aid is sent together with the comment body, and the reply maps to AddCommentResult
        // rather than BaseBean.
        httpClientUtil.setPostParams(ApiUrls.getAddCommentParams(cmcc_mark, user_id, body,aid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, AddCommentResult.class);
    }

    /**
     * 专辑添加评论
     *
     * @param subject_id
     * @param body
     * @throws java.io.IOException
     */
    @Override
    public BaseBean addSubjectComment(String subject_id, String body)
            throws IOException {
        url = ApiUrls.ADD_SUBJECT_COMMENT_URL;
        initHttpClientUtil();
        setHeaderMap();
        // The subject comment is keyed only by subject_id and body; no user id is passed to this
        // parameter builder.
        httpClientUtil.setPostParams(ApiUrls.getAddSubjectCommentParams(subject_id, body));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 删除收藏
     *
     * @param cmcc_mark
     * @param uid
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseBean deleteClt(int cmcc_mark, String uid)
            throws IOException {
        // This overload removes a favourite by cmcc_mark and uid; deleteClt(int fid) below removes
        // it by record id through a different URL constant.
        url = ApiUrls.DELETE_CLT_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getDeleteCltParams(cmcc_mark, uid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 删除收藏
     *
     * @param fid
     * @return
     * @throws java.io.IOException
     */
    public BaseBean deleteClt(int fid)
            throws IOException {
        // The record is deleted by fid alone, through DELETE_CLT_BY_ID_URL and its own parameter
        // builder.
        url = ApiUrls.DELETE_CLT_BY_ID_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getDeleteCltByIdParams(fid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 追漫
     *
     * @param cmcc_mark
     * @param uid
     * @param img
     * @param last_seq
     * @param flag
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseBean addMark(int cmcc_mark, String uid, String img,
                            int last_seq, int flag) throws IOException {
        url = ApiUrls.ADD_MARK_URL;
        initHttpClientUtil();
        setHeaderMap();
        // All five arguments go unchanged into the form parameters; nothing here checks last_seq
        // or flag, so their accepted ranges are set by ApiUrls and the server.
        httpClientUtil.setPostParams(ApiUrls.getAddMarkParams(cmcc_mark, uid, img, last_seq, flag));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 取消追漫
     *
     * @param fid
     * @return
     * @throws java.io.IOException
     */
    public BaseBean deleteMark(int fid)
            throws IOException {
        // Removal is keyed by fid, so the caller needs the mark record's id rather than cmcc_mark.
        url = ApiUrls.DELETE_MARK_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getDeleteMarkParams(fid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 订阅
     *
     * @param item_id
     * @param uid
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseBean addSubscribe(int item_id, String uid)
            throws IOException {
        url = ApiUrls.ADD_SUBSCRIBE_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getAddSubscribeParams(item_id, uid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 取消订阅
     *
     * @param item_id
     * @param uid
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseBean deleteSubscribe(int item_id, String uid)
            throws IOException {
        // This overload cancels by item_id and uid; deleteSubscribe(int fid) below uses a separate
        // by-id URL and parameter builder.
        url = ApiUrls.DELETE_SUBSCRIBE_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getDeleteSubscribeParams(item_id, uid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 取消订阅
     *
     * @param fid
     * @return
     * @throws java.io.IOException
     */
    public BaseBean deleteSubscribe(int fid)
            throws IOException {
        // The cancellation is keyed only by the record id fid.
        url = ApiUrls.DELETE_SUBSCRIBE_BY_ID_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getDeleteSubscribeByIdParams(fid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    /**
     * 漫画分类列表
     *
     * @param commictype
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonClass getClassList(int commictype) throws IOException {
        // commictype is the only input; the reply maps to a single CartoonClass, with no paging
        // arguments.
        url = ApiUrls.getClassListUrl(commictype);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonClass.class);
    }

    /**
     * 分类作品列表
     *
     * @param category_id
     * @param cur_page
     * @param page_size
     * @param classes
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BasePagingIndexBean<CartoonItem> getClassOpusList(int category_id, int cur_page,
                                                             int page_size, String classes)
            throws IOException {
        // classes is passed as a String to the URL builder along with the category id and the
        // paging values.
        url = ApiUrls.getClassOpusListUrl(category_id, cur_page, page_size, classes);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);

        // The response must match BasePagingIndexBean, a different wrapper from BaseListBean, so
        // the two types cannot be swapped.
        return mapper.readValue(resultValue, new TypeReference<BasePagingIndexBean<CartoonItem>>() {
        });
    }

    /**
     * 专辑评论列表
     *
     * @param item_id
     * @param cur_page
     * @param page_size
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<CartoonCommentItem> getSubjectCommentList(String item_id, int cur_page, int page_size)
            throws IOException {
        // The element type is the same as getCommentList's, but the list is keyed by a String
        // item_id and paged by cur_page and page_size.
        url = ApiUrls.getSubjectCommentListUrl(item_id, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonCommentItem>>() {
        });
    }

    /**
     * 专辑详情列表
     *
     * @param item_id  专辑ID
     * @param cur_page 当前页
     * @param sub_page
     * @return
     * @throws java.io.IOException
     */
    @Override
    public CartoonSubjectDetail getSubjectDetailList(String item_id, int cur_page, int sub_page)
            throws IOException {
        // sub_page is forwarded next to cur_page to the URL builder; the reply maps to a single
        // CartoonSubjectDetail rather than a list wrapper.
        url = ApiUrls.getSubjectDetailListUrl(item_id, cur_page, sub_page);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);

        return mapper.readValue(resultValue, CartoonSubjectDetail.class);
    }

    /**
     * 专辑列表
     *
     * @param cur_page
     * @param page_size
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<CartoonSubjectItem> getSubjectList(int cur_page, int page_size)
            throws IOException {
        // Paging is set entirely by cur_page and page_size in the URL; there is no filter
        // argument.
        url = ApiUrls.getSubjectListUrl(cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonSubjectItem>>() {
        });
    }

    /**
     * 专辑作品列表
     *
     * @param item_id
     * @param sort
     * @param order
     * @return
     * @throws java.io.IOException
     */
    @Override
    public BaseListBean<CartoonItem> getSubjectOpusList(String item_id, int sort, int order)
            throws IOException {
        // No paging arguments are sent, yet the result is still wrapped in BaseListBean.
        url = ApiUrls.getSubjectOpusListUrl(item_id, sort, order);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonItem>>() {
        });
    }

    /**
     * 立即观看
     *
     * @param user_id
     * @param mark
     * @return
     * @throws java.io.IOException
     */
    public BrowsingHistory getInstantlyWatch(int user_id, String mark)
            throws IOException {
        // Here user_id is an int, while most other methods take it as a String; the reply maps to
        // BrowsingHistory.
        url = ApiUrls.getInstantlyWatchUrl(user_id, mark);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, BrowsingHistory.class);
    }

    /**
     * 榜单列表
     */
    @Override
    public BasePagingIndexBean<CartoonItem> getRankList(int type, int cur_page, int page_size, int client_type, int nofb) throws IOException {
        url = ApiUrls.getRankListUrl(type, cur_page, page_size, client_type, nofb);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        // Like getClassOpusList, this maps to BasePagingIndexBean, whereas getNodeOpusList and
        // getNewOpusList wrap the same CartoonItem elements in BaseListBean.
        return mapper.readValue(resultValue, new TypeReference<BasePagingIndexBean<CartoonItem>>() {
        });
    }

    /**
     * 节点分类列表
     */
    @Override
    public BaseListBean<CartoonItem> getNodeOpusList(int category_id, String level, int cur_page, int page_size) throws IOException {
        // level is a String forwarded with the category id and the paging values to the URL
        // builder.
        url = ApiUrls.getNodeOpusListUrl(category_id, level, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonItem>>() {
        });
    }

    @Override
    public CartoonIndex getIndex(int type) throws IOException {
        // type is the only input to the URL builder, and the reply maps to a single CartoonIndex.
        url = ApiUrls.getIndexUrl(type);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonIndex.class);
    }

    @Override
    public BaseBean addEgg(int cmcc_mark, String uid) throws IOException {
        // addEgg and addFlower below differ only in their URL constant and parameter builder; both
        // send cmcc_mark and uid and map to BaseBean.
        url = ApiUrls.ADD_EGG_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getAddEggParams(cmcc_mark, uid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    @Override
    public BaseBean addFlower(int cmcc_mark, String uid) throws IOException {
        url = ApiUrls.ADD_FLOWER_URL;
        initHttpClientUtil();
        setHeaderMap();
        httpClientUtil.setPostParams(ApiUrls.getAddFlowerParams(cmcc_mark, uid));
        String resultValue = httpClientUtil.doPost(url);
        return mapper.readValue(resultValue, BaseBean.class);
    }

    @Override
    public BaseListBean<CartoonItem> getNewOpusList(int type, int cur_page, int page_size) throws IOException {
        url = ApiUrls.getNewOpusListUrl(type, cur_page, page_size);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, new TypeReference<BaseListBean<CartoonItem>>() {
        });
    }


    @Override
    public CartoonExternalBean getCartoonExternalInfo(String cmcc_mark,String uid )
            throws IOException {
        // Here cmcc_mark is a String, unlike the int taken by getBaseInfo; the body maps to
        // CartoonExternalBean.
        url = ApiUrls.getCartoonExternalInfoUrl(cmcc_mark , uid);
        initHttpClientUtil();
        setHeaderMap();
        String resultValue = httpClientUtil.doGet(url);
        return mapper.readValue(resultValue, CartoonExternalBean.class);
    }

}
