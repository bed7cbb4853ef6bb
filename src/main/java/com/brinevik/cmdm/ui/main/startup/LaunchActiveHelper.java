/*
 * Fetches the launch-screen campaign and stores it in AppPreferences. A valid, unexpired campaign
 * is saved, and its start picture is downloaded on a background thread. A missing, invalid or
 * expired campaign, or a failed request, clears the stored info. The picture is saved under
 * StoragePaths.getActiveImgPath(), named after the last segment of its URL, and that name is also
 * written to preferences.
 */
package com.brinevik.cmdm.ui.main.startup;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.active.ActiveApiService;
import com.brinevik.cmdm.entity.active.LaunchActiveInfo;
import com.brinevik.cmdm.entity.active.LaunchActiveInfoResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.thread.ExecutorServiceHelp;

import rx.Observable;

/**
 * 开屏页活动管理
 */
public class LaunchActiveHelper {

    private Context context;

    public LaunchActiveHelper(Context context) {
        this.context = context;
    }

    public void loadStartCampaign() {
        ActiveApiService service = ApiServiceManager.create(ActiveApiService.class);
        Observable<ResponseBean<LaunchActiveInfoResponseBean>>
                observable = service.queryStartHotCampaign();
        observable.subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int retryCount) {
                handleStartCampaign((ResponseBean<LaunchActiveInfoResponseBean>) o, retryCount);
            }

            /**
             * 处理返回的开屏活动
             */
            protected void handleStartCampaign(ResponseBean<LaunchActiveInfoResponseBean> rb,
                                               int retryCount) {
                LaunchActiveInfoResponseBean responseBean = rb.getResult();
                // Every outcome either saves or clears the stored campaign, so preferences follow
                // the latest response.
                if(responseBean != null) {
                    LaunchActiveInfo info = responseBean.startHotCampaign;
                    if(info != null && info.isValid() && !info.isExpired()) {
                        AppPreferences.saveLaunchActiveInfo(context, info);
                        // The info is saved before the download starts, so it can be in
                        // preferences before the picture file exists.
                        downloadStartPic(info.startPicUrl);
                    } else {
                        AppPreferences.clearLaunchActiveInfo();
                    }
                } else {
                    AppPreferences.clearLaunchActiveInfo();
                }
            }

            @Override
            protected void onError(AppException exception, int retryCount, int retryConfig) {
                // Runs the base subscriber's error handling first, then drops any stored campaign.
                super.onError(exception, retryCount, retryConfig);
                AppPreferences.clearLaunchActiveInfo();
            }
        });
    }

    /**
     * 启动时要加载的BANNER图
     */
    private void downloadStartPic(final String picUrl) {
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                StoragePaths.getActiveImgPath();
                // A null or empty URL skips the download entirely.
                if (picUrl != null && !"".equals(picUrl)) {
                    String path = StoragePaths.getActiveImgPath() + fileNameFromUrl(picUrl);
                    // Only the file name is recorded; the full path is the active image directory
                    // plus this name. For example, ".../img/start.png" records "start.png".
                    AppPreferences.setActiveImgPath(fileNameFromUrl(picUrl));
                    Bitmap bitmap = ImageLoader.with(MgdmApplication.getAppContext())
                            .load(picUrl).intoBitmap();
                    // If the load returns no bitmap, nothing is written, although the file name
                    // has already been recorded.
                    if (bitmap != null) {
                        ImageLoader.saveImageFileToSdcard(bitmap, picUrl, path);
                    }
                }
            }
        });
    }

    public String fileNameFromUrl(String url) {
        if (!"".equals(url)) {
            int splitIndex = url.lastIndexOf("/");
            if(splitIndex > 0 && splitIndex < url.length()){
                return url.substring(splitIndex+1);
            }
        }
        return "";
    }
}
