/*
 * Loading overlay for the cartoon player, with a back button and a full-screen toggle whose clicks
 * go to a LoadingListener. A click never changes the overlay's own mode: it reports the requested
 * mode, and the caller must call setScreenMode, which updates isFullScreen, the icon, the label
 * and the back button.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

public class AnimationLoadingLayout extends LinearLayout {
	
	private ImageView screenModeImageView;
	private TextView  screenModeTextView;
	private ImageView backButton;
	private boolean isFullScreen = false;

	public AnimationLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
		initListeners();
	}
	
	private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_loading_layout, this);
        screenModeImageView = (ImageView)findViewById(R.id.screenModeImageView);
        screenModeTextView = (TextView)findViewById(R.id.screenModeTextView);
        backButton = (ImageView)findViewById(R.id.backButton);
    }
	
	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// In windowed mode the back button means back. In full screen it asks to leave
				// full screen, passing false as the requested mode.
				if (!isFullScreen) {
					if (listener != null) {
						listener.onBackClick(view);
					}
				} else {
					if (listener != null) {
						listener.onScreenModeClick(view, !isFullScreen);
					}
				}
			}
		});
		findViewById(R.id.screenModeLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the opposite of the current mode, so a windowed overlay asks for true.
				if (listener != null) {
					listener.onScreenModeClick(view, !isFullScreen);
				}
			}
		});
	}
	
	/**
	 * Keeps isFullScreen in step with what is shown. The back button and the label are visible
	 * only in full screen.
	 */
	public void setScreenMode(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		if (isFullScreen) {
			screenModeImageView.setImageResource(R.drawable.cartoon_btn_cancel_full_screen_selector);
			screenModeTextView.setVisibility(View.VISIBLE);
			screenModeTextView.setText(R.string.cancel_full_screen);
			backButton.setVisibility(View.VISIBLE);
		} else {
			screenModeImageView.setImageResource(R.drawable.cartoon_btn_full_screen_selector);
			screenModeTextView.setVisibility(View.GONE);
			screenModeTextView.setText(R.string.full_screen);
			backButton.setVisibility(View.GONE);
		}
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	public void show() {
		// bringToFront runs before the overlay is made visible, so it draws above its sibling
		// views in the parent.
		bringToFront();
		setVisibility(View.VISIBLE);
	}
	
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 监听器
	 */
	public interface LoadingListener {
		public void onBackClick(View view);
		public void onScreenModeClick(View view, boolean isFullScreen);
	}
	private LoadingListener listener;
	public void setOnAnimationLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}
	
}
