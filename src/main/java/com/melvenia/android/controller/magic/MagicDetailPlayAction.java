/*
 * Previews a work by opening the image address given as parameter in any app that views images; a
 * null or empty address does nothing.
 */
package com.melvenia.android.controller.magic;

import android.content.Intent;
import android.net.Uri;

import com.melvenia.android.view.MagicDetailView;
import com.brinevik.framwork.AbsAction;

/**
 * 预览（参数为作品第一张图片的地址）：用系统的查看器打开图片
 */
public class MagicDetailPlayAction extends AbsAction<String, Object> {

    private final MagicDetailActivity activity;

    public MagicDetailPlayAction(MagicDetailActivity activity) {
        super(MagicDetailView.ACTION_PLAY);
        this.activity = activity;
    }

    @Override
    public void action(String params) {
        if (params == null || params.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(params), "image/*");
        // resolveActivity is null when no installed app handles image viewing for this URI, and
        // the check avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
