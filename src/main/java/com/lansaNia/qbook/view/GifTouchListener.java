/*
 * Turns a finger lift on a GIF view into an item click on its list at the stored position.
 */
package com.lansaNia.qbook.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 文字旁的 GIF 小图不处理点按（它是 WebView），抬起手指时当作点了它所在的列表项
 */
public class GifTouchListener implements View.OnTouchListener {

	private final MyGifView gifView;
	private final ViewGroup container;
	private final int position;

	public GifTouchListener(MyGifView gifView, ViewGroup container, int position) {
		this.gifView = gifView;
		this.container = container;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only works when the container is an AdapterView; any other container gets no click.
		if (event.getAction() == MotionEvent.ACTION_UP && container instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) container;
			list.performItemClick(gifView, position, list.getItemIdAtPosition(position));
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
