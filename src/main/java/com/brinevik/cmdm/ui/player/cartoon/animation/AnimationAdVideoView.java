/*
 * Plays a chain of video ads from an AdInfo and tells a listener when the last one finishes or
 * when the user asks to change screen mode. When a clip completes, playNextAd adds its length to
 * playedAdTime and passes it to handleAdEnd, then pulls the next item from adInfo, starts it and
 * reports it. On a player error the handler is cleared, playback stops and the fail tip shows.
 * Tapping the reload layout replays currentAdDetail from lastPosition and restarts
 * ProgressUpdater. ProgressUpdater polls the player every 500 ms to refresh the countdown and
 * loading spinner. hide() and detachment cancel it.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdInfo;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.ad.AdVideoView;
import com.brinevik.cmdm.ui.player.PlayerReloadLayout;
import com.brinevik.core.log.PrintLog;

/**
 * 视频广告组件
 */
public class AnimationAdVideoView extends LinearLayout {
	private AdVideoView videoView;

	private RelativeLayout adVideoLayout;
	private ImageView backButton;
	private TextView adTimeRemainText;

	private ImageView screenModeImage;
	private TextView screenModeText;

	private AdVideoListener listener;

	/**
	 * Mirrors the last setScreenMode call; the click handlers pass its negation as the requested
	 * mode.
	 */
	private boolean screenMode = false;

	private RelativeLayout loadingLayout;
	private PlayerReloadLayout reloadLayout;
	private Handler handler;
	/**
	 * Last playback position seen by ProgressUpdater, used by the reload click to seek back to
	 * where the failure happened.
	 */
	private int lastPosition;
	/**
	 * The countdown computes (totalAdTime - playedAdTime - position) / 1000 as seconds, so these
	 * are in milliseconds, matching getCurrentPosition.
	 */
	private int totalAdTime;
	private int playedAdTime;
	private AdInfo adInfo;
	private AdDetailInfo currentAdDetail;
	private int loopCount = 0;

	public AnimationAdVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The Handler binds to the constructing thread's Looper, so ProgressUpdater runs on the UI
		// thread and may touch views.
		this.handler = new Handler();

		initViews();
		setListeners();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_ad_video_view, this);

		adVideoLayout = (RelativeLayout) findViewById(R.id.adVideoLayout);
		videoView = (AdVideoView) findViewById(R.id.adVideoView);
		backButton = (ImageView) findViewById(R.id.backButton);
		adTimeRemainText = (TextView) findViewById(R.id.adTimeRemain);
		screenModeImage = (ImageView) findViewById(R.id.screenModeImageView);
		screenModeText = (TextView) findViewById(R.id.screenModeTextView);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		reloadLayout = (PlayerReloadLayout) findViewById(R.id.reloadLayout);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only in full screen, where it asks the listener to leave it (passes false).
				if (screenMode && listener != null) {
					listener.onScreenModeClick(v, !screenMode);
				}
			}
		});

		findViewById(R.id.screenModeLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onScreenModeClick(v, !screenMode);
				}
			}
		});

		findViewById(R.id.tipsLayout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playNextAd();
					}
				});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				PrintLog.e(AnimationAdVideoView.class.getSimpleName(), "onError");

				// Cancels pending ProgressUpdater runs so they cannot re-show the loading spinner
				// over the fail tip.
				handler.removeCallbacksAndMessages(null);
				reloadLayout.showLoadFail();
				loadingLayout.setVisibility(View.GONE);
				videoView.stopPlayback();
				// Returning true marks the error handled, so MediaPlayer does not also call the
				// completion listener and playNextAd does not run.
				return true;
			}
		});
		reloadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadLayout.hideFailTip();
				loadingLayout.setVisibility(View.VISIBLE);
				// With no current ad the path is empty, which leaves nothing playable.
				videoView.setVideoPath(currentAdDetail != null ? currentAdDetail.getAdMaterialUrl() : "");
				videoView.seekTo(lastPosition);
				videoView.start();
				handler.post(new ProgressUpdater());
			}
		});
	}

	/**
	 * Returns true only when a further ad was started; adInfo must be set before a completion
	 * arrives, since it is used without a null check.
	 */
	private boolean playNextAd() {
		AdDetailInfo adDetail = currentAdDetail;
		boolean result = false;

		if (adDetail != null) {
			// Example: playedAdTime 0 and a finished ad of 15000 gives 15000, which the countdown
			// then subtracts.
			playedAdTime = playedAdTime + adDetail.getAdTime();

			handleAdEnd(adDetail, true);
		}

		// Called even after handleAdEnd has hidden the view for the last ad.
		adDetail = adInfo.getNextAdItem();
		if (adDetail != null) {
			currentAdDetail = adDetail;
			videoView.setVideoPath(adDetail.getAdMaterialUrl());
			videoView.start();

			AdReporter.reportShowUrls(adDetail.getAdStartUrlList());
			AdReporter.reportShow(adDetail.getAdInsertUrl(), adDetail.getAdImpressUrlList(),
					adDetail.getAdInsertCode(), adInfo.getAdIndex(), adDetail.getAdId());
			result = true;
		}
		return result;
	}

	/**
	 * Completed and last: notify the listener, report the over URLs, hide. Not completed: just
	 * hide. Completed but not last: nothing, because playNextAd goes on to the next clip.
	 */
	private void handleAdEnd(AdDetailInfo adDetail, boolean isCompletion) {
		if (adInfo.isLastAd(adDetail) && isCompletion) {
			if (listener != null) {
				listener.onAdCompleted(adDetail.getAdId());
			}
			AdReporter.reportClickUrls(adDetail.getAdOverUrlList());
			hide();
		} else if (!isCompletion) {
			hide();
		}
	}

	public void setScreenMode(boolean fullmode) {
		screenMode = fullmode;
		if (fullmode) {
			screenModeImage.setImageResource(R.drawable.cartoon_btn_cancel_full_screen_selector);
			screenModeText.setVisibility(View.VISIBLE);
			screenModeText.setText(R.string.cancel_full_screen);
			backButton.setVisibility(View.VISIBLE);
		} else {
			screenModeImage.setImageResource(R.drawable.cartoon_btn_full_screen_selector);
			screenModeText.setVisibility(View.GONE);
			screenModeText.setText(R.string.full_screen);
			backButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Always cancels the updater; INVISIBLE keeps the view's layout space, unlike GONE.
	 */
	public void hide() {
		handler.removeCallbacksAndMessages(null);
		if (isShowing()) {
			setVisibility(View.INVISIBLE);
		}
	}


	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting updater so it cannot run against a detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void setOnAnimationAdVideoViewListener(AdVideoListener listener) {
		this.listener = listener;
	}

	public interface AdVideoListener {

		public void onScreenModeClick(View sender, boolean isFullMode);

		public void onAdCompleted(String adId);
	}

	private class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			int currentPosition = videoView.getCurrentPosition();
			// Example: total 30000, played 15000, position 4200 gives 10800 / 1000 = 10, shown as
			// "10S". Negative values are floored at 0.
			int duration = Math.max(0, (totalAdTime - playedAdTime - currentPosition) / 1000);
			adTimeRemainText.setText(duration + "S");
			// The spinner stays until playback passes 10 ms and is always hidden while the fail
			// tip shows.
			loadingLayout.setVisibility(currentPosition >= 10 || reloadLayout.isFailTipShowing() ? View.GONE : View.VISIBLE);
			lastPosition = currentPosition;
			// Reposts itself every 500 ms. removeCallbacksAndMessages in onError, hide and
			// onDetachedFromWindow stops it.
			handler.postDelayed(this, 500);
		}
	}
}
