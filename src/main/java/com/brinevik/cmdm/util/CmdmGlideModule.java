/*
 * Configures Glide when it starts. It sets a 64 MiB disk cache under the visit-image storage path,
 * RGB_565 decoding, and a memory cache sized by Glide's calculator for the device. No extra
 * components are registered.
 */
package com.brinevik.cmdm.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CmdmGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // 设定内存和硬盘的缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(
                StoragePaths.getVisitImagePath(), 64 * 1024 * 1024));

        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888. This halves bitmap
        // memory but drops transparency.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // The size comes from the device's screen and memory class, so it differs between devices.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
