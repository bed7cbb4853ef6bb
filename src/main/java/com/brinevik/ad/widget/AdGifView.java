/*
 * Image view that counts down a play duration in milliseconds, one second per Handler tick, and
 * reports start, stop and finish to a listener. setPlayDuration must come before start. With 3000
 * the view ticks at 0, 1 and 2 seconds, each tick taking off 1000, and calls onFinish at about 3
 * seconds. With zero or less nothing is posted, and onFinish never fires.
 */
package com.brinevik.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.image.NetworkImageView;

public class AdGifView extends NetworkImageView
{
	private int playDuration = 0;
	/**
	 * Built without a Looper, so it binds to the thread that creates the view. Ticks and onFinish
	 * run on that thread.
	 */
	private Handler handler = new Handler();
	private GifTimeTickTask tickTask;
	private GifViewPlayListener playListener;
	private String logTag = "AdImageView";

	public AdGifView(Context context)
	{
		super(context);
	}

	public AdGifView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AdGifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setPlayDuration(int duration)
	{
		this.playDuration = duration;
	}

	public void start()
	{
		startTimeTick();
		if (playListener != null)
		{
			playListener.onStart();
		}
	}

	public void stop()
	{
		stopTimeTick();
		if (playListener != null)
		{
			playListener.onStop();
		}
	}

	public void setGifViewPlayListener(GifViewPlayListener listener)
	{
		playListener = listener;
	}

	private class GifTimeTickTask implements Runnable
	{
		@Override
		public void run()
		{
			// tickTask is not cleared here, so after finishing, a new start posts nothing until
			// stop() clears it. The used-up duration is not restored either.
			if (playDuration <= 0)
			{
				if (playListener != null)
				{
					playListener.onFinish();
				}
			}
			else
			{
				playDuration -= 1 * 1000;
				// stopTimeTick nulls tickTask, so a tick that is already running does not post
				// again.
				if (tickTask != null)
				{
					handler.postDelayed(tickTask, 1 * 1000);
				}
			}
		}
	}

	private void startTimeTick()
	{
		// Guards against stacking tasks on repeated start calls, though onStart still fires each
		// time.
		if (tickTask == null)
		{
			Logger.log(logTag, "startTimeTick");
			if (playDuration <= 0)
			{
				stopTimeTick();
			}
			else
			{
				tickTask = new GifTimeTickTask();
				handler.post(tickTask);
			}
		}
	}

	private void stopTimeTick()
	{
		if (tickTask != null)
		{
			Logger.log(logTag, "stopTimeTick");
			handler.removeCallbacks(tickTask);
			// This handler is private to the view, so clearing all of its queue removes only this
			// view's ticks.
			handler.removeCallbacksAndMessages(null);
			tickTask = null;
		}
	}

	public interface GifViewPlayListener
	{
		public void onStart();

		public void onStop();

		public void onFinish();
	}

}
