/*
 * Reports an image load as either a drawable or an exception.
 */
package com.brinevik.core.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onSuccess(Drawable drawable);

    void onError(Exception e);
}
