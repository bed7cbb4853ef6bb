/*
 * Sends ad tracking hits as HTTP GET requests. The two report methods either send the given URL
 * unchanged or, when their flag is set, build a longer URL from it. That longer URL adds a media
 * suffix, hashed device identifiers, the user and ad IDs and a timestamp. submitAdPlay and
 * sendAdUrl send a ready-made URL. Every path ends in sendRequest, which skips empty URLs, and
 * each public method catches and logs its own exceptions, so no failure reaches the caller.
 */
package com.brinevik.cmdm.apiservice.ad;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.MD5;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.HttpConnectioinUtils;

public class AdReporter {

    /**
     * 广告点击上报
     *
     * @param userId      用户ID
     * @param clickUrl    上报地址
     * @param mediaUrl    媒资URL后缀
     * @param adid        广告唯一标识ID
     * @param force       是否拼接参数
     */
    @SuppressLint("DefaultLocale")
    public void reportAdClick(String userId, String clickUrl, String mediaUrl, String mediaPlayId, String adid, boolean force) {
        // Without the flag the click URL is sent as given; with it, url is replaced by the built
        // string.
        String url = clickUrl;
        try {
            StringBuilder sb = new StringBuilder();
            if (force) {
                String adurl = buildAdUrl(clickUrl, "", mediaUrl);
                String channelid = "";
                // Device IDs go out only as MD5 hashes from getMD532. They are appended straight
                // after the path with no key or separator. The MAC is upper-cased before hashing,
                // so its hash does not depend on letter case.
                String imei = "" + MD5.getInstance().getMD532(DeviceHelp.getIMEI());
                String androidid = "" + MD5.getInstance().getMD532(DeviceHelp.getAndroidId());
                String mac = "" + MD5.getInstance().getMD532(DeviceHelp.getLocalMacAddress().toUpperCase());
                String user_id = "&userId=" + userId;
                // mediaPlayId is sent twice, as res_id and as MediaPlaceId; the millisecond
                // timestamp goes last, also without a key.
                String res_id = "&res_id=" + mediaPlayId;
                String adid1 = "&ADID=" + adid;
                String mediaplayid = "&MediaPlaceId=" + mediaPlayId;
                String ts = "" + System.currentTimeMillis();
                url = sb.append(adurl).append(channelid)
                        .append(imei)
                        .append(androidid)
                        .append(mac)
                        .append(user_id)
                        .append(res_id)
                        .append(adid1)
                        .append(mediaplayid)
                        .append(ts)
                        .toString();
            }
            PrintLog.i("", "" + mediaPlayId + ".url.." + url);
            sendRequest(url);
        } catch (Exception e) {
            PrintLog.i("", "");
            e.printStackTrace();
        }
    }

    /**
     * @param userId    用户id
     * @param imgUrl    图片URL
     * @param resUrl    影片URL后缀
     * @param mediaId   媒资id
     * @param adid      广告ID
     * @param isChange  是否拼接参数
     */
    @SuppressLint("DefaultLocale")
    public void reportAdShow(String userId, String imgUrl, String resUrl, String mediaId, String adid, boolean isChange) {
        // Same build as reportAdClick, with imgUrl as the base, resUrl as the media suffix, and
        // mediaId filling both res_id and MediaPlaceId.
        String url = imgUrl;
        try {
            StringBuilder sb = new StringBuilder();
            if (isChange) {
                String adurl = buildAdUrl(imgUrl, "", resUrl);
                String channelid = "";
                String imei = "" + MD5.getInstance().getMD532(DeviceHelp.getIMEI());
                String androidid = "" + MD5.getInstance().getMD532(DeviceHelp.getAndroidId());
                String mac = "" + MD5.getInstance().getMD532(DeviceHelp.getLocalMacAddress().toUpperCase());
                String user_id = "&userId=" + userId;
                String res_id = "&res_id=" + mediaId;
                String adid1 = "&ADID=" + adid;
                String mediaplayid = "&MediaPlaceId=" + mediaId;
                String ts = "" + System.currentTimeMillis();

                url = sb.append(adurl).append(channelid)
                        .append(imei)
                        .append(androidid)
                        .append(mac)
                        .append(user_id)
                        .append(res_id)
                        .append(adid1)
                        .append(mediaplayid)
                        .append(ts)
                        .toString();
            }
            PrintLog.i("", "" + mediaId + ".url.." + url);
            sendRequest(url);
        } catch (Exception e) {
            PrintLog.i("", "");
            e.printStackTrace();
        }
    }

    /**
     * 广告播放开始上报
     */
    @SuppressLint("DefaultLocale")
    public void submitAdPlay(String adUrl) {
        try {
            sendRequest(adUrl);
            PrintLog.e("", "..广告播放开始提交.." + adUrl);
        } catch (Exception e) {
            PrintLog.e("", "" + adUrl);
            e.printStackTrace();
        }
    }

    /**
     * Same as submitAdPlay but logs at info level, and the logged text is only the URL.
     */
    @SuppressLint("DefaultLocale")
    public void sendAdUrl(String adUrl) {
        try {
            sendRequest(adUrl);
            PrintLog.i("", "" + adUrl);
        } catch (Exception e) {
            PrintLog.i("", "" + adUrl);
            e.printStackTrace();
        }
    }

    /**
     * 拼接广告URL信息
     */
    private String buildAdUrl(String adUrl, String itemCode, String mediaUrl) {
        // Returns an empty string when adUrl is null or empty, as TextUtils.isEmpty checks.
        // Otherwise it makes sure adUrl ends in a slash and returns adUrl, itemCode, a slash, then
        // mediaUrl. With itemCode empty, as both callers pass it, base "h/a" and suffix "m" give
        // "h/a//m".
        String url = "";
        if (!TextUtils.isEmpty(adUrl)) {
            if (!adUrl.endsWith("/")) {
                adUrl += "/";
            }
            url = adUrl + itemCode + "/" + mediaUrl + ""
                    + "";
        }
        return url;
    }

    /**
     * 发送请求
     */
    private void sendRequest(String adUrl) {
        // Null or empty URLs are dropped silently. A failed GET is caught and logged here, so it
        // never reaches the callers' own catch blocks.
        if (!TextUtils.isEmpty(adUrl)) {
            try {
                HttpConnectioinUtils.sendGetRequest(adUrl, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                PrintLog.i("", "" + adUrl);
            }
        }
    }

}
