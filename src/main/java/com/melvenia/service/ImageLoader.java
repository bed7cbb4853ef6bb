/*
 * Loads images from URLs into ImageViews using a shared pool of three background threads, a
 * main-thread Handler and a process-wide LruCache keyed by URL. loadImage tags the view with the
 * URL and serves cache hits at once. Otherwise it shows the placeholder and calls load. The
 * main-thread callback from load sets the bitmap only if the view's tag still matches, so a
 * recycled view does not get a stale image. ListImageLoadTask also calls load directly.
 */
package com.melvenia.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.brinevik.framwork.http.HttpClientUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先显示默认图，后台下载并解码，回到主线程时若该控件仍要显示这个地址就换上图片。
 * 解码后的图片按地址缓存在内存里。
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The cache budget is in bytes, 8 MiB in all, and each entry is weighed by sizeOf rather than
     * counted.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Row bytes times height gives the bitmap's pixel memory; for example, a 100x100
            // ARGB_8888 image weighs 400 * 100 = 40000 bytes.
            return value.getRowBytes() * value.getHeight();
        }
    };

    /**
     * 把 url 的图片显示到 imageView，下载前和失败时显示 defaultDrawable（为null时不改）
     */
    public void loadImage(final String url, final ImageView imageView, Drawable defaultDrawable) {
        if (imageView == null) {
            return;
        }
        // The tag is set before any early return, so a callback from an earlier request for this
        // view is ignored.
        imageView.setTag(url);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultDrawable != null) {
            imageView.setImageDrawable(defaultDrawable);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        load(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The tag check drops results for a view that was rebound to another URL in the
                // meantime. A null bitmap leaves the placeholder in place.
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** 下载结果（主线程），失败时为null */
    interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * 后台下载并解码 url 的图片（有缓存时直接用），在主线程回调
     */
    static void load(final String url, final Callback callback) {
        // This second lookup covers callers such as ListImageLoadTask that skip loadImage's cache
        // check. A hit is delivered synchronously on the caller's thread.
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                byte[] data = new HttpClientUtil(true).doGetRaw(url);
                if (data != null && data.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap != null) {
                    // Only decoded bitmaps are cached, so a failed download is tried again on the
                    // next request.
                    CACHE.put(url, bitmap);
                }
                final Bitmap loaded = bitmap;
                // Results from the pool reach the callback on the main thread, including a null
                // result.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(loaded);
                    }
                });
            }
        });
    }
}
