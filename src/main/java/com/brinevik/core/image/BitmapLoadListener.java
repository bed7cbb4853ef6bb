/*
 * Callback base with empty methods, so subclasses override only the load events they need.
 */
package com.brinevik.core.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapLoadListener {
    public void onBitmapLoaded(Bitmap bitmap, int from) {
    }

    public void onBitmapFailed(Drawable errorDrawable) {
    }

    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
