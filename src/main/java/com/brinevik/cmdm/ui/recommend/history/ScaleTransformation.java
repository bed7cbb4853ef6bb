/*
 * A Glide transformation that redraws a bitmap into a copy scaled by a fixed factor, reusing a
 * bitmap from Glide's pool when one of that size and config is available. The target size comes
 * from scale alone, not from outWidth or outHeight.
 */
package com.brinevik.cmdm.ui.recommend.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class ScaleTransformation implements Transformation<Bitmap>{
    private float scale;
    private BitmapPool bitmapPool;

    public ScaleTransformation(Context context, float scale) {
        this.scale = scale;
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        // 从资源中获取原始的 Bitmap
        Bitmap bitmap = resource.get();

        // 获取原始 Bitmap 的配置并计算缩放后的尺寸
        Bitmap.Config config = (bitmap.getConfig() != null) ? bitmap.getConfig() : Bitmap.Config.RGB_565;
        // The cast truncates, so a 101x75 bitmap at scale 0.5 gives 50.5 and 37.5, which become a
        // 50x37 target.
        int scaledWidth = (int) (bitmap.getWidth() * scale);
        int scaledHeight = (int) (bitmap.getHeight() * scale);

        // 从 BitmapPool 获取一个可重用的 Bitmap
        Bitmap scaledBitmap = bitmapPool.get(scaledWidth, scaledHeight, config);

        // 如果 BitmapPool 中没有合适的 Bitmap，则创建一个新的
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
        }

        // 使用 Canvas 绘制缩放后的图像
        Canvas canvas = new Canvas(scaledBitmap);
        // Full source and full destination rects make drawBitmap stretch the whole image by scale
        // on both axes.
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect destRect = new Rect(0, 0, scaledWidth, scaledHeight);
        canvas.drawBitmap(bitmap, srcRect, destRect, null);

        // 返回处理后的 Bitmap
        return BitmapResource.obtain(scaledBitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // The id includes scale so that Glide keeps cached results for different factors apart.
        return "ScaleTransformation-" + scale;
    }
}
