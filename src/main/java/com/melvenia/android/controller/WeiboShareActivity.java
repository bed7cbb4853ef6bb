/*
 * Builds the text for a Weibo-style share from the launch extras and registers the five share
 * actions, one per share target plus close. The title comes from "opus_name" and is wrapped in 《》.
 * The default share text comes from a string resource. The image path, channel id and opus id come
 * from the extras too.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.util.Log;

import com.melvenia.android.view.WeiboShareView;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;

/**
 * 微博分享页面
 * 
 * 
 */
public class WeiboShareActivity extends BaseActivity {

    /**
     * Static, so the last opened share page's title is visible everywhere. It is null when the
     * extras lack "opus_name".
     */
    public static String opusName = "";

    /**
     * The literal holds only until onBaseInit, which replaces it with the resource string on every
     * launch, with or without extras.
     */
    public static String shareText = "这个不错哦，用手机去看看吧！好看好玩的精彩动漫尽在@示例账号 http://share.example/portalone/urltransfer.do?id=XZKHD。";

    String shareContent = "";

    String imagePath = "";

    String channelId;

    String opusId;

    @Override
    protected final BaseView createBaseView() {
        return new WeiboShareView(mContext).setCallBack(this);
    }

    @Override
    protected final void setUpActions() {
        super.setUpActions();
        registerAction(new ShareSinaAction(this));
        registerAction(new ShareTencentAction(this));
        registerAction(new ShareSmsAction(this));
        registerAction(new ShareMoreAction(this));
        registerAction(new ShareCloseAction(this));
    }

    @Override
    protected final void onBaseInit(Bundle savedInstanceState) {
        super.onBaseInit(savedInstanceState);

        // Must run before the builder below, since the share content appends this value.
        shareText = mContext.getResources().getString(R.string.send_defale_content);
        Bundle bundle = getIntent().getExtras();
        // With no extras, shareContent and imagePath stay "" and channelId and opusId stay null.
        if (null != bundle) {
            opusName = bundle.getString("opus_name");
            Log.i("AuthorizeActivity", "opus_name:" + opusName);

            // Example: title "A" and text "B" give "《A》 ,B". With a null title the content starts
            // with " ,".
            StringBuffer stringBuffer = new StringBuffer();
            if (null != opusName) {
                stringBuffer.append("《").append(opusName).append("》");
            }
            if (null != shareText) {
                stringBuffer.append(" ," + shareText);
            }
            shareContent = stringBuffer.toString();

            String tempImagePath = bundle.getString("opus_img_path");
            // A missing image extra keeps the earlier "" instead of storing null.
            if (tempImagePath != null) {
                imagePath = tempImagePath;
            }
            channelId = bundle.getString("channelId");
            opusId = bundle.getString("opusId");
        }

    }

}
