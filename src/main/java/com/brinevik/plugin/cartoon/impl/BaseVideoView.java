/*
 * Base for SurfaceView video surfaces. It stores the video's pixel size and a full-screen flag,
 * and hands layout to VideoSizeHelper.applyLayout only while both dimensions are positive.
 * onMeasure sizes the view from those dimensions, and a change into landscape reapplies the stored
 * full-screen mode. setFullScreen and updateLayout let callers change the flag and the size.
 */
package com.brinevik.plugin.cartoon.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.brinevik.framwork.util.Logger;
import com.brinevik.plugin.cartoon.VideoDisplay;
import com.brinevik.plugin.cartoon.VideoSizeHelper;

public abstract class BaseVideoView extends SurfaceView implements VideoDisplay {
    private String tag = "BaseVideoView";
    /**
     * The video width and height are package-private and are 0 until set, and every layout call is
     * skipped while either is 0.
     */
    int videoWidth;
    int videoHeight;
    boolean fullScreen = true;
    /**
     * Starts at landscape, so a first change to portrait is only recorded, and a later return to
     * landscape reapplies the layout.
     */
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses videoWidth only under an UNSPECIFIED spec, while AT_MOST and EXACTLY
        // return the spec size. For example, an exact width of 1080 is kept whatever the video
        // width is.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.debug(tag, "onConfigurationChanged..=..width." + videoWidth + ".mVideoHeight." + videoHeight);
        // Acts only when the orientation really changed. Landscape reapplies the current
        // full-screen flag, and portrait just updates the stored value.
        if (orientation != config.orientation) {
            Logger.debug(tag, "onConfigurationChanged, orientation=" + config.orientation);
            orientation = config.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setFullScreen(fullScreen);
            }
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        Logger.verbose(tag, "mVideoWidth=" + videoWidth + "mVideoHeight=" + videoHeight);
        // The flag is stored even when no size is known yet, so a later landscape change or
        // updateLayout uses it.
        this.fullScreen = fullScreen;
        if (videoWidth > 0 && videoHeight > 0) {
            VideoSizeHelper.applyLayout(getContext(), videoWidth, videoHeight, fullScreen, this);
        }
    }

    @Override
    public void updateLayout(boolean isFullScreen, int vWidth, int vHeight) {
        this.fullScreen = isFullScreen;
        // With 640x360 stored, updateLayout(true, 1280, 720) switches to 1280x720, and
        // updateLayout(true, 0, 0) keeps 640x360 and reapplies the layout. While the stored width
        // is 0, the call only records the flag, so a first size cannot be set here.
        if (videoWidth > 0 && videoHeight > 0) {
            // a new size is taken only when a positive width is given
            if (vWidth > 0) {
                videoWidth = vWidth;
                videoHeight = vHeight;
            }
            VideoSizeHelper.applyLayout(getContext(), videoWidth, videoHeight, isFullScreen, this);
        }
    }

}
