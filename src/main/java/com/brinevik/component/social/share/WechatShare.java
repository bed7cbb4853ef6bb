package com.brinevik.component.social.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.SocialUtils;
import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.delegate.WechatDelegateActivity;
import com.brinevik.component.social.exception.ShareError;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat friends (WeChat) or Moments (WechatMoments) through WeChat's SDK: a delegate
 * activity sends the request, and WeChat's answer comes back through the app's
 * wxapi.WXEntryActivity (a WechatDelegateActivity), which hands it to this object.
 */
public class WechatShare extends AbsSocialShare implements IWXAPIEventHandler {

    /** Side of the thumbnail sent with a link (WeChat refuses thumbnails over 64 KB). */
    private static final int THUMB_SIZE = 120;

    private final IWXAPI api;

    public WechatShare(ShareContent content) {
        super(content);
        api = WXAPIFactory.createWXAPI(content.getContext(), content.getAppId());
    }

    @Override
    protected void doAction() {
        // As for QQ, a missing client is reported without opening the delegate.
        if (!api.isWXAppInstalled()) {
            notifyError(new ShareError(getPlatform(), 3, 0, "您还没有安装微信"));
        } else {
            SocialUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WechatDelegateActivity.start(content.getActivity(), WechatShare.this);
                }
            });
        }
    }

    /** The picture is read off the main thread (a network picture is downloaded), then sent. */
    @Override
    protected void onAttach(SocialActivity delegate) {
        SocialUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final SendMessageToWX.Req req = buildRequest();
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!api.sendReq(req)) {
                            notifyError(new ShareError(getPlatform(), 100, 0, "分享失败"));
                        }
                    }
                });
            }
        });
    }

    /** A link with its title, text and thumbnail; without a link the picture, else the text. */
    private SendMessageToWX.Req buildRequest() {
        Bitmap picture = content.getBitmap();
        if (picture == null && content.getLocalImagePath() != null) {
            picture = BitmapFactory.decodeFile(content.getLocalImagePath());
        }
        if (picture == null && content.getImageUrl() != null) {
            picture = SocialUtils.downloadBitmap(content.getImageUrl());
        }
        WXMediaMessage message = new WXMediaMessage();
        if (!TextUtils.isEmpty(content.getTargetUrl())) {
            message.mediaObject = new WXWebpageObject(content.getTargetUrl());
        } else if (picture != null) {
            message.mediaObject = new WXImageObject(picture);
        } else {
            message.mediaObject = new WXTextObject(content.getSummary());
        }
        message.title = content.getTitle();
        message.description = content.getDescription();
        if (picture != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = getPlatform() == SocialPlatform.WechatMoments
                ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    @Override
    protected void cleanup() {
    }

    /** WeChat's answer, as WXEntryActivity was started with it. */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!api.handleIntent(data, this)) {
            notifyError(new ShareError(getPlatform(), 100, 0, "分享失败"));
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                notifySuccess(new ShareSuccess());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyCancel();
                break;
            default:
                notifyError(new ShareError(getPlatform(), 99, resp.errCode, resp.errStr));
                break;
        }
    }
}
