/*
 * Shares text and an image to Weibo through the Weibo share SDK, in two stages split by a delegate
 * activity. doAction builds a SendMultiMessageToWeiboRequest on a background thread and stores it,
 * along with the share API, in fields. It then starts WeiboDelegateActivity on the main thread;
 * when that activity attaches, startShare sends the stored request from another background task.
 * The send also passes a saved access token and stores any new token the SDK returns. The outcome
 * comes back through handleActivityResult and onResponse, ending in notifySuccess, notifyCancel or
 * notifyError.
 */
package com.brinevik.component.social.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinevik.component.social.exception.ShareError;
import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.delegate.WeiboDelegateActivity;
import com.brinevik.component.social.SocialUtils;
import com.brinevik.component.social.internal.AccessCredential;
import com.brinevik.component.social.internal.CredentialStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShare extends AbsSocialShare implements IWeiboHandler.Response {

    /**
     * Set by prepareRequest and used by sendWeiboRequest and handleActivityResult, so doAction
     * must run before the delegate attaches.
     */
    private IWeiboShareAPI shareApi;
    /**
     * Stays null when there is no activity or registerApp fails; sendWeiboRequest then reports
     * error code 5.
     */
    private SendMultiMessageToWeiboRequest pendingRequest;

    @Override
    public void onAttach(SocialActivity delegate) {
        startShare((WeiboDelegateActivity) delegate);
    }

    public WeiboShare(final ShareContent content) {
        super(content);
    }

    @Override
    protected void doAction() {
        SocialUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built off the main thread because buildImageObject may download a bitmap.
                    prepareRequest(content.getActivity());
                    SocialUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The delegate is started only after prepareRequest returns, so
                            // pendingRequest is already settled when startShare runs.
                            WeiboDelegateActivity.start(getContext(), WeiboShare.this);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyException(e);
                }
            }
        });
    }

    @Override
    protected void cleanup() {

    }

    public void startShare(final WeiboDelegateActivity delegate) {
        SocialUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    sendWeiboRequest(delegate);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyException(e);
                }
            }
        });
    }

    private void prepareRequest(Context activity) {
        if (activity != null) {
            this.shareApi = WeiboShareSDK.createWeiboAPI(activity, content.getAppId(), false);
            boolean result = this.shareApi.registerApp();
            if (result) {

                WeiboMultiMessage multiMessage = new WeiboMultiMessage();

                // Text and image are each optional; a message may carry neither if both checks
                // fail.
                if (content.hasText()) {
                    multiMessage.textObject = buildTextObject(content);
                }

                if (content.hasImage()) {
                    multiMessage.imageObject = buildImageObject(content);
                }

                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds, as a decimal string, serves as the transaction
                // id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = multiMessage;

                pendingRequest = request;
            }
        }
    }

    private void sendWeiboRequest(WeiboDelegateActivity delegate) {
        if (pendingRequest == null) {
            notifyError(new ShareError(getPlatform(), 5, ""));
        } else {
            AuthInfo authInfo = new AuthInfo(delegate, content.getAppId(),
                    content.getRedirectUrl(), content.getScope());

            AccessCredential credential = CredentialStore.load(delegate.getApplicationContext(), getPlatform());

            // With no saved credential, the token falls back to an empty string.
            String token = credential != null ? credential.accessToken : "";

            boolean sendResult = shareApi.sendRequest(delegate, pendingRequest, authInfo, token,
                    new WeiboAuthListener() {

                        @Override
                        public void onWeiboException(WeiboException e) {
                            e.printStackTrace();
                            notifyException(e);
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            try {
                                // Authorization completion only parses the returned token and
                                // saves it with the bundle's id; it reports no share outcome
                                // itself.
                                Oauth2AccessToken credential = Oauth2AccessToken.parseAccessToken(bundle);
                                Context context = getContext();
                                if(context != null && credential != null) {
                                    AccessCredential accessCredential = AccessCredential.from(credential,bundle.getString("id"));
                                    CredentialStore.save(context,getPlatform(),accessCredential);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyException(e);
                            }
                        }

                        @Override
                        public void onCancel() {
                            notifyCancel();
                        }
                    });
            // A false return from sendRequest is reported as error code 5, the same as a missing
            // request.
            if (!sendResult) {
                notifyError(new ShareError(getPlatform(), 5, ""));
            }
        }
    }

    private TextObject buildTextObject(ShareContent content) {
        TextObject object = new TextObject();
        // Text falls back from summary to title to description; for example, a null summary with
        // title "Hi" gives "Hi".
        object.text = content.getSummary() != null ? content.getSummary() :
                content.getTitle() != null ? content.getTitle() : content.getDescription();

        return object;
    }

    private ImageObject buildImageObject(ShareContent content) {
        ImageObject object = new ImageObject();
        Bitmap bitmap = content.getBitmap();
        String file = content.getLocalImagePath();
        String url = content.getImageUrl();
        // Image sources are tried in order: the bitmap, then a non-empty local path, then a
        // non-empty URL. The URL is downloaded only when auto-fetch is on, and is sampled by
        // getSampleSize.
        if (bitmap != null) {
            object.setImageObject(bitmap);
        } else if (file != null && file.length() > 0) {
            object.imagePath = file;
        } else if (url != null && url.length() > 0 && content.isAutoFetch()) {
            bitmap = SocialUtils.downloadSampledBitmap(url, content.getSampleSize());
            if (bitmap != null) {
                object.setImageObject(bitmap);
            } else {
                // A failed download, like having no usable source, leaves imageObject null, so the
                // message goes without an image.
                object = null;
            }
        } else {
            object = null;
        }
        return object;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-zero request code schedules a cancel 100 ms later. A following request-code-0
        // result runs cancelMainThreadCallbacks first, then lets the SDK parse the response into
        // onResponse.
        if (requestCode != 0) {
            SocialUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCancel();
                }
            }, 100L);
        } else {
            SocialUtils.cancelMainThreadCallbacks();
            try {
                shareApi.handleWeiboResponse(data, this);
            } catch (Exception e) {
                e.printStackTrace();
                notifyException(e);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        try {
            // Code 0 succeeds, 1 cancels, and 2 becomes error code 99 with the SDK's code and
            // message; any other code reports nothing.
            switch (baseResponse.errCode) {
                case 0:
                    notifySuccess(new ShareSuccess());
                    break;
                case 1:
                    notifyCancel();
                    break;
                case 2:
                    notifyError(new ShareError(getPlatform(), 99, baseResponse.errCode, baseResponse.errMsg));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyException(e);
        }
    }
}
