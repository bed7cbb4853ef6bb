/*
 * A TextView that cycles through a list of strings on a background thread. It posts each string,
 * then a blank, to the UI thread through a Handler. The loop keeps going while the scroll flag is
 * true, and setIsScroll(false) ends it after the current pass.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class AnnouncementTextView extends TextView {
	private boolean scrolling = true;
	private ArrayList<String> texts = new ArrayList<String>();
	/**
	 * Created with the view, so posted Runnables run on the thread that built the view, normally
	 * the UI thread.
	 */
	Handler handler = new Handler();
	public AnnouncementTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AnnouncementTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AnnouncementTextView(Context context) {
		super(context);
	}
	public void setList(ArrayList<String> texts){
		this.texts = texts;
	}
	public void setIsScroll(boolean isCycle){
		this.scrolling = isCycle;
	}
	public boolean isScroll(){
		return scrolling;
	}

	public void updateUI() {
		// Each call starts another thread with its own index, so calling twice runs two loops that
		// post over each other.
		Thread t = new Thread(new updateThread());
		t.start();
	}

	private class updateThread implements Runnable {
		int i = 0;
		@Override
		public void run() {
			// Each entry shows for 3 s, then the text is blank for 10 ms. The index wraps, e.g. 3
			// texts with i=4 shows texts[1]. While the list is empty nothing new is shown.
			while (AnnouncementTextView.this.isScroll()) {
				// The list is read once into a local so that isEmpty, size and get all see the
				// same list even if setList swaps it.
				ArrayList<String> current = texts;
				if (!current.isEmpty()) {
					handler.post(new RunUI(current.get(i%current.size())));
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new RunUI(""));
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i ++ ;
			}
		}
	}
	
	// 用来更新UI的Runnable
	private class RunUI implements Runnable {
		String text = "";
		public RunUI(String text){
			this.text = text;
		}
		@Override
		public void run() {
			AnnouncementTextView.this.setText(text);
		}
	}
}
