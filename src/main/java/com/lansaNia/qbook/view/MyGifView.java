/*
 * A transparent WebView without scroll bars that shows a local GIF or a stretched local background
 * image, with all touch input sent only to a gesture detector. Once destroy has run, the destroyed
 * flag stops further loads and drops focus-loss calls.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 使用自定义的WebView加载GIF图片，
 * 通过GestureDetector.SimpleOnGestureListener接管WebView的触摸事件。
 */
public class MyGifView extends WebView {
	
	/**
	 * onDown returns true so the detector keeps getting the rest of each gesture; long presses are
	 * ignored.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}
	};
	
	private GestureDetector gestureDetector;
	private String gifPath;
	MyGifView self;
	public boolean destroyed = false;
    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        gestureDetector = new GestureDetector(gestureListener);
        setBackgroundColor(Color.TRANSPARENT);
    }

	public MyGifView(Context context){
		this(context, null);
		self = this;
	}
    
  public String getGifPath() {
		return gifPath;
	}
	
	/**
	 * 加载Gif图片，需要使用本地的文件路径
	 * @param gifPath
	 */
	public void loadGif(String gifPath){
		// Loads only a non-empty path, and only before destroy; the path is turned into a file URL
		// and kept for getGifPath.
		if(self != null && gifPath != null && !gifPath.equals("") && !self.destroyed){
			self.loadUrl("file://" + gifPath);
			this.gifPath = gifPath;
		}
	}
	
	/**
	 * 加载背景图片，需要使用本地路径
	 * @param path
	 */
	public void loadBackground(String path){
		//根据path加载webview作为背景图片
		String data ="<body style='background-image:url(\"file://" + path + "\");background-size:100% 100%;background-repeat:no-repeat;'></body>";

		if(self != null && !self.destroyed)
			self.loadDataWithBaseURL("", data, "text/html", "utf-8","");
	}
	
	/**
	 * 清除当前内容
	 */
	public void clearContent(){
		this.clearHistory();
		this.loadUrl("");
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		// Only the gesture detector sees touches; the WebView's own touch handling is never
		// called, so the content does not scroll or zoom by touch.
		return gestureDetector.onTouchEvent(event);
    }

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// After destroy, focus-loss calls are dropped, while focus-gain calls still reach the
		// WebView.
		if(destroyed) {
			if(!hasWindowFocus) {
				return;
			} else {
				super.onWindowFocusChanged(hasWindowFocus);
			}
		} else {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	@Override
	public void destroy() {
		destroyed = true;
		super.destroy();
	}
	

}
