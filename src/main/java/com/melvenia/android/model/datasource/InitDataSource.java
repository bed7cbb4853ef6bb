/*
 * Builds the splash image for the old start screen. The one request, 10000, returns a result with
 * code 0 whose data is a Drawable. When ads are allowed and the user did not arrive from the MM
 * login, it first tries the saved ad bitmap from HomeAdApi and then asks HomeAdApi to refresh the
 * ad. If no ad bitmap is available, it falls back to the bundled loading drawable, so callers
 * always get an image.
 */
package com.melvenia.android.model.datasource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melvenia.android.model.api.HomeAdApi;
import com.melvenia.app.CmdmApplication;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 旧启动页（InitActivityOld）的请求：10000 开机图片——显示广告时为本地保存的、未过期的广告图（并在后台
 * 取服务器的新广告，下次启动显示），否则或没有广告图时为默认的开机图。从MM登录跳转来时不显示广告
 */
public class InitDataSource extends ActionHandler {

    public static final int ACTION_SPLASH = 10000;

    private final boolean showAd;
    private final boolean fromMmLogin;

    public InitDataSource(ActionDispatcher actionDispatcher, boolean showAd, boolean fromMmLogin) {
        super(actionDispatcher);
        this.showAd = showAd;
        this.fromMmLogin = fromMmLogin;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // Other action ids return null so the dispatcher can treat them as unhandled by this
        // handler.
        if (actionId != ACTION_SPLASH) {
            return null;
        }
        Drawable splash = null;
        if (showAd && !fromMmLogin) {
            HomeAdApi api = new HomeAdApi();
            // The saved ad is read before refreshHomeAd runs, so the image shown now is the one
            // stored earlier.
            ActionResult<Bitmap> ad = api.loadHomeAd();
            if (ad.isSuccess() && ad.getData() != null) {
                splash = new BitmapDrawable(CmdmApplication.getAppcationContext().getResources(), ad.getData());
            }
            // The refresh runs whether or not loading succeeded, so a missing or failed ad still
            // gets replaced in time.
            api.refreshHomeAd();
        }
        if (splash == null) {
            splash = CmdmApplication.getAppcationContext().getResources().getDrawable(R.drawable.loading);
        }
        return new ActionResult<Drawable>(0, splash);
    }
}
