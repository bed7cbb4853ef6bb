package com.melvenia.business.purchase;

import android.content.Context;
import android.widget.Toast;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.business.auth.AuthCallback;
import com.melvenia.business.auth.AuthRequestManager;
import com.melvenia.business.auth.Authenticator;
import com.melvenia.business.plugin.PluginListener;
import com.melvenia.common.enums.PlayMode;

/**
 * 内容订购：观看或下载一集内容前先向服务器鉴权。已订购或免费的内容鉴权通过，得到真实地址；
 * 未订购的收费内容需要计费，计费不会成功，提示未订购并结束
 */
public class PurchaseManager {

    /** 未订购的提示 */
    public static final String NOT_ORDERED = "该内容需要订购，订购未完成";

    private final Context context;
    private final Authenticator authenticator = new Authenticator();
    private boolean cancelled = false;

    public PurchaseManager(Context context) {
        this.context = context;
    }

    /**
     * 下载前鉴权，通过后把结果交给callback，未通过时交给callback.onError
     */
    public void purchase(CartoonItem opus, final CartoonCatalogueItem content, final PurchaseCallback callback) {
        authenticate(opus, content, Authenticator.TYPE_DOWNLOAD, new AuthCallback() {
                    @Override
                    public void onAuthResult(int channelId, String opusId, String contentId, String contentName,
                            AuthResult authResult) {
                        if (authResult == null) {
                            // 未订购（计费不会成功）：由下载方提示并把该项置为失败
                            if (callback != null) {
                                callback.onError(1, NOT_ORDERED);
                            } else {
                                showNotOrdered();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onAuthResult(channelId, opusId, contentId, contentName,
                                    Authenticator.TYPE_DOWNLOAD, authResult);
                        }
                    }
                });
    }

    /**
     * 观看前鉴权：通过时通知listener开始（onPluginStart），未通过时提示并取消（onPluginCancel）
     *
     * @param showTips 未通过时是否提示
     * @param mode     观看方式（在线/本地）
     * @param extra    附带的数据，不用时为null
     */
    public void purchase(final boolean showTips, CartoonItem opus, CartoonCatalogueItem content, PlayMode mode,
            Object extra, final PluginListener listener) {
        authenticate(opus, content, Authenticator.TYPE_PLAY, new AuthCallback() {
                    @Override
                    public void onAuthResult(int channelId, String opusId, String contentId, String contentName,
                            AuthResult authResult) {
                        if (authResult == null) {
                            if (showTips) {
                                showNotOrdered();
                            }
                            if (listener != null) {
                                listener.onPluginCancel();
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onPluginStart();
                        }
                    }
                });
    }

    /**
     * 鉴权，结果交给then；其间被取消（cancel）时不交
     */
    private void authenticate(CartoonItem opus, CartoonCatalogueItem content, int type, final AuthCallback then) {
        cancelled = false;
        authenticator.authenticate(opus.channelId, opus.opusId, content.contentId, content.contentName, type,
                new AuthCallback() {
                    @Override
                    public void onAuthResult(int channelId, String opusId, String contentId, String contentName,
                            AuthResult authResult) {
                        if (!cancelled) {
                            then.onAuthResult(channelId, opusId, contentId, contentName, authResult);
                        }
                    }
                });
    }

    private void showNotOrdered() {
        if (context != null) {
            Toast.makeText(context, NOT_ORDERED, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消未完成的鉴权，结果不再交付
     */
    public void cancel() {
        cancelled = true;
        AuthRequestManager.cancelRequests();
    }
}
