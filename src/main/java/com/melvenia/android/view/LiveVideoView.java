package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.liveVideo.LiveVideoMainItem;
import com.melvenia.android.model.bean.liveVideo.LivePreviewInfo;
import com.melvenia.android.model.bean.liveVideo.LivingInfo;
import com.melvenia.android.model.bean.liveVideo.ReviewsInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

import java.util.List;

/**
 * 视频直播页面（LiveVideoActivity）的视图：action 10000的结果（LiveVideoMainItem）分为直播中、
 * 预告、回看三组；点击直播或回看以action 10041发出内容id（打开详情），返回键以510000关闭页面。
 */
public class LiveVideoView extends SimplePagePresenter {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_OPEN_DETAIL = 10041;
    public static final int ACTION_CLOSE = 510000;

    public LiveVideoView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, ACTION_CLOSE);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.live_video_title);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_LOAD || showIfFailed(result) || !(result.getData() instanceof LiveVideoMainItem)) {
            return;
        }
        LiveVideoMainItem item = (LiveVideoMainItem) result.getData();
        clearRows();
        if (item.livingItem != null) {
            rows.addHeader(item.livingItem.live_text);
            addLiving(item.livingItem.livingInfoList);
        }
        if (item.livePreviewItem != null) {
            rows.addHeader(item.livePreviewItem.live_text);
            if (item.livePreviewItem.previewInfoList != null) {
                for (LivePreviewInfo info : item.livePreviewItem.previewInfoList) {
                    rows.addText(info.livePreTime + "  " + info.livePreName, null);
                }
            }
        }
        if (item.reviewsItem != null) {
            rows.addHeader(item.reviewsItem.live_text);
            addReviews(item.reviewsItem.reviewInfoList);
        }
        if (item.palybackItem != null) {
            rows.addHeader(item.palybackItem.live_text);
            addReviews(item.palybackItem.playBackInfoList);
        }
        rows.showEmptyIfNoRows();
    }

    private void addLiving(List<LivingInfo> list) {
        if (list == null) {
            return;
        }
        for (final LivingInfo info : list) {
            rows.addText(info.liveTime + "  " + info.liveName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_OPEN_DETAIL, info.liveId);
                }
            });
        }
    }

    private void addReviews(List<ReviewsInfo> list) {
        if (list == null) {
            return;
        }
        for (final ReviewsInfo info : list) {
            rows.addText(info.reviewTime + "  " + info.reviewName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_OPEN_DETAIL, info.reviewId);
                }
            });
        }
    }
}
