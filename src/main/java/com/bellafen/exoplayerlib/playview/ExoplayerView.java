/*
 * Shows video on a SurfaceView inside an aspect-ratio frame, with a subtitle layer on top, all
 * inflated from one layout. getSurfaceView exposes the surface for rendering, setVideoSize
 * reshapes the frame, and setCues fills the subtitle layer, which starts hidden.
 */
package com.bellafen.exoplayerlib.playview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.bellafen.exoplayerlib.R;

import java.util.List;

public class ExoplayerView extends FrameLayout {

    private AspectRatioFrameLayout aspectRatioLayout;//比例帧布局，可随比例变化放大或者缩小
    private SurfaceView surfaceView;//着色视图，用于视频渲染和显示
    private SubtitleLayout subtitleLayout;//字幕显示布局

    public ExoplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.exolib_view_exoplayer, this);
        aspectRatioLayout = (AspectRatioFrameLayout) findViewById(R.id.aspectRatioFrameLayout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // 初始化字幕布局，默认隐藏
        subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitleLayout);
        setShowSubtitleLayout(false);
    }

    public void setShowSubtitleLayout(boolean isShow) {
        subtitleLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setVideoSize(int width, int height, float pixelWidthHeightRatio) {
        // Example: 1920x1080 with pixel ratio 1 gives about 1.78; a height of 0 falls back to 1
        // instead of dividing by zero.
        aspectRatioLayout.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    public void setCues(List<Cue> cues) {
        // Cues are not stored while the layer is hidden, so showing it later displays nothing
        // until the next cues arrive.
        if (subtitleLayout.getVisibility() == VISIBLE) {
            subtitleLayout.setCues(cues);
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @TargetApi(19)
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }
}
