/*
 * Bottom control bar of the player. Each button click goes to a BottomMenuListener, and the play,
 * pause and replay images swap so that one shows at a time. The seek-bar row is inflated on its
 * own and moved between the full-screen and normal containers by setScreenMode. The danmu on/off
 * flag is read and flipped in AppPreferences here. wimoStatus is stored and, in full screen, hides
 * the danmu and lock controls. setEndingState switches to the replay button and disables the
 * secondary controls.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.anim.AnimationHelper;
import com.brinevik.core.utils.DateUtils;

/**
 * 视频播放底部按钮组件
 *
 */
public class AnimationBottomMenu extends LinearLayout {
	private ImageView playImage;
	private ImageView pauseImage;
	private ImageView replayImage;

	private ImageView nextImage;


	private Button screenModeButton;
	private Button lockModeButton;
	private Button danmuModeButton;
	private Button categoryButton;
	private TextView danmuInputText;

	//全屏时组件
	private LinearLayout fullContentLayout;
	//非全屏时组件
	private LinearLayout unFullContentLayout;

	//进度条视图
	private RelativeLayout progressBarLayout;
	private TextView currentTimeText;
	private SeekBar seekBar;
	private TextView totalTimeText;

	private BottomMenuListener listener;

	/**
	 * Current mode. The screen-mode button asks the listener for its negation; only setScreenMode
	 * changes it.
	 */
	private boolean screenMode;

	/**
	 * Remembered so that entering full screen can re-apply it after the full-screen branch has
	 * made the danmu and lock controls visible.
	 */
	private boolean wimoStatus;

	public AnimationBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Control visibility comes from the layout until setScreenMode is first called.
		this.screenMode = false;

		initViews();
		setListeners();
	}

	/**
	 * A playing state shows the pause button and a paused state shows play.
	 */
	public void setPlay(boolean isPlay) {
		if (isPlay) {
			showPause();
		} else {
			showPlay();
		}
	}
	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_bottom_menu, this);

		fullContentLayout = (LinearLayout) findViewById(R.id.fullContentView);
		unFullContentLayout = (LinearLayout) findViewById(R.id.unFullContentView);

		playImage = (ImageView) findViewById(R.id.playImageView);
		pauseImage = (ImageView) findViewById(R.id.pauseImageView);
		replayImage = (ImageView) findViewById(R.id.replayImageView);


		nextImage = (ImageView) findViewById(R.id.nextImageView);

		screenModeButton = (Button) findViewById(R.id.screenModeButton);
		lockModeButton = (Button) findViewById(R.id.lockModeButton);
		danmuModeButton = (Button) findViewById(R.id.danmuModeButton);
		categoryButton = (Button) findViewById(R.id.categoryButton);

		danmuInputText = (TextView) findViewById(R.id.danmuInputButton);

		initProgressBar();
	}

	/**
	 * 初始化进度条组件
	 */
	private void initProgressBar() {
		// Inflated with no parent, so the row is not on screen until setScreenMode adds it to one
		// of the two containers.
		progressBarLayout = (RelativeLayout) View.inflate(getContext(), R.layout.activity_animation_bottom_progressbar_layout, null);
		currentTimeText = (TextView) progressBarLayout.findViewById(R.id.currentTimeTextView);
		seekBar = (SeekBar) progressBarLayout.findViewById(R.id.seekBar);
		totalTimeText = (TextView) progressBarLayout.findViewById(R.id.totalTimeTextView);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onSeekStop(seekBar);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onSeekStart(seekBar);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {
				// Ignores programmatic setProgress calls; updateProgressInfo sets the time label
				// itself.
				if (!fromUser) {
					return;
				}

				setCurrentTime(progress);
			}
		});

		playImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is swapped before the listener is told, whatever the listener then
				// does.
				showPause();

				if (listener != null) {
					listener.onPlayClick(v);
				}
			}
		});

		pauseImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPlay();

				if (listener != null) {
					listener.onPauseClick(v);
				}
			}
		});

		replayImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPause();

				if (listener != null) {
					listener.onReplayClick(v);
				}
			}
		});

		nextImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPause();

				if (listener != null) {
					listener.onNextClick(v);
				}
			}
		});

		screenModeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onScreenModeClick(v, !screenMode);
				}
			}
		});

		lockModeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLockClick(v);
				}
			}
		});

		danmuModeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: stored true leads to the closed image, a saved false and false passed
				// to the listener.
				boolean isOpen = AppPreferences.isCartoonOpenDanmu();
				// 更改弹幕开关显示
				setDanmuModeImg(!isOpen);
				// 保存弹幕开关显示状态
				AppPreferences.setCartoonOpenDanmu(!isOpen);

				if (listener != null) {
					listener.onDanmuClick(v, !isOpen);
				}
			}
		});

		danmuInputText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDanmuInputClick(v);
				}
			}
		});

		categoryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCategoryClick(v);
				}
			}
		});
	}

	public void showPlay() {
		playImage.setVisibility(View.VISIBLE);
		pauseImage.setVisibility(View.GONE);
		replayImage.setVisibility(View.GONE);
	}

	public void showPause() {
		playImage.setVisibility(View.GONE);
		pauseImage.setVisibility(View.VISIBLE);
		replayImage.setVisibility(View.GONE);
	}

	private void showReplay() {
		playImage.setVisibility(View.GONE);
		pauseImage.setVisibility(View.GONE);
		replayImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换竖屏／横屏
	 *
	 */
	public void setScreenMode(boolean isFullMode) {
		screenMode = isFullMode;
		if (isFullMode) {
			nextImage.setVisibility(View.VISIBLE);
			danmuModeButton.setVisibility(View.VISIBLE);
			lockModeButton.setVisibility(View.VISIBLE);
			danmuInputText.setVisibility(View.VISIBLE);
			categoryButton.setVisibility(View.VISIBLE);
			screenModeButton.setText(R.string.cancel_full_screen);
			screenModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cartoon_btn_cancel_full_screen_selector, 0, 0);

			// Clears all children of the row's current parent so the addView below does not throw
			// IllegalStateException for a view that already has a parent.
			if (progressBarLayout.getParent() != null) {
				((ViewGroup) progressBarLayout.getParent()).removeAllViews();
			}

			fullContentLayout.setVisibility(View.VISIBLE);
			fullContentLayout.addView(progressBarLayout);

			unFullContentLayout.setVisibility(View.GONE);

			// Must come after the visibility calls above, which it overrides for the lock and
			// danmu controls when wimoStatus is true.
			setDanmuControlsVisible(wimoStatus);
		} else {
			nextImage.setVisibility(View.GONE);
			danmuModeButton.setVisibility(View.GONE);
			lockModeButton.setVisibility(View.GONE);
			danmuInputText.setVisibility(View.GONE);
			categoryButton.setVisibility(View.GONE);
			// In normal mode the button has no label and its icon sits on the left instead of on
			// top.
			screenModeButton.setText("");
			screenModeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cartoon_btn_full_screen_selector, 0, 0, 0);

			if (progressBarLayout.getParent() != null) {
				((ViewGroup) progressBarLayout.getParent()).removeAllViews();
			}

			unFullContentLayout.setVisibility(View.VISIBLE);
			unFullContentLayout.addView(progressBarLayout);

			fullContentLayout.setVisibility(View.GONE);
		}
	}

	public void setWimoStatus(boolean isWimo) {
		wimoStatus = isWimo;

		// Applied immediately in full screen; setScreenMode re-applies the stored value on entering full screen.
		if (screenMode) {
			setDanmuControlsVisible(isWimo);
		}
	}

	/**
	 * True hides the danmu input, danmu toggle and lock button; false shows them.
	 */
	private void setDanmuControlsVisible(boolean isWimo) {
		if (isWimo) {
			danmuInputText.setVisibility(View.GONE);
			danmuModeButton.setVisibility(View.GONE);
			lockModeButton.setVisibility(View.GONE);
		} else {
			danmuInputText.setVisibility(View.VISIBLE);
			danmuModeButton.setVisibility(View.VISIBLE);
			lockModeButton.setVisibility(View.VISIBLE);
		}
	}

	public void updateProgressInfo(int duration, int position) {
		// Max is set before progress because SeekBar clamps progress to the current max.
		seekBar.setMax(duration);
		setProgress(position);
		setCurrentTime(position);
		totalTimeText.setText(DateUtils.formatTime((duration)));

		// Refreshes the danmu image from the saved flag on every progress update.
		setDanmuModeImg(AppPreferences.isCartoonOpenDanmu());
	}

	/**
	 * 更改弹幕开关显示
	 *
	 * @param openDanmu 弹幕是否打开
	 */
	public void setDanmuModeImg(boolean openDanmu) {
		if (openDanmu) {
			danmuModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cartoon_btn_danmu_open_selector, 0, 0);
			danmuModeButton.setText(R.string.danmu_open);
		} else {
			danmuModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cartoon_btn_danmu_close_selector, 0, 0);
			danmuModeButton.setText(R.string.danmu_close);
		}
	}

	public void setProgress(int progress) {
		if (seekBar != null) {
			seekBar.setProgress(progress);
		}
	}

	public int getProgress() {
		return seekBar != null ? seekBar.getProgress() : 0;
	}

	public void setCurrentTime(int currentTime) {
		currentTimeText.setText(DateUtils.formatTime((currentTime)));
	}

	/**
	 * Runs the animation only when the view is not already visible, so repeated calls do not
	 * restart it; hideMenu does the same in the other direction.
	 */
	public void showMenu() {
		if (!isShowing()) {
			AnimationHelper.startAnimation(getContext(), this, 19);
		}
	}

	public void hideMenu() {
		if (isShowing()) {
			AnimationHelper.startAnimation(getContext(), this, 20);
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * False re-enables the controls but does not replace the replay button; call setPlay or
	 * showPause to do that. The screen-mode button and seek bar are left as they are.
	 */
	public void setEndingState(boolean isEnded) {
		if (isEnded) {
			showReplay();
			nextImage.setEnabled(false);
			danmuInputText.setEnabled(false);
			danmuModeButton.setEnabled(false);
			lockModeButton.setEnabled(false);
			categoryButton.setEnabled(false);
		} else {
			nextImage.setEnabled(true);
			danmuInputText.setEnabled(true);
			danmuModeButton.setEnabled(true);
			lockModeButton.setEnabled(true);
			categoryButton.setEnabled(true);
		}
	}

	public void setOnAnimationBottomMenuListener(BottomMenuListener listener) {
		this.listener = listener;
	}

	public interface BottomMenuListener {
		public void onPlayClick(View sender);

		public void onPauseClick(View sender);

		public void onReplayClick(View sender);

		public void onNextClick(View sender);

		public void onScreenModeClick(View sender, boolean isFullMode);

		public void onDanmuClick(View sender, boolean openDanmu);

		public void onLockClick(View sender);

		public void onDanmuInputClick(View sender);

		public void onCategoryClick(View sender);

		public void onSeekStop(SeekBar seekBar);

		public void onSeekStart(SeekBar seekBar);
	}
}
