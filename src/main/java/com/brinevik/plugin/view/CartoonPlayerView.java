/*
 * Drives the cartoon playback page. initData plays a downloaded file when savePath points to an
 * existing file; otherwise it sends 101, and onResult plays the returned address. Player events
 * from CartoonVideoView come back through the CartoonPlayListener methods, which update the state
 * text and the prepared flag. The play button pause, and the page pause, send 109 with the current
 * position, and the detail button sends 108.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.plugin.cartoon.impl.CartoonVideoView;
import com.brinevik.plugin.cartoon.listener.CartoonPlayListener;
import com.brinevik.plugin.model.PlayUrlInfo;
import com.melvenia.android.logic.action.ActionParam;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.io.File;

/**
 * 动画播放页：本地已下载的直接播放，否则以101取播放地址后播放；暂停或离开时以109记下看到的位置，
 * "详情"以108打开作品详情
 */
public class CartoonPlayerView extends BasePresenter implements CartoonPlayListener {

	private static final int ACTION_PLAY_URL = 101;
	private static final int ACTION_OPEN_DETAIL = 108;
	private static final int ACTION_MARK = 109;

	private final Activity activity;
	private final PlayerExtras extras;

	private CartoonVideoView videoView;
	private TextView stateView;
	private Button playButton;
	/**
	 * Set once the player reports onPrepared; until then no position is saved, since the player
	 * has nothing meaningful to report.
	 */
	private boolean prepared = false;

	public CartoonPlayerView(Context context, ActionDispatcher dispatcher, Activity activity, Bundle extras) {
		super(context, dispatcher);
		this.activity = activity;
		this.extras = new PlayerExtras(extras);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cartoon_player_view;
	}

	@Override
	protected void initViews() {
		videoView = (CartoonVideoView) findView(R.id.cartoonPlayerVideo);
		stateView = (TextView) findView(R.id.cartoonPlayerState);
		playButton = (Button) findView(R.id.cartoonPlayerPlay);
		((TextView) findView(R.id.cartoonPlayerTitle)).setText(extras.opusName + " " + extras.contentName);
		// Registering here means player callbacks reach this presenter from the first start on.
		videoView.setOnCartoonPlayListener(this);
	}

	@Override
	protected void initListeners() {
		findView(R.id.cartoonPlayerBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text follows the real player state at tap time, so after onCompletion
				// a tap starts playback again.
				if (videoView.isPlaying()) {
					videoView.pause();
					saveMark();
					playButton.setText("播放");
				} else {
					videoView.start();
					playButton.setText("暂停");
				}
			}
		});
		findView(R.id.cartoonPlayerDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 108 parameters are channel, opus and opus name, not the content id.
				handleAction(ACTION_OPEN_DETAIL, new String[] {extras.channelId, extras.opusId, extras.opusName});
			}
		});
	}

	@Override
	protected void initData() {
		// A stale savePath whose file was deleted falls through to online playback instead of
		// failing.
		if (!TextUtils.isEmpty(extras.savePath) && new File(extras.savePath).exists()) {
			play("file://" + extras.savePath);
		} else {
			stateView.setText("正在获取播放地址…");
			// Parameter order matches PlayerActionHandler 101: channelId, opusId, contentId,
			// quality, with quality already defaulted to "1" by PlayerExtras.
			handleAction(ACTION_PLAY_URL, new ActionParam(new String[] {extras.channelId, extras.opusId, extras.contentId,
					extras.quality}, false));
		}
	}

	/**
	 * The state shows buffering until onPrepared or onBufferingEnd clears it.
	 */
	private void play(String url) {
		stateView.setText("正在缓冲…");
		videoView.setUri(url);
		videoView.start();
	}

	private void saveMark() {
		if (prepared) {
			// The position is sent as milliseconds in decimal text, for example 93500 for 1:33.5.
			handleAction(ACTION_MARK, new String[] {extras.channelId, extras.opusId, extras.contentId,
					String.valueOf(videoView.getCurrentPosition())});
		}
	}

	@Override
	public void onResult(int actionId, ActionResult<?> result) {
		// Results for 108 and 109 also reach here and are ignored; only the play address matters.
		if (actionId != ACTION_PLAY_URL || result == null) {
			return;
		}
		// A successful reply with an empty playUrl is treated the same as a failed one.
		PlayUrlInfo info = result.isOk() ? (PlayUrlInfo) result.getData() : null;
		if (info != null && !TextUtils.isEmpty(info.playUrl)) {
			play(info.playUrl);
		} else {
			// The server message is shown when present; otherwise the built-in failure text is.
			stateView.setText(TextUtils.isEmpty(result.message) ? "播放地址获取失败" : result.message);
		}
	}

	@Override
	public void pause() {
		// The position is read and sent before the player is paused.
		saveMark();
		videoView.pause();
	}

	@Override
	public void release() {
		// Nothing is saved here; a mark is sent only through pause or the pause button.
		videoView.stopPlayback();
	}

	@Override
	public void onPrepared() {
		prepared = true;
		stateView.setText("");
	}

	@Override
	public void onBufferingStart() {
		stateView.setText("正在缓冲…");
	}

	@Override
	public void onBufferingEnd() {
		stateView.setText("");
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public boolean onError(int frameworkErr, int implErr) {
		stateView.setText("播放出错了（" + frameworkErr + "）");
		// Returning true reports the error as handled, so the state text is the only error
		// handling.
		return true;
	}

	@Override
	public void onSeekComplete() {
	}

	@Override
	public void onCompletion() {
		stateView.setText("播放完了");
		// Resets the button, so the next tap goes to the start branch.
		playButton.setText("播放");
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
	}
}
