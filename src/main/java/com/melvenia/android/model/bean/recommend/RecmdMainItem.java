package com.melvenia.android.model.bean.recommend;

import lib.json.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

/**
 * <p>推荐首页数据</p>
 */
public class RecmdMainItem extends BaseBean {

    /**
     * 智能分类滚动栏
     */
    @JsonKey(name = "banner_list")
    public ArrayList<BannerInfo> bannerList;
    /**
     * 芒果台方形banner
     */
    @JsonKey(name = "mangou_banner_list")
    public ArrayList<BannerInfo> mangouBannerList;

    /**
     * 芒果台等级信息
     */
    @JsonKey(name = "mm_heyule")
    public MMHeyuleInfo mmInfo;

    /**
     * 起点资讯位
     */
    @JsonKey(name = "adv_list2")
    public ArrayList<RecmdStartRecmdItem> startList;

    /**
     * 热门榜推广位
     */
    @JsonKey(name = "adv_list")
    public ArrayList<RecmdHotMarketItem> advList;

    /**
     * 最近更新
     */
    @JsonKey(name = "last_upd_list")
    public ArrayList<RecmdRecentUpdateItem> last_upd_list;

    /**
     * 限免
     */
    @JsonKey(name = "freelimit_info")
    public RecmdFreeTimeItem freelimit_info;

    /**
     * 频道
     */
    @JsonKey(name = "chann_list")
    public ArrayList<RecmdChannelItem> channelList;

    /**
     * 合乐
     */
    @JsonKey(name = "heyule_list")
    public ArrayList<CartoonItem> heYuLeList;

    /**
     * <p>
     * 芒果台等级信息
     * </p>
     */
    public static class MMHeyuleInfo {

        /**
         * Neither field is initialised, so both are null unless parsing fills them; the same holds
         * for every list and object field of RecmdMainItem, so callers check for null, not just
         * for emptiness.
         */
        @JsonKey(name = "text")
        public String text;

        /**
         * Kept under the raw JSON name wap_url, unlike the camelCase names elsewhere in this bean.
         */
        @JsonKey(name = "wap_url")
        public String wap_url;
    }

}
