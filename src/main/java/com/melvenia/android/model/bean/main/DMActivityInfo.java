/*
 * Holds an activity entry bound from JSON and by FieldMapping names, with validity and end-time
 * checks and channel type constants; unlike ActiveInfo it also needs title and url to be valid,
 * and it has fewer type constants.
 */
package com.melvenia.android.model.bean.main;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.brinevik.framwork.annotation.FieldMapping;

import java.text.SimpleDateFormat;

/*
    活动的信息
 */
public class DMActivityInfo {

    /*
     * 活动的有效性
     */
    public boolean isValid(){
        // Any one of these five fields being null or empty makes the entry invalid.
        if(TextUtils.isEmpty(active_id)||
                TextUtils.isEmpty(title)||
                TextUtils.isEmpty(pic_url)||
                TextUtils.isEmpty(url)||
                TextUtils.isEmpty(endTime)){
            return false;
        }
        return true;
    }

    /*
     * 活动的时间有效性
     */
    public boolean isExpired(){
        // Starts true; the empty catch means a parse failure leaves it true with nothing printed.
        boolean expired = true;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long endTime_11 = formatter.parse(endTime).getTime();
            // Strictly greater, so the exact end instant still counts as not expired; the device
            // clock is used.
            if (System.currentTimeMillis() > endTime_11) {
                expired = true;
            } else {
                expired = false;
            }
        } catch (Exception e) {
        }
        return expired;
    }

    /*
     * 类型
     * 频道activity类型
     */
    public static final int TYPE_CHANNEL = 1; //频道列表
    public static final int TYPE_OPUS = 2; //作品列表
    public static final int TYPE_WAP = 3;//wap页面
    public static final int TYPE_PBS = 4;//包月套餐
    public static final int TYPE_4G_ACTIVITY = 5;//4G活动
    public static final int TYPE_WORLD_CUP_ACTIVITY = 6;//世界杯活动

    /*
        活动基本信息
   */
    @JsonProperty("active_id")
    @FieldMapping(name = "active_id")
    public String active_id;//活动ID

    @JsonProperty("title")
    @FieldMapping(name = "title")
    public String title;//活动标题

    /**
     * The JSON key picurl and the FieldMapping name pic_url differ; both bind this field.
     */
    @JsonProperty("picurl")
    @FieldMapping(name = "pic_url")
    public String pic_url;//广告图

    @JsonProperty("url")
    @FieldMapping(name = "url")
    public String url;//活动跳转地址

    @JsonProperty("url_type")
    @FieldMapping(name = "url_type")
    public int url_type;//活动类型

    @JsonProperty("starttime")
    @FieldMapping(name = "start_time")
    public String startTime;//开始时间

    /**
     * Read by both isValid and isExpired.
     */
    @JsonProperty("expiretime")
    @FieldMapping(name = "expire_time")
    public String endTime;//结束时间
}
