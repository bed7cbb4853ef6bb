/*
 * A full-screen loading overlay holding a progress bar and a percent label. showLoading brings it
 * to the front and resets it to 0%, and hideLoading removes it from layout. Both check the current
 * visibility, so repeated calls have no effect.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;

public class ComicLoadingLayout extends LinearLayout {

    private boolean loading;

    private ProgressBar progressBar;
    private TextView percentText;

    private Handler mainHandler;

    public ComicLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        initHandler();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_comic_loading, this);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        percentText = (TextView) findViewById(R.id.loadingPercentTextView);
    }

    private void initHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void hideLoading() {
        if (isShowing()) {
            loading = false;
            setVisibility(GONE);
        }
    }

    public void showLoading() {
        if (!isShowing()) {
            loading = true;
            setVisibility(VISIBLE);
            bringToFront();
            // The reset to 0% happens only on the hidden-to-visible transition, so calling
            // showLoading while it is visible keeps the current progress.
            percentText.setText("0%");
            progressBar.setProgress(0);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
