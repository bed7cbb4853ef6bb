/*
 * Layout that shows a filling progress bar while PhotoLoadThread, which is given this view and the
 * uid, fetches a user's photo on a separate thread.
 */
package com.weibo.renren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProfilePhotoView extends LinearLayout {
  Handler handler;
  Bitmap photo;
  private ProgressBar progressBar;

  public ProfilePhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    handler = new Handler();
    progressBar = new ProgressBar(getContext());
    progressBar.setLayoutParams(new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    progressBar.setVisibility(VISIBLE);
    progressBar.setPadding(5, 5, 5, 5);
    addView(progressBar);
  }

  public final void loadPhoto(long userId) {
    // Each call starts a new thread, so repeated calls run loads in parallel.
    PhotoLoadThread thread = new PhotoLoadThread(this, userId);
    thread.start();
  }
}
