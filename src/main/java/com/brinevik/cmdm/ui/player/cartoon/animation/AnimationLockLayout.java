/*
 * Screen-lock overlay for the cartoon player. lock() shows the overlay and marks the screen
 * locked, and a tap on the overlay toggles the two unlock buttons. Either button hides the
 * overlay, clears the lock and notifies a LockListener.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.core.utils.ToastUtils;

public class AnimationLockLayout extends LinearLayout {

	private boolean isLocked = false;
	private ImageView lockButtonLeft;
	private ImageView lockButtonRight;
	
	public AnimationLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initListeners();
	}
	
	private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_lock_layout, this);
        
        lockButtonLeft = (ImageView)findViewById(R.id.lockButtonLeft);
        lockButtonRight = (ImageView)findViewById(R.id.lockButtonRight);
    }
	
	private void initListeners() {
		lockButtonLeft.setOnClickListener(unlockClickListener);
		lockButtonRight.setOnClickListener(unlockClickListener);
		// A tap anywhere on the lock area toggles both unlock buttons together; if either one is
		// visible, both are hidden.
		findViewById(R.id.lockLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (areLockButtonsVisible()) {
					hideLockButtons();
				} else {
					showLockButtons();
				}
			}
		});
	}
	
	public boolean isLocked() {
		return isLocked;
	}
	
	/**
	 * Locking leaves the unlock buttons alone, so they keep whatever visibility the last tap gave
	 * them.
	 */
	public void lock() {
		isLocked = true;
		showLayout();
		ToastUtils.showShort(R.string.cartoon_lock_screen_message);
	}
	
	private void showLayout() {
		if (!isLayoutVisible()) {
			setVisibility(View.VISIBLE);
		}
	}
	
	private void hideLayout() {
		if (isLayoutVisible()) {
			setVisibility(View.GONE);
		}
	}
	
	private boolean isLayoutVisible() {
		return getVisibility() == View.VISIBLE;
	}
	
	private void showLockButtons() {
		lockButtonLeft.setVisibility(View.VISIBLE);
		lockButtonRight.setVisibility(View.VISIBLE);
	}
	
	private void hideLockButtons() {
		lockButtonLeft.setVisibility(View.GONE);
		lockButtonRight.setVisibility(View.GONE);
	}
	
	private boolean areLockButtonsVisible() {
		return lockButtonLeft.getVisibility() == View.VISIBLE || lockButtonRight.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Shared by both unlock buttons. It hides the overlay and clears the flag before the toast and
	 * the listener call, so onUnlock already sees isLocked() return false.
	 */
	private OnClickListener unlockClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			hideLayout();
			isLocked = false;
			ToastUtils.showShort(R.string.cartoon_unlock_screen_message);
			if (listener != null) {
				listener.onUnlock();
			}
		}
	};
	
	public interface LockListener {
		public void onUnlock();
	}
	private LockListener listener;
	public void setOnAnimationLockLayoutListener(LockListener listener) {
		this.listener = listener;
	}
}
