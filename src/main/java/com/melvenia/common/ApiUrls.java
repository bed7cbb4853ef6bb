package com.melvenia.common;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口地址与请求参数
 * <p>
 * 所有接口都是 {服务器地址}cmdm/api?action=接口名&参数...（GET 参数在地址里，POST 参数由 *Params 方法给出，
 * 放在表单体中）。服务器地址不写死：取自程序的设置 {@link com.brinevik.cmdm.config.UrlConfig#BASE_URL}
 * （系统属性 cmdm.server.url、字符串资源或本机默认地址）。方法每次调用时读取设置；常量在本类第一次使用时读取。
 */
public class ApiUrls {

    /** 接口路径，后接 ?action=接口名 */
    public static final String API_PATH = "cmdm/api";

    // ---------------------------------------------------------------- 固定地址的接口（参数另行提交）

    public static String LOGIN_URL = getUrl("login");
    public static String CHECK_APK_UPDATE_URL = getUrl("check_apk_update");
    public static String ADD_DOWNLOAD_HISTORY_URL = getUrl("add_download_history");
    public static String FEED_SUBMIT_URL = getUrl("feed_submit");
    public static String NOTICE_TIME_LIST_URL = getUrl("notice_time_list");
    public static String COLORED_COMIC_PREVIEW_URL = getUrl("colored_comic_preview");
    public static String SEND_COLORED_COMIC_URL = getUrl("send_colored_comic");
    public static String UPDATE_USER_INFO_URL = getUrl("update_user_info");
    public static String DELETE_MY_MARK_URL = getUrl("delete_my_mark");
    public static String DELETE_MY_COLLECTION_URL = getUrl("delete_my_collection");
    public static String DELETE_MY_SUBSCRIPTION_URL = getUrl("delete_my_subscription");
    public static String PERSON_ORDER_URL = getUrl("person_order");
    public static String MESSAGE_SETTING_LIST_URL = getUrl("message_setting_list");
    public static String UPDATE_MESSAGE_SETTING_URL = getUrl("update_message_setting");
    public static String HOT_KEY_URL = getUrl("hot_key");
    public static String PICTURE_SHOW_TAB_URL = getUrl("picture_show_tab");
    /** 数据同步：调用方在后面接 &hid=..&type=..&cur_page=..&page_size=.. */
    public static String SYNCHRONIZATION_DATA_URL = getUrl("synchronization_data");
    public static String SHARE_SUBMIT_URL = getUrl("share_submit");
    public static String LOCAL_UPDATE_URL = getUrl("local_update");
    public static String CONTENT_INDEX_UPDATE_URL = getUrl("content_index_update");
    public static String ADD_DOWNLOAD_URL = getUrl("add_download");
    public static String UPDATE_DOWNLOAD_URL = getUrl("update_download");
    public static String DELETE_DOWNLOAD_BY_CONTENT_URL = getUrl("delete_download_by_content");
    public static String DELETE_DOWNLOAD_BY_OPUS_URL = getUrl("delete_download_by_opus");
    public static String SEND_MAGIC_URL = getUrl("send_magic");
    public static String SUBSCRIBE_URL = getUrl("subscribe");
    public static String ALIPAY_ORDER_URL = getUrl("alipay_order");
    public static String PAY_ORDER_URL = getUrl("pay_order");
    public static String ADD_CLT_URL = getUrl("add_clt");
    public static String ADD_COMMENT_URL = getUrl("add_comment");
    public static String ADD_SUBJECT_COMMENT_URL = getUrl("add_subject_comment");
    public static String DELETE_CLT_URL = getUrl("delete_clt");
    public static String DELETE_CLT_BY_ID_URL = getUrl("delete_clt_by_id");
    public static String ADD_MARK_URL = getUrl("add_mark");
    public static String DELETE_MARK_URL = getUrl("delete_mark");
    public static String ADD_SUBSCRIBE_URL = getUrl("add_subscribe");
    public static String DELETE_SUBSCRIBE_URL = getUrl("delete_subscribe");
    public static String DELETE_SUBSCRIBE_BY_ID_URL = getUrl("delete_subscribe_by_id");
    public static String ADD_EGG_URL = getUrl("add_egg");
    public static String ADD_FLOWER_URL = getUrl("add_flower");

    /**
     * 接口的根地址（不含接口名），每次从设置读取
     */
    public static String getUrl() {
        return com.brinevik.cmdm.config.UrlConfig.BASE_URL + API_PATH;
    }

    /**
     * 接口地址：{服务器地址}cmdm/api?action=接口名，参数以 "&名=值" 接在后面
     */
    public static String getUrl(String action) {
        return getUrl() + "?action=" + encode(action);
    }

    /**
     * 带参数的GET地址：keyValues 依次为 名1, 值1, 名2, 值2 ...，值按UTF-8编码
     */
    private static String url(String action, Object... keyValues) {
        StringBuilder sb = new StringBuilder(getUrl(action));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append('&').append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
        }
        return sb.toString();
    }

    /**
     * POST参数表：keyValues 依次为 名1, 值1, 名2, 值2 ...
     */
    private static List<NameValuePair> params(Object... keyValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            list.add(new BasicNameValuePair(String.valueOf(keyValues[i]),
                    keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1])));
        }
        return list;
    }

    private static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    // ---------------------------------------------------------------- 登录、账户、我的空间

    public static List<NameValuePair> loginParams(int type, int loginType) {
        return params("type", type, "login_type", loginType);
    }

    public static List<NameValuePair> updateUserInfoParams(String nickName, String sex, String birth, String address) {
        return params("nick_name", nickName, "sex", sex, "birth", birth, "address", address);
    }

    public static String mySpaceInfoUrl() {
        return url("my_space_info");
    }

    public static String myMarkUrl(int locatId) {
        return url("my_mark", "locat_id", locatId);
    }

    public static String myCommentUrl(int pageIndex, int pageSize) {
        return url("my_comment", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String myCollectionUrl(int pageIndex) {
        return url("my_collection", "cur_page", pageIndex);
    }

    public static String mySubscriptionUrl(int pageIndex) {
        return url("my_subscription", "cur_page", pageIndex);
    }

    public static List<NameValuePair> deleteMyMarkParams(String locatIds) {
        return params("locat_ids", locatIds);
    }

    public static List<NameValuePair> deleteMyCollectionParams(String clts) {
        return params("clts", clts);
    }

    public static List<NameValuePair> deleteMySubscriptionParams(String cids) {
        return params("cids", cids);
    }

    // ---------------------------------------------------------------- 设置、反馈、通知、分享

    public static List<NameValuePair> updateMessageSettingParams(int channelId, int status) {
        return params("channel_id", channelId, "status", status);
    }

    public static List<NameValuePair> feedSubmitParams(String content, String email, String sicid) {
        return params("content", content, "email", email, "sicid", sicid);
    }

    public static String systemNoticeUrl(String channelId, String nid) {
        return url("system_notice", "channel_id", channelId, "nid", nid);
    }

    public static String subscriptionNoticeUrl(String sid) {
        return url("subscription_notice", "sid", sid);
    }

    public static List<NameValuePair> shareSubmitParams(int type, String id, int channelId, int sicid) {
        return params("type", type, "id", id, "channel_id", channelId, "sicid", sicid);
    }

    // ---------------------------------------------------------------- 应用市场、搜索、资讯、图片秀

    public static String marketSoftListUrl(int pageIndex, int pageSize) {
        return url("market_soft_list", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static List<NameValuePair> downloadHistoryParams(String softId) {
        return params("soft_id", softId);
    }

    public static String searchUrl(int type, String keywords, int pageIndex, int pageSize) {
        return url("search", "type", type, "keywords", keywords, "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String informationListUrl(String channelId, int pageIndex, int pageSize) {
        return url("information_list", "channel_id", channelId, "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String informationDetailUrl(String channelId, String contentId) {
        return url("information_detail", "channel_id", channelId, "content_id", contentId);
    }

    public static String brandInfoUrl(String brandId) {
        return url("brand_info", "brand_id", brandId);
    }

    public static String subjectInfoUrl(String subjectId) {
        return url("subject_info", "subject_id", subjectId);
    }

    public static String themeInfoUrl(String themeId) {
        return url("theme_info", "theme_id", themeId);
    }

    public static String getRecmdMainUrl() {
        return url("recmd_main");
    }

    // ---------------------------------------------------------------- 数据同步

    public static String getDataCountUrl(String hid, int type) {
        return url("get_data_count", "hid", hid, "type", type);
    }

    // ---------------------------------------------------------------- 下载记录

    public static List<NameValuePair> addDownloadParams(String hid, int channelId, String opusId, String contentId,
            String contentTitle, int status, int downloadedSize, String path) {
        return params("hid", hid, "channel_id", channelId, "opus_id", opusId, "content_id", contentId,
                "content_title", contentTitle, "status", status, "downloaded_size", downloadedSize, "path", path);
    }

    public static List<NameValuePair> updateDownloadParams(String hid, int channelId, String opusId, String contentId,
            int status) {
        return params("hid", hid, "channel_id", channelId, "opus_id", opusId, "content_id", contentId,
                "status", status);
    }

    public static List<NameValuePair> deleteByContentParams(String hid, int channelId, String opusId, String contentId) {
        return params("hid", hid, "channel_id", channelId, "opus_id", opusId, "content_id", contentId);
    }

    public static List<NameValuePair> deleteByOpusParams(String hid, int channelId, String opusId) {
        return params("hid", hid, "channel_id", channelId, "opus_id", opusId);
    }

    public static String downloadedOpusListUrl(String hid, int channelId, int pageIndex, int pageSize) {
        return url("downloaded_opus_list", "hid", hid, "channel_id", channelId, "cur_page", pageIndex,
                "page_size", pageSize);
    }

    public static String downloadedContentListUrl(String hid, int channelId, String opusId, int pageIndex, int pageSize) {
        return url("downloaded_content_list", "hid", hid, "channel_id", channelId, "opus_id", opusId,
                "cur_page", pageIndex, "page_size", pageSize);
    }

    // ---------------------------------------------------------------- 品牌馆

    public static String getBrandListUrl(int page, int pageSize) {
        return url("brand_list", "cur_page", page, "page_size", pageSize);
    }

    public static String getBrandNodeListUrl(String accountId) {
        return url("brand_node_list", "account_id", accountId);
    }

    public static String getBrandNodeOpusListUrl(String accountId, String nodeId, int pageStart, int pageSize) {
        return url("brand_node_opus_list", "account_id", accountId, "node_id", nodeId, "cur_page", pageStart,
                "page_size", pageSize);
    }

    // ---------------------------------------------------------------- 彩漫

    public static String getColoredComicIndexUrl(int index, int type) {
        return url("colored_comic_index", "index", index, "type", type);
    }

    public static String getColoredComicIndexMoreListUrl(int index, int type) {
        return url("colored_comic_index_more", "index", index, "type", type);
    }

    public static String getColoredComicNewOpusListUrl(int type, int curPage) {
        return url("colored_comic_new_opus_list", "type", type, "cur_page", curPage);
    }

    public static String getColoredComicRankListUrl(int type, int sub) {
        return url("colored_comic_rank_list", "type", type, "sub", sub);
    }

    public static String getColoredComicClassListUrl() {
        return url("colored_comic_class_list");
    }

    public static String getColoredComicClassOpusListUrl(int curPage, int nofb, String productId) {
        return url("colored_comic_class_opus_list", "cur_page", curPage, "nofb", nofb, "product_id", productId);
    }

    public static String getColoredComicBaseInfoUrl(String cmccMark) {
        return url("colored_comic_base_info", "cmcc_mark", cmccMark);
    }

    public static List<NameValuePair> getColoredComicPreviewParams(String uid, String secret) {
        return params("uid", uid, "secret", secret);
    }

    public static List<NameValuePair> getSendColoredComicParams(String phonesNum, String body, String items) {
        return params("phones_num", phonesNum, "body", body, "items", items);
    }

    // ---------------------------------------------------------------- 彩绘

    public static String magicIndexUrl(int pageIndex, int pageSize) {
        return url("magic_index", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String magicIndexMoreUrl(int pageIndex, int pageSize) {
        return url("magic_index_more", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String magicNewOpusUrl(int pageIndex, int pageSize) {
        return url("magic_new_opus", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String magicRankUrl(int pageIndex, int pageSize) {
        return url("magic_rank", "cur_page", pageIndex, "page_size", pageSize);
    }

    public static String classListUrl() {
        return url("magic_class_list");
    }

    public static String classOpusListUrl(int classId, int pageIndex, int pageSize, String tagId) {
        return url("magic_class_opus_list", "class_id", classId, "cur_page", pageIndex, "page_size", pageSize,
                "tag_id", tagId);
    }

    public static String magicBaseInfoUrl(String mid) {
        return url("magic_base_info", "mid", mid);
    }

    public static List<NameValuePair> sendMagicParams(String phoneNums, String mid) {
        return params("phone_nums", phoneNums, "mid", mid);
    }

    // ---------------------------------------------------------------- 订购、支付

    public static List<NameValuePair> subscribeParams(String keyProduct, String subscribeId) {
        return params("key_product", keyProduct, "subscribe_id", subscribeId);
    }

    public static List<NameValuePair> alipayOrderParams(String mmbToken, String keyProduct, String termType) {
        return params("mmb_token", mmbToken, "key_product", keyProduct, "term_type", termType);
    }

    public static List<NameValuePair> payOrderParams(String mmbToken, String keyProduct, String productType) {
        return params("mmb_token", mmbToken, "key_product", keyProduct, "product_type", productType);
    }

    // ---------------------------------------------------------------- 作品（动漫）详情、目录、评论、收藏、书签、订阅

    public static String getBaseInfoUrl(int cmccMark, String userId) {
        return url("get_base_info", "cmcc_mark", cmccMark, "user_id", userId);
    }

    public static String getBaseInfoWithDircUrl(int cmccMark, String userId, int sort, int curPage, int pageSize) {
        return url("get_base_info_with_dirc", "cmcc_mark", cmccMark, "user_id", userId, "sort", sort,
                "cur_page", curPage, "page_size", pageSize);
    }

    public static String getCatalogueListUrl(int cmccMark, String userId, int sort, int curPage, int pageSize) {
        return url("catalogue_list", "cmcc_mark", cmccMark, "user_id", userId, "sort", sort, "cur_page", curPage,
                "page_size", pageSize);
    }

    public static String getCommentListUrl(int cmccMark, String userId, int sort, int pageSize) {
        return url("comment_list", "cmcc_mark", cmccMark, "user_id", userId, "sort", sort, "page_size", pageSize);
    }

    public static String getRecommendationListUrl(int cmccMark, String userId) {
        return url("recommendation_list", "cmcc_mark", cmccMark, "user_id", userId);
    }

    public static String getCartoonExternalInfoUrl(String cmccMark, String uid) {
        return url("cartoon_external_info", "cmcc_mark", cmccMark, "uid", uid);
    }

    public static String getInstantlyWatchUrl(int userId, String mark) {
        return url("instantly_watch", "user_id", userId, "mark", mark);
    }

    public static List<NameValuePair> getAddCltParams(int cmccMark, String userId) {
        return params("cmcc_mark", cmccMark, "user_id", userId);
    }

    public static List<NameValuePair> getDeleteCltParams(int cmccMark, String uid) {
        return params("cmcc_mark", cmccMark, "uid", uid);
    }

    public static List<NameValuePair> getDeleteCltByIdParams(int fid) {
        return params("fid", fid);
    }

    public static List<NameValuePair> getAddCommentParams(int cmccMark, String userId, String body, int aid) {
        return params("cmcc_mark", cmccMark, "user_id", userId, "body", body, "aid", aid);
    }

    public static List<NameValuePair> getAddSubjectCommentParams(String subjectId, String body) {
        return params("subject_id", subjectId, "body", body);
    }

    public static List<NameValuePair> getAddMarkParams(int cmccMark, String uid, String img, int lastSeq, int flag) {
        return params("cmcc_mark", cmccMark, "uid", uid, "img", img, "last_seq", lastSeq, "flag", flag);
    }

    public static List<NameValuePair> getDeleteMarkParams(int fid) {
        return params("fid", fid);
    }

    public static List<NameValuePair> getAddSubscribeParams(int itemId, String uid) {
        return params("item_id", itemId, "uid", uid);
    }

    public static List<NameValuePair> getDeleteSubscribeParams(int itemId, String uid) {
        return params("item_id", itemId, "uid", uid);
    }

    public static List<NameValuePair> getDeleteSubscribeByIdParams(int fid) {
        return params("fid", fid);
    }

    public static List<NameValuePair> getAddEggParams(int cmccMark, String uid) {
        return params("cmcc_mark", cmccMark, "uid", uid);
    }

    public static List<NameValuePair> getAddFlowerParams(int cmccMark, String uid) {
        return params("cmcc_mark", cmccMark, "uid", uid);
    }

    // ---------------------------------------------------------------- 频道首页、分类、排行、专题

    public static String getIndexUrl(int type) {
        return url("index", "type", type);
    }

    public static String getNewOpusListUrl(int type, int curPage, int pageSize) {
        return url("new_opus_list", "type", type, "cur_page", curPage, "page_size", pageSize);
    }

    public static String getRankListUrl(int type, int curPage, int pageSize, int clientType, int nofb) {
        return url("rank_list", "type", type, "cur_page", curPage, "page_size", pageSize, "client_type", clientType,
                "nofb", nofb);
    }

    public static String getClassListUrl(int comicType) {
        return url("class_list", "commictype", comicType);
    }

    public static String getClassOpusListUrl(int categoryId, int curPage, int pageSize, String classes) {
        return url("class_opus_list", "category_id", categoryId, "cur_page", curPage, "page_size", pageSize,
                "classes", classes);
    }

    public static String getNodeOpusListUrl(int categoryId, String level, int curPage, int pageSize) {
        return url("node_opus_list", "category_id", categoryId, "level", level, "cur_page", curPage,
                "page_size", pageSize);
    }

    public static String getSubjectListUrl(int curPage, int pageSize) {
        return url("subject_list", "cur_page", curPage, "page_size", pageSize);
    }

    public static String getSubjectDetailListUrl(String itemId, int curPage, int subPage) {
        return url("subject_detail_list", "item_id", itemId, "cur_page", curPage, "sub_page", subPage);
    }

    public static String getSubjectOpusListUrl(String itemId, int sort, int order) {
        return url("subject_opus_list", "item_id", itemId, "sort", sort, "order", order);
    }

    public static String getSubjectCommentListUrl(String itemId, int curPage, int pageSize) {
        return url("subject_comment_list", "item_id", itemId, "cur_page", curPage, "page_size", pageSize);
    }

    // ---------------------------------------------------------------- 播放插件

    public static String randomOpusListUrl(String opusId, int type) {
        return url("random_opus_list", "opus_id", opusId, "type", type);
    }

    public static String catalogueListUrl(int opusId, String opusName, int pageIndex, int recommendBegin, int showType) {
        return url("plugin_catalogue_list", "opus_id", opusId, "opus_name", opusName, "cur_page", pageIndex,
                "recommend_begin", recommendBegin, "show_type", showType);
    }
}
