package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.melvenia.app.iface.IScrollFinished;

public class ScrollingStopHorizontalScrollView extends HorizontalScrollView{
	
	IScrollFinished scrollFinishedListener;
	HorizontalScrollView selfView = this;
	boolean scrolling = false;

	public ScrollingStopHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollingStopHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setIScrollFinished(IScrollFinished scrollFinishedListener){
		this.scrollFinishedListener = scrollFinishedListener;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// This runs on every scroll frame. startScrollCheck starts a checker thread only while
		// none is running, so repeated frames do not start more threads.
		startScrollCheck();
	}

	// Polls the scroll position until it stops changing, then reports the end of scrolling.
	class ScrollStopChecker extends Thread {
		int lastScrollX;
		int lastScrollY;

		public ScrollStopChecker(int oX, int oY) {
			lastScrollX = oX;
			lastScrollY = oY;
		}

		@Override
		public void run() {
			try {
				// The first sample is taken 400 ms after the checker was built, so the starting
				// position is compared with where the view has moved since.
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while(scrolling){
				int scrollX = selfView.getScrollX();
				int scrollY = selfView.getScrollY();
				
				// The view counts as stopped when two reads 400 ms apart match. The listener is then
				// called on the UI thread, and clearing the flag ends the loop and lets the next
				// computeScroll start a new checker.
				if ( scrollX == lastScrollX && scrollY == lastScrollY) {
					selfView.post(new Runnable() {
						@Override
						public void run() {
							notifyScrollFinished();
						}
					});
					scrolling = false;
				} else {
					lastScrollX = scrollX;
					lastScrollY = scrollY;
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void notifyScrollFinished(){
		if(scrollFinishedListener!=null){
			scrollFinishedListener.scrollFinished(this);
		}
	}

	private void startScrollCheck() {
		if (!scrolling) {
			scrolling = true;
			ScrollStopChecker checker = new ScrollStopChecker(getScrollX(), getScrollY());
			checker.start();
		}

	}
}
