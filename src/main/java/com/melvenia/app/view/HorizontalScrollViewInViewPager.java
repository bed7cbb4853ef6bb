/*
 * A HorizontalScrollView that asks its ViewPager not to intercept at every stage of touch
 * handling, so horizontal drags scroll this view instead of turning pages. After each draw it
 * passes the bottom edge of its on-screen visible area to an optional ImeUiChangeListener.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewInViewPager extends HorizontalScrollView{
	private ViewPager viewPager;
	/**
	 * Reused on every draw to avoid allocating a Rect in onDraw.
	 */
	Rect visibleRect=new Rect();
	ImeUiChangeListener imeListener;
	private int lastBottom=0;
	public HorizontalScrollViewInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Optional; while it is null, touches are handled as in a plain HorizontalScrollView.
	 */
	public void setViewPager(ViewPager viewPager){
		this.viewPager=viewPager;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(viewPager!=null){
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(viewPager!=null){
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(viewPager!=null){
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	public void setOnImeUiChangeListener(ImeUiChangeListener imeListener){
		this.imeListener=imeListener;
	}
	
	public interface ImeUiChangeListener{
		public void onImeUiChange(int bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// When the view has no visible area, visibleRect keeps its last value and the listener
		// gets that older bottom.
		if(getGlobalVisibleRect(visibleRect)){
			if(visibleRect.bottom!=lastBottom){
				lastBottom=visibleRect.bottom;
			}
		}
        if(imeListener!=null){
            imeListener.onImeUiChange(visibleRect.bottom);
        }
	}
}
