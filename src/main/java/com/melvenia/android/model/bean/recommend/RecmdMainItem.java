/*
 * Models the recommendation home page response parsed by Jackson. It holds banner lists, a
 * level-info block, two promotion lists, recent updates, the free-limit block, channel rows and a
 * cartoon list. Note that adv_list2 fills startList while adv_list fills advList. Every section
 * defaults to null, so any key the response omits must be null-checked before use.
 */
package com.melvenia.android.model.bean.recommend;

import org.codehaus.jackson.annotate.JsonProperty;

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
    @JsonProperty("banner_list")
    public ArrayList<BannerInfo> bannerList;
    /**
     * 芒果台方形banner
     */
    @JsonProperty("mangou_banner_list")
    public ArrayList<BannerInfo> mangouBannerList;

    /**
     * 芒果台等级信息
     */
    @JsonProperty("mm_heyule")
    public MMHeyuleInfo mmInfo;

    /**
     * 起点资讯位
     */
    @JsonProperty("adv_list2")
    public ArrayList<RecmdStartRecmdItem> startList;

    /**
     * 热门榜推广位
     */
    @JsonProperty("adv_list")
    public ArrayList<RecmdHotMarketItem> advList;

    /**
     * 最近更新
     */
    @JsonProperty("last_upd_list")
    public ArrayList<RecmdRecentUpdateItem> last_upd_list;

    /**
     * 限免
     */
    @JsonProperty("freelimit_info")
    public RecmdFreeTimeItem freelimit_info;

    /**
     * 频道
     */
    @JsonProperty("chann_list")
    public ArrayList<RecmdChannelItem> channelList;

    /**
     * 合乐
     */
    @JsonProperty("heyule_list")
    public ArrayList<CartoonItem> heYuLeList;

    /**
     * <p>
     * 芒果台等级信息
     * </p>
     */
    public static class MMHeyuleInfo {

        /**
         * Both level-info fields are null when their keys are missing, since neither has a
         * default.
         */
        @JsonProperty("text")
        public String text;

        @JsonProperty("wap_url")
        public String wap_url;
    }

}
