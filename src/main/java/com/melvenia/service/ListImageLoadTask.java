/*
 * Ties one list position to a GroupChildAdapterCallback and reports a Drawable for it when
 * ImageLoader.load finishes. For a missing URL it reports null at once.
 */
package com.melvenia.service;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brinevik.framwork.callback.GroupChildAdapterCallback;

/**
 * 列表某一项的图片下载：下载完成后在主线程以 (位置, 图片) 回调列表的适配器；失败时图片为null
 */
public class ListImageLoadTask {

    private final int position;
    private final GroupChildAdapterCallback callback;

    public ListImageLoadTask(int position, GroupChildAdapterCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    public void loadImage(String url) {
        if (url == null || url.length() == 0) {
            // A null or empty URL is reported synchronously, so the adapter is not left waiting
            // for a result.
            callback.onImageLoaded(position, null);
            return;
        }
        ImageLoader.load(url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The bitmap is wrapped against Resources.getSystem(), so its density comes from
                // the system resources rather than from an app context.
                callback.onImageLoaded(position,
                        bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap));
            }
        });
    }
}
