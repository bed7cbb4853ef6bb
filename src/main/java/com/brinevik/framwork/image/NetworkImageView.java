/*
 * Loads an image from a string URI into this ratio-sized image view with Picasso, resizing it to
 * fit the view. Placeholder and error drawables come from XML attributes (or the placeholder
 * setter) and are applied only when their id is nonzero. Memory caching can be turned off per
 * view, and an optional listener is told when a load starts and whether it succeeded or failed.
 * setImageURI reads these fields at call time, so set them before calling it.
 */
package com.brinevik.framwork.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brinevik.android.R;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.widget.RatioImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

/**
 * 网络图片显示控件，使用Picasso加载网络图片，缓存，事件处理
 *
 */
public class NetworkImageView extends RatioImageView {
  /**
   * When false, setImageURI adds MemoryPolicy.NO_STORE so Picasso does not keep the loaded bitmap
   * in its memory cache.
   */
  boolean cacheInMemory = true;
  /**
   * A resource id of 0 means no drawable is applied; the same holds for errorResId.
   */
  int placeholderResId;
  int errorResId;
  ImageLoadingListener imageLoadingListener;

  public NetworkImageView(Context context) {
    super(context);
  }

  public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView, defStyleAttr, 0);
    // The first and second entries of the styleable array give the placeholder and error
    // drawables, with 0 meaning none.
    placeholderResId = a.getResourceId(0, 0);
    errorResId = a.getResourceId(1, 0);
    a.recycle();
  }

  public NetworkImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setImageURI(String uri) {
    // Empty strings are turned into null so that null and empty input reach Picasso the same way.
    if (ResourceUtil.isEmpty(uri)) {
      uri = null;
    }
    // fit() makes Picasso wait until the view is measured and then resize the image to the view's
    // size.
    RequestCreator creator = Picasso.with(getContext()).load(uri).fit();
    if (placeholderResId != 0) {
      creator.placeholder(placeholderResId);
    }
    if (errorResId != 0) {
      creator.error(errorResId);
    }
    if (!cacheInMemory) creator.memoryPolicy(MemoryPolicy.NO_STORE);
    if (imageLoadingListener != null) {
      // Called synchronously, before the request is submitted.
      imageLoadingListener.onLoadingStarted(uri, this);
      // Captured so the callback reports the URL of this particular request.
      final String currentUrl = uri;
      creator.into(this, new Callback() {
        @Override
        public void onSuccess() {
          imageLoadingListener.onLoadingComplete(currentUrl, NetworkImageView.this);
        }

        @Override
        public void onError() {
          imageLoadingListener.onLoadingFailed(currentUrl, NetworkImageView.this);
        }
      });
    } else {
      creator.into(this);
    }
  }

  /**
   * Returns this for chaining; the new placeholder is used only from the next setImageURI call.
   */
  public NetworkImageView setPlaceholderResId(int placeholderResId) {
    this.placeholderResId = placeholderResId;
    return this;
  }

  public void setImageLoadingListener(ImageLoadingListener imageLoadingListener) {
    this.imageLoadingListener = imageLoadingListener;
  }

  public void setCacheInMemory(boolean cacheInMemory) {
    this.cacheInMemory = cacheInMemory;
  }
}
