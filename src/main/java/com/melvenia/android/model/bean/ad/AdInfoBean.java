/*
 * Holds one cover advertisement as bound by Jackson: image and link fields, the ad's schedule
 * strings and reporting URL lists. Every string and list starts empty, so absent keys leave empty
 * values rather than null. getExpirationTime turns adExpTime into epoch milliseconds and caches
 * the result in expirationTime.
 */
package com.melvenia.android.model.bean.ad;

import org.codehaus.jackson.annotate.JsonProperty;

import com.brinevik.framwork.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作品封面广告数据
 * 
 */

public class AdInfoBean {
    /**
     * 图片地址
     */
    @JsonProperty("ad_img")
    public String adImgUrl = "";

    /**
     * 连接地址，2：页面（ad_cid）
     */
    @JsonProperty("ad_url")
    public String adUrl = "";

    /**
     * 广告跳转内容id
     */
    @JsonProperty("ad_id")
    public String adId = "";

    /**
     * 广告分类，1：产品详情；2：页面
     */
    @JsonProperty("ad_cid")
    public String adCId = "";

    /**
     * 广告计划生效时间
     */
    @JsonProperty("ad_eff_time")
    public String adEffTime = "";

    /**
     * 广告计划过期时间
     */
    @JsonProperty("ad_exp_time")
    public String adExpTime = "";

    /**
     * 广告代码，插入位置1～3
     */
    @JsonProperty("ad_insert_code")
    public String plug_in_code = "";

    /**
     * 资源id广告渠道号，该字段返回作品id，评论列表2，有该字段代表新广告，没有则为老广告
     */
    @JsonProperty("ad_index")
    public String res_id = "";

    /**
     * 落地页url
     */
    @JsonProperty("ad_insert_url")
    public String adInsertUrl = "";

    /**
     * 广告展示上送地址
     */
    @JsonProperty("ad_impress_url")
    public List<String> adImpressUrlList = new ArrayList<String>();

    /**
     * 广告点击上送地址
     */
    @JsonProperty("ad_click_url")
    public List<String> adClickUrlList = new ArrayList<String>();

    /**
     * 广告启动页上送地址
     */
    @JsonProperty("ad_start_url")
    public List<String> adStartUrlList = new ArrayList<String>();

    /**
     * 广告启动页面结束上送地址
     */
    @JsonProperty("ad_over_url")
    public List<String> adOverUrlList = new ArrayList<String>();

    /**
     * Last successfully parsed expiry in epoch milliseconds; it stays 0 until getExpirationTime
     * parses adExpTime.
     */
    public long expirationTime = 0;

    public AdInfoBean() {
        super();
    }

    public String getImgUrl() {
        return adImgUrl;
    }

    /**
     * Takes the text after the last slash, so "img/ad/cover.png" gives "cover.png". A null or
     * empty URL, no slash, or a slash at index 0 gives "".
     */
    public String getImgName() {
        if (adImgUrl != null && !"".equals(adImgUrl)) {
            int index = adImgUrl.lastIndexOf("/");
            if (index > 0 && index < adImgUrl.length()) {
                return adImgUrl.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * Reparses adExpTime on each call. If parsing throws, the stack trace is printed and the
     * previous cached value is returned, which is 0 if nothing was parsed before.
     */
    public long getExpirationTime() {
        try {
            expirationTime = DateUtils.parseDate(adExpTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expirationTime;
    }

}
