/*
 * A single callback that ImageLoader invokes on the main thread after each load attempt.
 */
package com.lansaNia.qbook.loader;

import java.io.File;

/**
 * 图片加载完成：file 为缓存到本地的图片文件，失败时为null
 */
public interface ImageLoadListener {

	void onImageLoaded(File file);
}
