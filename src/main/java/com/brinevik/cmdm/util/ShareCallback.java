/*
 * Gives the user feedback during a share: onStart shows a loading dialog registered under the tag
 * "share", onComplete dismisses it by the same tag, and the cancel, error and success callbacks
 * each show a short toast.
 */
package com.brinevik.cmdm.util;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.component.social.SocialCallback;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.exception.SocialAuthException;
import com.brinevik.component.social.share.ShareSuccess;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class ShareCallback implements SocialCallback<ShareSuccess> {

    /**
     * Held weakly so a pending share callback does not keep an Activity alive; get may return null
     * once that context is collected.
     */
    private WeakReference<Context> contextRef;
    public ShareCallback(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private void showShareLoading() {
        Context context = contextRef.get();
        // The dialog is shown only when the context passes AppUtils.checkContext; dismissal needs
        // no context because it goes by tag.
        if(AppUtils.checkContext(context)) {
            LoadingDialogManager.getInstance().createDialog(context , "share" ,"       " +  "分享中" + "       " , false, true).show();
        }
    }

    private void hideShareLoading() {
        LoadingDialogManager.getInstance().dismissDialog("share");
    }

    @Override
    public void onStart(SocialPlatform socialPlatform) {
        showShareLoading();
    }

    @Override
    public void onCancel(SocialPlatform socialPlatform) {
        ToastUtils.showShort("分享取消");
    }

    @Override
    public void onError(SocialPlatform socialPlatform, SocialAuthException e) {
        // The exception's own message is shown when it has one; otherwise a generic failure text
        // is shown.
        if(e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    @Override
    public void onSuccess2(SocialPlatform socialPlatform, ShareSuccess socialShareSuccess) {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onComplete(SocialPlatform socialPlatform) {
        hideShareLoading();
    }
}
