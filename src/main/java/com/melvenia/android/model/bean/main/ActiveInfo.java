/*
 * Describes a promotional activity bound from JSON and by FieldMapping names, with type constants
 * for where it leads. isValid requires id, picture and end time, isExpired compares the device
 * clock with the end time, and isSSO turns the integer flag into a boolean.
 */
package com.melvenia.android.model.bean.main;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.brinevik.framwork.annotation.FieldMapping;

import java.text.SimpleDateFormat;

public class ActiveInfo {
    /*
     * 活动的有效性
     */
    public boolean isValid(){
        // Title and url are not required here, unlike DMActivityInfo.
        if(TextUtils.isEmpty(active_id)||
                TextUtils.isEmpty(pic_url)||
                TextUtils.isEmpty(endTime)){
            return false;
        }
        return true;
    }

    /*
     * 活动的时间有效性
     */
    public boolean isExpired(){
        // Defaults to true, so an empty, null or badly formatted end time makes the activity count
        // as expired.
        boolean expired = true;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long endTime_11 = formatter.parse(endTime).getTime();
            // Uses the device clock; the exact end instant still counts as active because the test
            // is strictly greater.
            if (System.currentTimeMillis() > endTime_11) {
                expired = true;
            } else {
                expired = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expired;
    }

    /*网页是否需要验证单点登录的标记
     * 0:需要  1 : 不需要*/
    public boolean isSSO(){
        // Any value other than 0, not just 1, yields false.
        if (isSSO==0){
            return true;
        }else{
            return false;
        }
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
    public static final int TYPE_NEW_YEAR_ACTIVITY = 7;//新春活动
    public static final int TYPE_CHECKIN_SEND_RED_ACTIVITY = 8;//签到送红包
    public static final int TYPE_RED_ZONE_ACTIVITY = 9;//红色专区活动
    public static final int TYPE_VIP_CENTER_ACTIVITY = 10;//会员专区活动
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
     * The JSON key picurl differs from the FieldMapping name pic_url; both bind this field.
     */
    @JsonProperty("picurl")
    @FieldMapping(name = "pic_url")
    public String pic_url;//广告图

    @JsonProperty("button_img_url")
    @FieldMapping(name = "button_img_url")
    public String button_img_url;//按钮广告url

    @JsonProperty("url")
    @FieldMapping(name = "url")
    public String url;//活动跳转地址

    @JsonProperty("url_type")
    @FieldMapping(name = "url_type")
    public int url_type;//活动类型

    @JsonProperty("starttime")
    @FieldMapping(name = "start_time")
    public String startTime;//开始时间

    @JsonProperty("expiretime")
    @FieldMapping(name = "expire_time")
    public String endTime;//结束时间

    @JsonProperty("is_need_login")
    @FieldMapping(name = "is_need_login")
    public int is_need_login = 0;//点击进入时，先判断用户是否已经登陆

    /**
     * Carries no FieldMapping annotation, unlike the fields above; its default 0 makes isSSO
     * return true.
     */
    @JsonProperty("is_sso")
    public int isSSO = 0;
}
