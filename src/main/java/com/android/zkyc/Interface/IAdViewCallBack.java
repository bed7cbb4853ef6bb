/*
 * Callbacks an ad view invokes on ad click, display, VIP opening and poster hiding.
 */
package com.android.zkyc.Interface;

public interface IAdViewCallBack {
    void onAdClick(Object adInfo);
    void onAdShow(Object adInfo);
    void onOpenVip();
    void onPosterHide();

}
