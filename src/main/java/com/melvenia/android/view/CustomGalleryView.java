/*
 * A Gallery that, on every touch event it sees, asks the ViewPager passed to setViewPager not to
 * intercept, so horizontal drags move the gallery instead of turning the pager's page; with no
 * pager set it acts as a plain Gallery.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGalleryView extends Gallery {
	private ViewPager viewPager;
	
	public CustomGalleryView(Context context,AttributeSet attrs) { 
	      super(context,attrs); 
	 } 
	 
	  public void setViewPager(ViewPager viewPager) {
		  this.viewPager = viewPager;
	  }
	    
	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent ev){
	   if(null != viewPager)
	         viewPager.requestDisallowInterceptTouchEvent(true);     

	      return super.onInterceptTouchEvent(ev);
	  }
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	 		if(null != viewPager)
	 			viewPager.requestDisallowInterceptTouchEvent(true);	 		
			return super.onTouchEvent(event);
	  }
	  
	  @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
		// Renewed on every event because the disallow flag is cleared when a new gesture begins.
		if(null != viewPager)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
