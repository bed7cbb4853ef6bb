/*
 * Sends ad impression and click tracking requests without blocking the caller. Each public method
 * returns at once when it has no URL to send, creates the shared API object on first use, and
 * hands the requests to a background executor. reportShow and reportClick add the logged-in user's
 * id and the ad identifiers; reportShowUrls and reportClickUrls send the URLs as they are.
 */
package com.brinevik.cmdm.ui.ad;

import android.text.TextUtils;

import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ListUtil;

import java.util.List;

public class AdReporter {

    /**
     * Fully qualified because the API class has the same simple name as this class; created by
     * whichever method runs first and then shared by all four.
     */
    private static com.brinevik.cmdm.apiservice.ad.AdReporter apiService = null;

    /**
     * 上报广告展现
     * @param showUrl 展现上报url
     * @param showUrls 展现上报多条url
     * @param companyId 广告商ID
     * @param adId 广告ID
     * @param adScope 广告位
     */
    public static void reportShow(final String showUrl, final List<String> showUrls, final String companyId, final String adId, final String adScope){
        // Either a non-empty single URL or a non-empty list is enough to go on; the single URL and
        // each list entry are sent as separate requests.
        if(!TextUtils.isEmpty(showUrl) || !ListUtil.isEmpty(showUrls)){
            if(apiService == null){
                apiService = new com.brinevik.cmdm.apiservice.ad.AdReporter();
            }
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    String userId = "";
                    try {
                        // Any exception along this chain leaves userId as an empty string, and the
                        // reports are still sent.
                        userId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //上报单条展现地址
                    if(!TextUtils.isEmpty(showUrl)){
                        // The last argument is true for the single URL and false for each entry of
                        // the list.
                        apiService.reportAdShow(userId, showUrl, companyId, adId, adScope, true);
                    }
                    //上报多条展现地址
                    if(!ListUtil.isEmpty(showUrls)){
                        for (int i = 0; i < showUrls.size(); i++){
                            apiService.reportAdShow(userId, showUrls.get(i), companyId, adId, adScope, false);
                        }
                    }
                }
            });

        }
    }

    /**
     * 上报广告点击
     * @param clickUrl 点击上报url
     * @param clickUrls 点击上报多条url
     * @param companyId 广告商ID
     * @param adId 广告ID
     * @param adScope 广告位
     */
    public static void reportClick(final String clickUrl, final List<String> clickUrls, final String companyId, final String adId, final String adScope){
        // Same flow as reportShow, sent through the click method instead.
        if(!TextUtils.isEmpty(clickUrl) || !ListUtil.isEmpty(clickUrls)){
            if(apiService == null){
                apiService = new com.brinevik.cmdm.apiservice.ad.AdReporter();
            }
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    String userId = "";
                    try {
                        userId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //上报单条点击地址
                    if(!TextUtils.isEmpty(clickUrl)){
                        apiService.reportAdClick(userId, clickUrl, companyId, adId, adScope, true);
                    }
                    //上报多条点击地址
                    if(!ListUtil.isEmpty(clickUrls)){
                        for (int i = 0; i < clickUrls.size(); i++){
                            apiService.reportAdClick(userId, clickUrls.get(i), companyId, adId, adScope, false);
                        }
                    }
                }
            });

        }
    }

    /**
     * 上报展现url，不拼接userId等信息
     * @param showUrls 展现上报多条url
     */
    public static void reportShowUrls(final List<String> showUrls){
        if(!ListUtil.isEmpty(showUrls)){
            if(apiService == null){
                apiService = new com.brinevik.cmdm.apiservice.ad.AdReporter();
            }
            // The list is read later on the background thread, so changes the caller makes to it
            // after this call can affect what is sent.
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    //上报多条展现地址
                    if(!ListUtil.isEmpty(showUrls)){
                        for (int i = 0; i < showUrls.size(); i++){
                            // Each URL is sent alone, without the user and ad fields that
                            // reportShow and reportClick add.
                            apiService.sendAdUrl(showUrls.get(i));
                        }
                    }
                }
            });

        }
    }

    /**
     * 上报点击url，不拼接userId等信息
     * @param clickUrls 点击上报多条url
     */
    public static void reportClickUrls(final List<String> clickUrls){
        if(!ListUtil.isEmpty(clickUrls)){
            if(apiService == null){
                apiService = new com.brinevik.cmdm.apiservice.ad.AdReporter();
            }
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    //上报多条点击地址
                    if(!ListUtil.isEmpty(clickUrls)){
                        for (int i = 0; i < clickUrls.size(); i++){
                            apiService.sendAdUrl(clickUrls.get(i));
                        }
                    }
                }
            });

        }
    }


}
