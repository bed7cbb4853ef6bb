package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.auth.AuthResult;

/**
 * 下载前的订购/鉴权结果回调（主线程）
 */
public interface PurchaseCallback {

    /**
     * @param type 鉴权用途（Authenticator.TYPE_DOWNLOAD / TYPE_PLAY）
     * @param rs   鉴权结果，通过时带真实地址
     */
    void onAuthResult(int channelId, String opusId, String contentId, String contentName, int type, AuthResult rs);

    /** 订购失败（code、提示） */
    default void onError(int code, String msg) {
    }

    /** 订购被取消：暂停当前等待订购的下载 */
    default void pauseCurrent() {
    }
}
