/*
 * Shares content to QQ or QZone through the Tencent SDK, with a delegate activity hosting the SDK
 * call. doAction checks that QQ is installed and starts QQDelegateActivity on the main thread.
 * When that activity attaches, startShare creates the Tencent instance and sends a Bundle built
 * for the platform. The SDK result comes back through handleActivityResult to this object's
 * IUiListener callbacks, which end the share.
 */
package com.brinevik.component.social.share;

import android.content.Intent;
import android.os.Bundle;

import com.brinevik.component.social.exception.ShareError;
import com.brinevik.component.social.delegate.QQDelegateActivity;
import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.SocialUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShare extends AbsSocialShare implements IUiListener {

    private Tencent tencent;

    @Override
    public void onAttach(SocialActivity delegate) {
        startShare((QQDelegateActivity) delegate);
    }

    public QQShare(final ShareContent content) {
        super(content);
    }

    @Override
    protected void doAction() {
        try {
            // A missing QQ install ends the share at once with error code 3, and no activity is
            // launched.
            if (!SocialUtils.isQqInstalled(content.getActivity())) {
                notifyError(new ShareError(getPlatform(), 3, 0, "您还没有安装QQ"));
            } else {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        QQDelegateActivity.start(getContent().getActivity(), QQShare.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while checking or launching is reported as a generic error code 100
            // instead of going through notifyException.
            notifyError(new ShareError(getPlatform(), 100, 0, "分享失败"));
        }
    }

    @Override
    protected void cleanup() {

    }

    public void startShare(QQDelegateActivity delegate) {
        // A new Tencent instance is made on each attach and bound to the application context.
        tencent = Tencent.createInstance(content.getAppId(), delegate.getApplicationContext());
        if (SocialPlatform.QQ == getPlatform()) {
            shareToQQ(delegate);
        } else {
            shareToQzone(delegate);
        }
    }

    private void shareToQQ(QQDelegateActivity delegate) {
        Bundle bundle = new Bundle();
        // 图片分享
        int reqType = (content.getLocalImagePath() != null && content.getTargetUrl() == null) ?
                5 :
                1;
        // reqType is 5 only when a local image path exists and no target URL is set; then only
        // imageLocalUrl is sent. Any target URL gives 1 and the title, link, summary and image
        // fields.
        bundle.putInt("req_type", reqType);
        if (5 == reqType) {
            bundle.putString("imageLocalUrl", content.getLocalImagePath());
        } else {
            bundle.putString("title", content.getTitle());
            bundle.putString("targetUrl", content.getTargetUrl());
            bundle.putString("summary", content.getSummary());
            bundle.putString("imageUrl", content.getImageUrl());
        }

        if (content.getAppName() != null) {
            bundle.putString("appName", content.getAppName());
        }

        if (getPlatform() == SocialPlatform.QZone) {
            bundle.putInt("cflag", 1);//判断如果分享到空间就传QZone
        } else {
            bundle.putInt("cflag", 2);
        }

        // Outcomes reach this listener later, through handleActivityResult passing the data to
        // Tencent.onActivityResultData.
        tencent.shareToQQ(delegate, bundle, this);

    }

    private void shareToQzone(QQDelegateActivity delegate) {
        Bundle bundle = new Bundle();
        // 图片分享
        int reqType = (content.getLocalImagePath() != null && content.getTargetUrl() == null) ?
                5 :
                1;
        bundle.putInt("req_type", reqType);
        // Follows the same rule as shareToQQ, but the local-image case sends the imageUrls list
        // under imageUrl and adds a title only if one exists.
        if (5 == reqType) {
            bundle.putStringArrayList("imageUrl", content.getImageUrls());
            if (content.getTitle() != null) {
                bundle.putString("title", content.getTitle());
            }
        } else {
            bundle.putString("title", content.getTitle());
            bundle.putString("summary", content.getSummary());
            bundle.putString("targetUrl", content.getTargetUrl());
            ArrayList<String> imageUrls = content.getImageUrls();
            // A null list is swapped for an empty one, so the link share always carries an
            // imageUrl entry.
            bundle.putStringArrayList("imageUrl", imageUrls == null ? new ArrayList<String>() : imageUrls);
        }

        if (content.getAppName() != null) {
            bundle.putString("appName", content.getAppName());
        }
        tencent.shareToQzone(delegate, bundle, this);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Result code 0 (Activity.RESULT_CANCELED) is treated as a cancel without consulting
            // the SDK.
            if (resultCode == 0) {
                notifyCancel();
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyException(e);
        }
    }

    @Override
    public void onComplete(Object o) {
        // The SDK payload is ignored; any completion counts as success.
        notifySuccess(new ShareSuccess());
    }

    @Override
    public void onError(UiError uiError) {
        // The listed SDK codes collapse to error code 5 and 110401 maps to 3; all others keep 99.
        // A null UiError gives code 99, raw code 0 and an empty message.
        int code = 99;
        String msg = uiError!=null?uiError.errorMessage:"";
        switch (uiError != null?uiError.errorCode:0){
            case 100044:
            case 110503:
            case 110406:
            case 110407:
            case 110404:
                code = 5;
                break;
            case 110401:
                code = 3;
                break;
        }
        notifyError(new ShareError(getPlatform(), code, uiError != null ? uiError.errorCode : 0, msg));
    }

    @Override
    public void onCancel() {
        notifyCancel();
    }
}
