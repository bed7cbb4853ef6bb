/*
 * Reports a finished download as a file, or a failure along with a placeholder drawable.
 */
package com.brinevik.core.image;

import android.graphics.drawable.Drawable;

import java.io.File;

public interface ImageDownloadListener {
    void onDownloaded(File file);

    void onDownloadFailed(Exception e, Drawable placeHolderDrawable);
}
