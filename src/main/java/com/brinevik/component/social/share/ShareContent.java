/*
 * Collects share fields as keyed values in the ActionBuilder store and turns them into a platform
 * share action in build(). The getters read the same keys back, some with fallbacks (description
 * to summary, app name to the application label) and some with defaults (autoFetch true, sample
 * size 1). App id, redirect URL and scope come from PlatformConfigs for the builder's platform,
 * not from stored values.
 */
package com.brinevik.component.social.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinevik.component.social.PlatformConfigs;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.exception.ShareError;
import com.brinevik.component.social.internal.ActionBuilder;

import java.util.ArrayList;

/**
 * 分享内容, 同时是分享动作的构建器: 设置标题、文字、链接、图片后build()得到对应平台的分享动作
 */
public class ShareContent extends ActionBuilder<AbsSocialShare> {

    /**
     * These are keys into the builder's value store; each setter writes one key and its getter
     * reads it back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_IMAGE_PATH = "imagePath";
    private static final String KEY_BITMAP = "bitmap";
    private static final String KEY_SAMPLE_SIZE = "sampleSize";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_SITE_NAME = "siteName";
    private static final String KEY_AUTO_FETCH = "autoFetch";

    public ShareContent(Context context, SocialPlatform platform) {
        super(context, platform);
    }

    public ShareContent setTitle(String title) {
        put(KEY_TITLE, title);
        return this;
    }

    /**
     * 分享的正文(即摘要)
     */
    public ShareContent setText(String text) {
        put(KEY_SUMMARY, text);
        return this;
    }

    public ShareContent setTargetUrl(String targetUrl) {
        put(KEY_TARGET_URL, targetUrl);
        return this;
    }

    public ShareContent setImageUrl(String imageUrl) {
        put(KEY_IMAGE_URL, imageUrl);
        return this;
    }

    /**
     * 本地图片路径
     */
    public ShareContent setImagePath(String imagePath) {
        put(KEY_IMAGE_PATH, imagePath);
        return this;
    }

    /**
     * 图片: 字符串为网络地址(http开头)或本地路径, 整数为drawable资源id
     */
    public ShareContent setImage(Object image) {
        if (image instanceof Integer) {
            setBitmap(BitmapFactory.decodeResource(getContext().getResources(), (Integer) image));
        } else if (image instanceof String) {
            String path = (String) image;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                setImageUrl(path);
            } else {
                setImagePath(path);
            }
        } else if (image instanceof Bitmap) {
            setBitmap((Bitmap) image);
        }
        return this;
    }

    /**
     * 描述(较长的内容), 不设时用正文
     */
    public ShareContent setContent(String content) {
        put(KEY_CONTENT, content);
        return this;
    }

    /**
     * 来源名称(QQ分享显示的应用名), 不设时用本应用名称
     */
    public ShareContent setSiteName(String siteName) {
        put(KEY_SITE_NAME, siteName);
        return this;
    }

    /**
     * 是否自动下载网络图片
     */
    public ShareContent setAutoFetch(boolean autoFetch) {
        put(KEY_AUTO_FETCH, autoFetch);
        return this;
    }

    public boolean isAutoFetch() {
        // An unset flag reads as true, so network images are downloaded unless this is turned off.
        return getOrDefault(KEY_AUTO_FETCH, true);
    }

    public ShareContent setBitmap(Bitmap bitmap) {
        put(KEY_BITMAP, bitmap);
        return this;
    }

    /**
     * 下载网络图片时的采样率
     */
    public ShareContent setSampleSize(int sampleSize) {
        put(KEY_SAMPLE_SIZE, sampleSize);
        return this;
    }

    public String getTitle() {
        return get(KEY_TITLE);
    }

    public String getSummary() {
        return get(KEY_SUMMARY);
    }

    /**
     * 描述, 没有时为正文
     */
    public String getDescription() {
        String content = get(KEY_CONTENT);
        // The fallback applies only when content is unset or null; an empty string is kept.
        return content != null ? content : getSummary();
    }

    public String getTargetUrl() {
        return get(KEY_TARGET_URL);
    }

    public String getImageUrl() {
        return get(KEY_IMAGE_URL);
    }

    public ArrayList<String> getImageUrls() {
        // The list holds zero entries or one, the single image URL.
        ArrayList<String> urls = new ArrayList<String>();
        if (getImageUrl() != null) {
            urls.add(getImageUrl());
        }
        return urls;
    }

    public String getLocalImagePath() {
        return get(KEY_IMAGE_PATH);
    }

    public Bitmap getBitmap() {
        return get(KEY_BITMAP);
    }

    public int getSampleSize() {
        return getOrDefault(KEY_SAMPLE_SIZE, 1);
    }

    public boolean hasText() {
        // A title alone counts as text.
        return getSummary() != null || getTitle() != null;
    }

    public boolean hasImage() {
        // Any one of the three image sources counts.
        return getBitmap() != null || getLocalImagePath() != null || getImageUrl() != null;
    }

    /**
     * 发起分享的Activity(构建时传入的Context; 对话框的Context包着它)
     */
    public Activity getActivity() {
        Context context = getContext();
        // Wrapping contexts are unwrapped until an Activity appears. An application context ends
        // at a base that is not an Activity, and the method then returns null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public String getAppId() {
        // This is null when PlatformConfigs has nothing for this platform, and the same holds for
        // getRedirectUrl and getScope.
        PlatformConfigs.PlatformConfig config = PlatformConfigs.getConfig(getPlatform());
        return config == null ? null : config.appId;
    }

    public String getRedirectUrl() {
        PlatformConfigs.PlatformConfig config = PlatformConfigs.getConfig(getPlatform());
        return config == null ? null : config.redirectUrl;
    }

    public String getScope() {
        PlatformConfigs.PlatformConfig config = PlatformConfigs.getConfig(getPlatform());
        return config == null ? null : config.scope;
    }

    /**
     * 本应用的名称
     */
    public String getAppName() {
        // A site name that was set wins; otherwise the label is loaded from the application info
        // through the package manager.
        String siteName = get(KEY_SITE_NAME);
        if (siteName != null) {
            return siteName;
        }
        ApplicationInfo info = getContext().getApplicationInfo();
        CharSequence label = info.loadLabel(getContext().getPackageManager());
        return label == null ? null : label.toString();
    }

    /**
     * 按平台生成分享动作: QQ/QQ空间用QQShare, 微博用WeiboShare, 微信好友/朋友圈用WechatShare;
     * 其他平台没有分享实现, 执行时报告错误
     */
    public AbsSocialShare build() {
        // Example: WechatMoments builds a WechatShare, as WeChat does. A platform that is not
        // listed gets UnsupportedShare, which fails only when it runs, not here.
        switch (getPlatform()) {
            case QQ:
            case QZone:
                return new QQShare(this);
            case SinaWeiBo:
                return new WeiboShare(this);
            case WeChat:
            case WechatMoments:
                return new WechatShare(this);
            default:
                return new UnsupportedShare(this);
        }
    }

    /**
     * 不支持的平台: 执行即报告错误
     */
    private static class UnsupportedShare extends AbsSocialShare {

        UnsupportedShare(ShareContent content) {
            super(content);
        }

        /**
         * There is nothing to prepare, as no SDK call is made.
         */
        @Override
        protected void onAttach(com.brinevik.component.social.delegate.SocialActivity delegate) {
        }

        @Override
        protected void doAction() {
            // The failure goes to the normal error path with code 100 and the platform, so callers
            // handle it like any share error.
            notifyError(new ShareError(getPlatform(), 100, "不支持分享到该平台"));
        }

        @Override
        protected void cleanup() {
        }

        @Override
        public void handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        }
    }
}
