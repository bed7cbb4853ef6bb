package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.liveVideo.LiveVideoDetailItem;
import com.melvenia.android.model.bean.liveVideo.VideoDetailInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 直播/回看详情页面（LiveVideoDetailActivity）的视图：action 10000的结果（LiveVideoDetailItem）给出
 * 名称、时间、简介和视频地址，"播放"用系统的播放器打开视频；返回键以510000关闭页面。
 */
public class LiveVideoDetailView extends SimplePagePresenter {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_CLOSE = 510000;

    private final String contentId;

    public LiveVideoDetailView(Context context, ActionDispatcher dispatcher, String contentId) {
        super(context, dispatcher, ACTION_CLOSE);
        this.contentId = contentId;
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.live_video_title);
    }

    /**
     * 返回键：关闭页面（由关闭action处理）
     */
    public boolean handleBackPressed() {
        close();
        return true;
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_LOAD || showIfFailed(result) || !(result.getData() instanceof LiveVideoDetailItem)) {
            return;
        }
        final VideoDetailInfo info = ((LiveVideoDetailItem) result.getData()).videoDetailInfo;
        clearRows();
        if (info == null) {
            rows.showEmptyIfNoRows();
            return;
        }
        setPageTitle(info.getVideoName());
        rows.addHeader(info.getVideoName());
        rows.addText(info.getVideoTime(), null);
        rows.addText(info.getVideoDesc(), null);
        if (!TextUtils.isEmpty(info.getVideoUrl())) {
            rows.addText(context.getString(R.string.live_video_play), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(info.getVideoUrl()), "video/*");
                    try {
                        context.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        rows.addText(info.getVideoUrl(), null);
                    }
                }
            });
        }
    }

}
